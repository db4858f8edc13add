/*
 * Exposes the database connection settings kept under the dbconfig name. Each getter calls
 * ConfigReader.getConfig again, so every call re-reads and re-parses the source and nothing is
 * cached. A key that is absent from the map yields null.
 */
package elvotix.config;

import haxe.lang.HxObject;

public class DatabaseConfig extends HxObject
{
	public DatabaseConfig(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public DatabaseConfig()
	{
		elvotix.config.DatabaseConfig.__hx_ctor_elvotix_config_DatabaseConfig(this);
	}
	
	
	public static  void __hx_ctor_elvotix_config_DatabaseConfig(elvotix.config.DatabaseConfig config)
	{
	}
	
	
	public static  java.lang.String getUser()
	{
		return elvotix.config.ConfigReader.getConfig("dbconfig").get("username");
	}
	
	
	public static  java.lang.String getType()
	{
		return elvotix.config.ConfigReader.getConfig("dbconfig").get("type");
	}
	
	
	public static  java.lang.String getPassword()
	{
		return elvotix.config.ConfigReader.getConfig("dbconfig").get("password");
	}
	
	
	public static  java.lang.String getDatabase()
	{
		return elvotix.config.ConfigReader.getConfig("dbconfig").get("dbname");
	}
	
	
	/**
	 * Std.parseInt yields a nullable integer, hence the Object return: "5432" gives 5432, while a
	 * missing or non-numeric value gives null.
	 */
	public static  java.lang.Object getPort()
	{
		return haxe.root.Std.parseInt(elvotix.config.ConfigReader.getConfig("dbconfig").get("port"));
	}
	
	
	public static  java.lang.String getHost()
	{
		return elvotix.config.ConfigReader.getConfig("dbconfig").get("host");
	}
	
	
	public static  java.lang.Object __hx_createEmpty()
	{
		return new elvotix.config.DatabaseConfig(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static  java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.config.DatabaseConfig();
	}
	
	
}
