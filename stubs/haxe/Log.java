/*
 * Stands in for the Haxe 3 Java runtime: trace prints its message after the file and line that
 * the position object names.
 */
package haxe;

public class Log
{
	public static haxe.lang.Function trace = new haxe.lang.Function(2, 0)
	{
		@Override public Object __hx_invoke2_o(double __fn_float1, Object v, double __fn_float2, Object infos)
		{
			System.out.println(haxe.lang.Runtime.getField(infos, "fileName", false) + ":" + haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(infos, "lineNumber", false)) + ": " + haxe.root.Std.string(v));
			return null;
		}
	};
}
