/*
 * Stands in for the Haxe 3 Java runtime: DateTools.format with the strftime codes
 * %d %m %Y %y %H %M %S and %%.
 */
package haxe.root;

public class DateTools
{
	public static String format(Date d, String f)
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < f.length(); i++)
		{
			char c = f.charAt(i);
			if (( c != '%' || i + 1 == f.length() ))
			{
				out.append(c);
				continue;
			}
			
			c = f.charAt(++i);
			switch (c)
			{
				case 'd': out.append(String.format("%02d", d.time.getDayOfMonth())); break;
				case 'm': out.append(String.format("%02d", d.time.getMonthValue())); break;
				case 'Y': out.append(d.time.getYear()); break;
				case 'y': out.append(String.format("%02d", d.time.getYear() % 100)); break;
				case 'H': out.append(String.format("%02d", d.time.getHour())); break;
				case 'M': out.append(String.format("%02d", d.time.getMinute())); break;
				case 'S': out.append(String.format("%02d", d.time.getSecond())); break;
				case '%': out.append('%'); break;
				// This stub throws for codes such as %T, %D or %e, which Haxe's own
				// DateTools.format supports.
				default: throw haxe.lang.HaxeException.wrap("DateTools.format %" + c + " not implemented yet.");
			}
		}
		
		return out.toString();
	}
}
