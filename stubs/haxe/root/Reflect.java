/*
 * Stands in for the Haxe 3 Java runtime: the Haxe Reflect API over Runtime's dynamic access.
 */
package haxe.root;

/**
 * Static Haxe reflection calls that send IHxObject values to their own field hooks and other
 * objects to Runtime or Java reflection.
 */
public class Reflect
{
	public static Array<String> fields(Object o)
	{
		Array<String> ret = new Array<String>(new String[]{});
		if (( o instanceof haxe.lang.IHxObject ))
		{
			( (haxe.lang.IHxObject) o ).__hx_getFields(ret);
		}
		else
		{
			for (java.lang.reflect.Field f : o.getClass().getFields())
			{
				ret.push(f.getName());
			}
		}
		
		return ret;
	}
	
	
	public static Object field(Object o, String field)
	{
		return haxe.lang.Runtime.getField(o, field, false);
	}
	
	
	public static void setField(Object o, String field, Object value)
	{
		haxe.lang.Runtime.setField(o, field, value);
	}
	
	
	public static boolean hasField(Object o, String field)
	{
		if (( o instanceof haxe.lang.IHxObject ))
		{
			return ( (haxe.lang.IHxObject) o ).__hx_getField(field, false, true, false) != haxe.lang.Runtime.undefined;
		}
		
		return ( o != null ) && haxe.lang.Runtime.slowGetField(o, field, false, true) != haxe.lang.Runtime.undefined;
	}
	
	
	public static boolean isFunction(Object f)
	{
		return ( f instanceof haxe.lang.Function );
	}
	
	
	public static Object callMethod(Object o, Object func, Array args)
	{
		return ( (haxe.lang.Function) func ).__hx_invokeDynamic(args);
	}
}
