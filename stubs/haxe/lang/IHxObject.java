/*
 * Stands in for the Haxe 3 Java runtime: the interface of every object whose fields the dynamic
 * runtime reads, writes, lists and calls by name.
 */
package haxe.lang;

public interface IHxObject
{
	public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties);
	public Object __hx_setField(String field, Object value, boolean handleProperties);
	public Object __hx_invokeField(String field, haxe.root.Array dynargs);
	public void __hx_getFields(haxe.root.Array<String> baseArr);
}
