/*
 * Stands in for the Haxe 3 Java runtime: Std.string and Std.parseInt.
 */
package haxe.root;

public class Std
{
	public static String string(Object o)
	{
		return ( o == null ) ? "null" : haxe.lang.Runtime.toString(o);
	}
	
	
	// The whole number the text starts with, or null when it starts with none
	public static Integer parseInt(String s)
	{
		java.util.regex.Matcher m = ( s == null ) ? null : INT_START.matcher(s);
		return ( m != null && m.lookingAt() ) ? Integer.valueOf(m.group(1)) : null;
	}
	
	
	private static final java.util.regex.Pattern INT_START = java.util.regex.Pattern.compile("\\s*([+-]?\\d+)");
}
