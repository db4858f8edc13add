/*
 * Stands in for the Haxe 3 Java runtime: StringTools.urlEncode and StringTools.replace.
 */
package haxe.root;

public class StringTools
{
	public static String urlEncode(String s)
	{
		return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
	}
	
	
	public static String replace(String s, String sub, String by)
	{
		return s.replace(sub, by);
	}
}
