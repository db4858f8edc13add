/*
 * Stands in for the Haxe 3 Java runtime: a Haxe function value. A subclass overrides the call it
 * is made for; a call of another form is handed on through __hx_invokeDynamic. Where __fn_dyn is
 * Runtime.undefined, the double beside it is the value.
 */
package haxe.lang;

public class Function
{
	public Function(int arity, int type)
	{
	}
	
	
	public Object __hx_invoke1_o(double __fn_float1, Object __fn_dyn1)
	{
		return this.__hx_invokeDynamic(new haxe.root.Array<Object>(new Object[]{arg(__fn_float1, __fn_dyn1)}));
	}
	
	
	public Object __hx_invoke2_o(double __fn_float1, Object __fn_dyn1, double __fn_float2, Object __fn_dyn2)
	{
		return this.__hx_invokeDynamic(new haxe.root.Array<Object>(new Object[]{arg(__fn_float1, __fn_dyn1), arg(__fn_float2, __fn_dyn2)}));
	}
	
	
	public Object __hx_invokeDynamic(haxe.root.Array dynArgs)
	{
		switch (dynArgs.length)
		{
			case 1:
			{
				return this.__hx_invoke1_o(0.0, dynArgs.__get(0));
			}
			
			
			case 2:
			{
				return this.__hx_invoke2_o(0.0, dynArgs.__get(0), 0.0, dynArgs.__get(1));
			}
			
			
			default:
			{
				throw HaxeException.wrap("Function can't take " + dynArgs.length + " arguments");
			}
		}
	}
	
	
	private static Object arg(double f, Object dyn)
	{
		return ( dyn == Runtime.undefined ) ? ((Object) f) : dyn;
	}
}
