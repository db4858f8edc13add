/*
 * Stands in for the Haxe 3 Java runtime: an output over a Java stream, strings written as UTF-8.
 */
package haxe.io;

public class Output
{
	public Output(java.io.OutputStream stream)
	{
		this.stream = stream;
	}
	
	
	private final java.io.OutputStream stream;
	
	public void writeString(String s)
	{
		try
		{
			this.stream.write(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		catch (java.io.IOException e)
		{
			throw haxe.lang.HaxeException.wrap(e);
		}
	}
	
	
	public void close()
	{
		try
		{
			this.stream.close();
		}
		catch (java.io.IOException e)
		{
			throw haxe.lang.HaxeException.wrap(e);
		}
	}
}
