/*
 * Stands in for the Haxe 3 Java runtime: the Haxe Type API over Java classes.
 */
package haxe.root;

public class Type
{
	@SuppressWarnings("rawtypes")
	public static Class getClass(Object o)
	{
		return ( o == null ) ? null : o.getClass();
	}
	
	
	public static String getClassName(Class<?> cls)
	{
		return cls.getName();
	}
	
	
	// Builds an object through the public constructor that takes as many arguments as given
	@SuppressWarnings("unchecked")
	public static <T> T createInstance(Class<T> cls, Array args)
	{
		for (java.lang.reflect.Constructor<?> c : cls.getConstructors())
		{
			if (( c.getParameterCount() == args.length ))
			{
				Object[] values = new Object[args.length];
				for (int i = 0; i < values.length; i++)
				{
					values[i] = haxe.lang.Runtime.convert(args.__get(i), c.getParameterTypes()[i]);
				}
				
				try
				{
					return (T) c.newInstance(values);
				}
				catch (java.lang.reflect.InvocationTargetException e)
				{
					throw haxe.lang.HaxeException.wrap(e.getCause());
				}
				catch (ReflectiveOperationException e)
				{
					throw haxe.lang.HaxeException.wrap(e);
				}
			}
		}
		
		throw haxe.lang.HaxeException.wrap("No constructor of " + cls.getName() + " takes " + args.length + " arguments");
	}
	
	
	// The names of the public instance fields and methods
	public static Array<String> getInstanceFields(Class<?> cls)
	{
		Array<String> ret = new Array<String>(new String[]{});
		for (java.lang.reflect.Field f : cls.getFields())
		{
			if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()))
			{
				ret.push(f.getName());
			}
		}
		
		for (java.lang.reflect.Method m : cls.getMethods())
		{
			if (!java.lang.reflect.Modifier.isStatic(m.getModifiers()))
			{
				ret.push(m.getName());
			}
		}
		
		return ret;
	}
	
	
	public static int enumIndex(Object e)
	{
		return ( e instanceof haxe.lang.Enum ) ? ( (haxe.lang.Enum) e ).index : ( (java.lang.Enum<?>) e ).ordinal();
	}
	
	
	// A whole number is an Int, as a Haxe Float with no fraction is
	public static ValueType typeof(Object v)
	{
		if (( v == null ))
		{
			return ValueType.TNull;
		}
		
		boolean whole = ( v instanceof Integer ) || ( v instanceof Double && (Double) v == Math.rint((Double) v) );
		return whole ? ValueType.TInt : ValueType.TObject;
	}
}
