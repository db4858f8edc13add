/*
 * Parses "key: value" text into a string map. getConfig reads it from an embedded resource with
 * the given name and falls back to a file under config/ when no such resource exists. Both paths
 * split the text on newlines and keep only lines whose first colon comes after position 0.
 */
package elvotix.config;

import haxe.lang.HxObject;

public class ConfigReader extends HxObject
{
	public ConfigReader(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public ConfigReader()
	{
		elvotix.config.ConfigReader.__hx_ctor_elvotix_config_ConfigReader(this);
	}
	
	
	public static  void __hx_ctor_elvotix_config_ConfigReader(elvotix.config.ConfigReader reader)
	{
	}
	
	
	/**
	 * Null file content gives a null map rather than an empty one.
	 */
	public static  haxe.ds.StringMap<java.lang.String> getConfigFromFile(java.lang.String fname)
	{
		java.lang.String content = sys.io.File.getContent(fname);
		if ((content == null))
		{
			return null;
		}
		
		haxe.ds.StringMap<java.lang.String> returnConfig = new haxe.ds.StringMap<java.lang.String>();
		haxe.root.Array lines = haxe.lang.StringExt.split(content, "\n");
		{
			int i = 0;
			while (( i < lines.length ))
			{
				java.lang.String line = haxe.lang.Runtime.toString(lines.__get(i));
				++i;
				// Only the first colon splits, so "url: a:b" gives key "url" and value "a:b"; a
				// line with no colon (-1) or one starting with a colon (0) is skipped. Keys are
				// not trimmed, so " port: 1" stores " port". A repeated key keeps its last value
				// because set overwrites, and trim removes a trailing \r from CRLF files.
				int kolonIdx = haxe.lang.StringExt.indexOf(line, ":", null);
				if (( kolonIdx > 0 ))
				{
					java.lang.String key = line.substring(0, kolonIdx);
					returnConfig.set(key, haxe.lang.StringExt.substring(line, ( kolonIdx + 1 ), null).trim());
				}
				
			}
			
		}
		
		return returnConfig;
	}
	
	
	public static  haxe.ds.StringMap<java.lang.String> getConfig(java.lang.String name)
	{
		// The resource wins; only when it is absent is "config/" + name read from disk, e.g.
		// "dbconfig" becomes config/dbconfig.
		java.lang.String content = haxe.Resource.getString(name);
		if ((content == null))
		{
			return elvotix.config.ConfigReader.getConfigFromFile(("config/" + name));
		}
		
		haxe.ds.StringMap<java.lang.String> returnConfig = new haxe.ds.StringMap<java.lang.String>();
		haxe.root.Array lines = haxe.lang.StringExt.split(content, "\n");
		{
			int i = 0;
			while (( i < lines.length ))
			{
				java.lang.String line = haxe.lang.Runtime.toString(lines.__get(i));
				++i;
				int kolonIdx = haxe.lang.StringExt.indexOf(line, ":", null);
				if (( kolonIdx > 0 ))
				{
					java.lang.String key = line.substring(0, kolonIdx);
					returnConfig.set(key, haxe.lang.StringExt.substring(line, ( kolonIdx + 1 ), null).trim());
				}
				
			}
			
		}
		
		return returnConfig;
	}
	
	
	public static  java.lang.Object __hx_createEmpty()
	{
		return new elvotix.config.ConfigReader(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static  java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.config.ConfigReader();
	}
	
	
}
