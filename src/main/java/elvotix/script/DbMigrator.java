/*
 * Command-line migration that scans the "model" directory under the working directory and, for
 * each .hx file, parses that model class's public properties. It then creates or alters the table
 * named by tableizing the class name. Both main methods lead straight to migrateDatabase, and the
 * passed arguments are ignored.
 */
package elvotix.script;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.root.Array;

public class DbMigrator extends HxObject
{
	public DbMigrator(EmptyObject empty)
	{
	}
	
	
	public DbMigrator()
	{
		elvotix.script.DbMigrator.__hx_ctor_elvotix_script_DbMigrator(this);
	}
	
	
	public static   void __hx_ctor_elvotix_script_DbMigrator(elvotix.script.DbMigrator __hx_this)
	{
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String getRootDir()
	{
		// The trailing slash lets callers append "model" directly.
		return (sys.FileSystem.fullPath(".") + "/");
	}
	
	
	public static   void main()
	{
		elvotix.script.DbMigrator.migrateDatabase();
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void showHelp()
	{
		elvotix.platform.Platform.println("Usage: hailsgen [command]\n");
		elvotix.platform.Platform.println("Commands:");
		elvotix.platform.Platform.println("     migrate       migrate database");
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void migrateDatabase()
	{
		elvotix.script.CodeParser parser = new elvotix.script.CodeParser(elvotix.script.DbMigrator.getRootDir());
		int num_migrations = 0;
		String model_dir = (elvotix.script.DbMigrator.getRootDir() + "model");
		{
			Array<String> files = sys.FileSystem.readDirectory(model_dir);
			int index = 0;
			// Entries are visited in the order readDirectory returns, and entries not ending in
			// ".hx" are skipped.
			while (index < files.length)
			{
				String m = files.__get(index);
				index = (index + 1);
				if (m.endsWith(".hx"))
				{
					// Drops the three-character ".hx" suffix, so "UserAccount.hx" gives
					// "UserAccount" and then the table "user_account".
					String className = haxe.lang.StringExt.substr(m, 0, (m.length() - 3));
					elvotix.platform.Platform.println(("----------------|" + className));
					haxe.ds.StringMap<elvotix.script.DbFieldInfo> propertyInfos = parser.findPublicProperties(("model." + className), null);
					// Each model opens and closes its own connection inside createOrAlterTable.
					elvotix.script.DbManipulator.createOrAlterTable(elvotix.util.StringUtil.tableize(className), propertyInfos);
					num_migrations++;
				}
			}
		}
		// Only .hx files are counted, so a directory holding no .hx files prints this notice.
		if (num_migrations == 0)
		{
			elvotix.platform.Platform.println(("Found no models to migrate in " + model_dir));
		}
	}
	
	
	public static   void main(String[] args)
	{
		elvotix.script.DbMigrator.main();
	}
	
	
	public static Object __hx_createEmpty()
	{
		return new DbMigrator(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static Object __hx_create(Array arr)
	{
		return new DbMigrator();
	}
	
	
}
