/*
 * Stands in for the Haxe 3 Java runtime: conversions, equality and the dynamic access to fields
 * and methods by name. Objects that are not IHxObject are reached through Java reflection.
 */
package haxe.lang;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * IHxObject values handle their own fields and calls; any other object goes to the slow paths,
 * which see only public instance fields and public methods, choose a method by name, preferring
 * one whose parameter count matches, and pass each value through convert, so form text such as "0"
 * or "false" sets a boolean false. Reading a name that is not a field gives a Closure when a
 * public method of that name exists.
 */
public class Runtime
{
	// Answered by a field lookup that only checks whether a name exists
	public static final Object undefined = new Object();
	
	public static String toString(Object o)
	{
		if (( o instanceof Double ) && ( (Double) o ) == Math.rint((Double) o) && !( (Double) o ).isInfinite())
		{
			return Long.toString(( (Double) o ).longValue());
		}
		
		return ( o == null ) ? null : o.toString();
	}
	
	
	public static boolean toBool(Object o)
	{
		if (( o instanceof Number ))
		{
			return ( (Number) o ).doubleValue() != 0;
		}
		
		return ( o != null ) && (Boolean) o;
	}
	
	
	public static int toInt(Object o)
	{
		if (( o == null ))
		{
			return 0;
		}
		
		return ( o instanceof Number ) ? ( (Number) o ).intValue() : toInt(haxe.root.Std.parseInt(toString(o)));
	}
	
	
	public static double toDouble(Object o)
	{
		if (( o == null ))
		{
			return 0.0;
		}
		
		return ( o instanceof Number ) ? ( (Number) o ).doubleValue() : Double.parseDouble(toString(o).trim());
	}
	
	
	public static boolean eq(Object a, Object b)
	{
		if (( a == b ))
		{
			return true;
		}
		
		if (( a == null || b == null ))
		{
			return false;
		}
		
		if (( a instanceof Number && b instanceof Number ))
		{
			return ( (Number) a ).doubleValue() == ( (Number) b ).doubleValue();
		}
		
		return a.equals(b);
	}
	
	
	public static boolean valEq(Object a, Object b)
	{
		return eq(a, b);
	}
	
	
	@SuppressWarnings("unchecked")
	public static int compare(Object a, Object b)
	{
		if (( a instanceof Number && b instanceof Number ))
		{
			return Double.compare(( (Number) a ).doubleValue(), ( (Number) b ).doubleValue());
		}
		
		return ( (Comparable<Object>) a ).compareTo(b);
	}
	
	
	public static Object getField(Object o, String field, boolean throwErrors)
	{
		if (( o instanceof IHxObject ))
		{
			return ( (IHxObject) o ).__hx_getField(field, throwErrors, false, false);
		}
		
		return slowGetField(o, field, throwErrors, false);
	}
	
	
	public static Object setField(Object o, String field, Object value)
	{
		if (( o instanceof IHxObject ))
		{
			return ( (IHxObject) o ).__hx_setField(field, value, false);
		}
		
		return slowSetField(o, field, value);
	}
	
	
	public static Object callField(Object o, String field, haxe.root.Array args)
	{
		if (( args == null ))
		{
			args = new haxe.root.Array<Object>(new Object[]{});
		}
		
		if (( o instanceof IHxObject ))
		{
			return ( (IHxObject) o ).__hx_invokeField(field, args);
		}
		
		return slowCallField(o, field, args);
	}
	
	
	// A public instance field's value, a public method as a Closure, else by the flags
	public static Object slowGetField(Object o, String field, boolean throwErrors, boolean isCheck)
	{
		Field f = javaField(o.getClass(), field);
		try
		{
			if (( f != null ))
			{
				return f.get(o);
			}
		}
		catch (IllegalAccessException e)
		{
			throw HaxeException.wrap(e);
		}
		
		if (( javaMethod(o.getClass(), field, 0) != null ))
		{
			return new Closure(o, field);
		}
		
		if (isCheck)
		{
			return undefined;
		}
		
		if (throwErrors)
		{
			throw HaxeException.wrap("Field not found: " + field);
		}
		
		return null;
	}
	
	
	public static Object slowSetField(Object o, String field, Object value)
	{
		Field f = javaField(o.getClass(), field);
		if (( f == null ))
		{
			throw HaxeException.wrap("Field not found: " + field);
		}
		
		try
		{
			f.set(o, convert(value, f.getType()));
		}
		catch (IllegalAccessException e)
		{
			throw HaxeException.wrap(e);
		}
		
		return value;
	}
	
	
	// Calls the named public method of o, or the static one when o is a Class
	public static Object slowCallField(Object o, String field, haxe.root.Array args)
	{
		boolean isStatic = ( o instanceof Class );
		Method m = javaMethod(isStatic ? (Class<?>) o : o.getClass(), field, args.length);
		if (( m == null ))
		{
			throw HaxeException.wrap("Method not found: " + field);
		}
		
		Class<?>[] types = m.getParameterTypes();
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++)
		{
			values[i] = convert(args.__get(i), types[i]);
		}
		
		try
		{
			return m.invoke(isStatic ? null : o, values);
		}
		catch (InvocationTargetException e)
		{
			throw HaxeException.wrap(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw HaxeException.wrap(e);
		}
	}
	
	
	// Converts a value for a Java field or parameter; text from a form fills numbers and flags
	public static Object convert(Object value, Class<?> type)
	{
		if (( type == int.class ))
		{
			return toInt(value);
		}
		
		if (( type == double.class ))
		{
			return toDouble(value);
		}
		
		if (( type == boolean.class ))
		{
			return ( value instanceof String ) ? !( value.equals("") || value.equals("0") || value.equals("false") ) : toBool(value);
		}
		
		return ( type == String.class ) ? toString(value) : value;
	}
	
	
	public static Field javaField(Class<?> cls, String name)
	{
		try
		{
			Field f = cls.getField(name);
			return Modifier.isStatic(f.getModifiers()) ? null : f;
		}
		catch (NoSuchFieldException e)
		{
			return null;
		}
	}
	
	
	// The public method of that name, the one taking argc arguments where there are several
	public static Method javaMethod(Class<?> cls, String name, int argc)
	{
		Method found = null;
		for (Method m : cls.getMethods())
		{
			if (( m.getName().equals(name) && ( found == null || m.getParameterCount() == argc ) ))
			{
				found = m;
			}
		}
		
		return found;
	}
}
