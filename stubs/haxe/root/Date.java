/*
 * Stands in for the Haxe 3 Java runtime: the Haxe Date (month 0-11), which rolls fields past
 * their range over into the next one.
 */
package haxe.root;

public class Date
{
	public Date(int year, int month, int day, int hour, int min, int sec)
	{
		this.time = java.time.LocalDateTime.of(year, 1, 1, 0, 0).plusMonths(month).plusDays(day - 1).plusHours(hour).plusMinutes(min).plusSeconds(sec);
	}
	
	
	final java.time.LocalDateTime time;
	
	public static Date now()
	{
		java.time.LocalDateTime t = java.time.LocalDateTime.now();
		return new Date(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
	}
	
	
	// Takes "YYYY-MM-DD HH:MM:SS", "YYYY-MM-DD" or "HH:MM:SS"
	public static Date fromString(String s)
	{
		String[] parts = s.trim().split("[-: ]");
		int[] n = new int[6];
		for (int i = 0; i < parts.length; i++)
		{
			n[i] = Integer.parseInt(parts[i]);
		}
		
		switch (parts.length)
		{
			case 3:
			{
				return s.contains(":") ? new Date(1970, 0, 1, n[0], n[1], n[2]) : new Date(n[0], n[1] - 1, n[2], 0, 0, 0);
			}
			
			
			case 6:
			{
				return new Date(n[0], n[1] - 1, n[2], n[3], n[4], n[5]);
			}
			
			
			default:
			{
				throw haxe.lang.HaxeException.wrap("Invalid date format : " + s);
			}
		}
	}
	
	
	@Override public String toString()
	{
		return this.time.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
