/*
 * Stands in for the Haxe 3 Java runtime: reading a whole file as UTF-8 and appending to one.
 */
package sys.io;

public class File
{
	public static String getContent(String path)
	{
		try
		{
			return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), java.nio.charset.StandardCharsets.UTF_8);
		}
		catch (java.io.IOException e)
		{
			throw haxe.lang.HaxeException.wrap(e);
		}
	}
	
	
	public static haxe.io.Output append(String path, boolean binary)
	{
		try
		{
			return new haxe.io.Output(new java.io.FileOutputStream(path, true));
		}
		catch (java.io.IOException e)
		{
			throw haxe.lang.HaxeException.wrap(e);
		}
	}
}
