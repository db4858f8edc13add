/*
 * A one-argument predicate that compares an item with the captured table name, ignoring case. It
 * also traces each item it is given before deciding.
 */
package elvotix.script;

import haxe.root.Array;

public class DbManipulator_createOrAlterTable_91__Fun extends haxe.lang.Function
{
	public DbManipulator_createOrAlterTable_91__Fun(Array<String> tableName1)
	{
		super(1, 0);
		this.tableName1 = tableName1;
	}
	
	
	@Override
	public Object __hx_invoke1_o(double __fn_float1, Object __fn_dyn1)
	{
		String item = ( (__fn_dyn1 == haxe.lang.Runtime.undefined) ? ( haxe.lang.Runtime.toString(__fn_float1) ) : ( haxe.lang.Runtime.toString(__fn_dyn1) ) );
		// Prints the item after a row of dashes. The DynamicObject carries class, file and method
		// position fields for the trace output.
		haxe.Log.trace.__hx_invoke2_o(0.0, ("-------" + item), 0.0, new haxe.lang.DynamicObject(new Array<String>(new String[]{"className", "fileName", "methodName"}), new Array<Object>(new Object[]{"elvotix.script.DbManipulator", "DbManipulator.hx", "createOrAlterTable"}), new Array<String>(new String[]{"lineNumber"}), new Array<Object>(new Object[]{92.0}))
		);
		return haxe.lang.Runtime.valEq(item.toLowerCase(), this.tableName1.__get(0).toLowerCase());
	}
	
	
	public Array<String> tableName1;
	
}
