/*
 * Stands in for the Haxe 3 Java runtime: the base of compiled Haxe classes. Subclasses answer
 * their own names and pass the rest up; here the rest is answered from the object's public Java
 * fields and methods, so that a plain Java subclass is seen by Reflect and Type.
 */
package haxe.lang;

public class HxObject implements IHxObject
{
	public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		return Runtime.slowGetField(this, field, throwErrors, isCheck);
	}
	
	
	public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		return Runtime.toDouble(this.__hx_getField(field, throwErrors, false, handleProperties));
	}
	
	
	public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		return Runtime.slowSetField(this, field, value);
	}
	
	
	public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		this.__hx_setField(field, value, handleProperties);
		return value;
	}
	
	
	public Object __hx_invokeField(String field, haxe.root.Array dynargs)
	{
		return Runtime.slowCallField(this, field, dynargs);
	}
	
	
	public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		for (java.lang.reflect.Field f : this.getClass().getFields())
		{
			boolean listed = java.lang.reflect.Modifier.isStatic(f.getModifiers());
			for (int i = 0; i < baseArr.length; i++)
			{
				listed = listed || f.getName().equals(baseArr.__get(i));
			}
			
			if (!listed)
			{
				baseArr.push(f.getName());
			}
		}
	}
}
