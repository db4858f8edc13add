/*
 * Stands in for the Haxe 3 Java runtime: an anonymous object whose fields are read, written,
 * added, listed in insertion order and tested by name.
 */
package haxe.lang;

/**
 * Holds all fields, float ones included, in one insertion-ordered map; a missing field gives
 * undefined on a check, throws when asked, else null.
 */
public class DynamicObject extends HxObject
{
	public DynamicObject(haxe.root.Array<String> names, haxe.root.Array<Object> values, haxe.root.Array<String> floatNames, haxe.root.Array<Object> floatValues)
	{
		for (int i = 0; i < names.length; i++)
		{
			this.fields.put(names.__get(i), values.__get(i));
		}
		
		for (int i = 0; i < floatNames.length; i++)
		{
			this.fields.put(floatNames.__get(i), floatValues.__get(i));
		}
	}
	
	
	private final java.util.LinkedHashMap<String, Object> fields = new java.util.LinkedHashMap<String, Object>();
	
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (( this.fields.containsKey(field) ))
		{
			return this.fields.get(field);
		}
		
		if (isCheck)
		{
			return Runtime.undefined;
		}
		
		if (throwErrors)
		{
			throw HaxeException.wrap("Field not found: " + field);
		}
		
		return null;
	}
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		this.fields.put(field, value);
		return value;
	}
	
	
	@Override public Object __hx_invokeField(String field, haxe.root.Array dynargs)
	{
		return ( (Function) this.__hx_getField(field, true, false, false) ).__hx_invokeDynamic(dynargs);
	}
	
	
	@Override public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		for (String name : this.fields.keySet())
		{
			baseArr.push(name);
		}
	}
}
