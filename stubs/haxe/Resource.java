/*
 * Stands in for the Haxe 3 Java runtime: resources are read from the classpath as UTF-8 text.
 */
package haxe;

public class Resource
{
	// The resource of that name, or null when there is none
	public static String getString(String name)
	{
		try (java.io.InputStream in = Resource.class.getClassLoader().getResourceAsStream(name))
		{
			return ( in == null ) ? null : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
		catch (java.io.IOException e)
		{
			throw haxe.lang.HaxeException.wrap(e);
		}
	}
}
