/*
 * Gives the rest of the program one println for console text, used by CodeParser to report
 * progress; the class itself holds no state.
 */
package elvotix.platform;

public class Platform extends haxe.lang.HxObject
{
	public Platform(haxe.lang.EmptyObject empty)
	{
	}
	public Platform()
	{
		elvotix.platform.Platform.__hx_ctor_elvotix_platform_Platform(this);
	}
	
	
	public static   void __hx_ctor_elvotix_platform_Platform(elvotix.platform.Platform __temp_me0)
	{
	}
	
	
	/**
	 * Writes txt followed by a line separator to standard output.
	 */
	public   static   void println(java.lang.String txt)
	{
		java.lang.System.out.println(txt);
	}
	
	
	public static   java.lang.Object __hx_createEmpty()
	{
		return new elvotix.platform.Platform(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static   java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.platform.Platform();
	}
	
	
}
