/*
 * A one-argument Haxe function object that captures the table-name array and returns whether the
 * given item is that name. createOrAlterTable uses it as the List.filter predicate.
 */
package elvotix.script;

import haxe.root.Array;

// Case-insensitive comparison of a table name with the captured one.
public class DbManipulator_createOrAlterTable_89__Fun extends haxe.lang.Function
{
	public DbManipulator_createOrAlterTable_89__Fun(Array<String> tableName1)
	{
		super(1, 0);
		this.tableName1 = tableName1;
	}
	
	
	@Override
	public Object __hx_invoke1_o(double __fn_float1, Object __fn_dyn1)
	{
		// When the dynamic slot is undefined, the argument came in through the numeric slot and is
		// converted from it.
		String item = ( (__fn_dyn1 == haxe.lang.Runtime.undefined) ? ( haxe.lang.Runtime.toString(__fn_float1) ) : ( haxe.lang.Runtime.toString(__fn_dyn1) ) );
		return haxe.lang.Runtime.valEq(item.toLowerCase(), this.tableName1.__get(0).toLowerCase());
	}
	
	
	public Array<String> tableName1;
	
}
