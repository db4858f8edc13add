/*
 * Stands in for the Haxe 3 Java runtime: the base of a Haxe enum value, its constructor's index
 * and the arguments it was built with.
 */
package haxe.lang;

public class Enum
{
	public Enum(int index, haxe.root.Array<Object> params)
	{
		this.index = index;
		this.params = params;
	}
	
	
	public final int index;
	
	public final haxe.root.Array<Object> params;
}
