/*
 * Stands in for the Haxe 3 Java runtime: a method bound to its object, or a static method when
 * the target is a Class, called by name through Runtime.callField.
 */
package haxe.lang;

public class Closure extends Function
{
	public Closure(Object target, String name)
	{
		super(-1, -1);
		this.target = target;
		this.name = name;
	}
	
	
	private final Object target;
	
	private final String name;
	
	@Override public Object __hx_invokeDynamic(haxe.root.Array dynArgs)
	{
		return Runtime.callField(this.target, this.name, dynArgs);
	}
}
