/*
 * Stands in for the Haxe 3 Java runtime: the String methods of Haxe with their own rules for
 * missing and out-of-range arguments.
 */
package haxe.lang;

/**
 * Static Haxe string operations over java.lang.String, where a null optional argument takes its
 * default and positions out of range are clamped or give an empty string.
 */
public class StringExt
{
	public static haxe.root.Array<String> split(String s, String sep)
	{
		haxe.root.Array<String> ret = new haxe.root.Array<String>(new String[]{});
		if (sep.isEmpty())
		{
			for (int i = 0; i < s.length(); i++)
			{
				ret.push(s.substring(i, i + 1));
			}
			
			return ret;
		}
		
		int start = 0;
		int pos;
		while (( pos = s.indexOf(sep, start) ) >= 0)
		{
			ret.push(s.substring(start, pos));
			start = pos + sep.length();
		}
		
		ret.push(s.substring(start));
		return ret;
	}
	
	
	public static int indexOf(String s, String sub, Object start)
	{
		return s.indexOf(sub, ( start == null ) ? 0 : Runtime.toInt(start));
	}
	
	
	public static String substr(String s, int pos, Object len)
	{
		int size = s.length();
		if (pos < 0)
		{
			pos = Math.max(0, size + pos);
		}
		
		int end = ( len == null ) ? size : Runtime.toInt(len);
		end = ( end < 0 ) ? size + end : pos + end;
		if (pos >= size || end <= pos)
		{
			return "";
		}
		
		return s.substring(pos, Math.min(end, size));
	}
	
	
	public static String substring(String s, int start, Object end)
	{
		int size = s.length();
		int stop = ( end == null ) ? size : Math.min(Math.max(Runtime.toInt(end), 0), size);
		start = Math.min(Math.max(start, 0), size);
		return ( start <= stop ) ? s.substring(start, stop) : s.substring(stop, start);
	}
	
	
	public static String charAt(String s, int index)
	{
		return ( index < 0 || index >= s.length() ) ? "" : s.substring(index, index + 1);
	}
}
