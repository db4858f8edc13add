/*
 * Stands in for the Haxe 3 Java runtime: carries any thrown Haxe value as a RuntimeException.
 */
package haxe.lang;

public class HaxeException extends RuntimeException
{
	public HaxeException(Object obj)
	{
		super(haxe.root.Std.string(obj), ( obj instanceof Throwable ) ? ((Throwable) obj) : null);
		this.obj = obj;
	}
	
	
	public Object obj;
	
	public static RuntimeException wrap(Object obj)
	{
		if (( obj instanceof RuntimeException ))
		{
			return (RuntimeException) obj;
		}
		
		return new HaxeException(obj);
	}
}
