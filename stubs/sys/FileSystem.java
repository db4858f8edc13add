/*
 * Stands in for the Haxe 3 Java runtime: full paths and directory listings.
 */
package sys;

public class FileSystem
{
	public static String fullPath(String relPath)
	{
		try
		{
			return new java.io.File(relPath).getCanonicalPath();
		}
		catch (java.io.IOException e)
		{
			throw haxe.lang.HaxeException.wrap(e);
		}
	}
	
	
	public static haxe.root.Array<String> readDirectory(String path)
	{
		String[] names = new java.io.File(path).list();
		if (( names == null ))
		{
			throw haxe.lang.HaxeException.wrap("Could not read directory " + path);
		}
		
		return new haxe.root.Array<String>(names);
	}
}
