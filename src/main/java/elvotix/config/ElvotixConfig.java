package elvotix.config;

import haxe.lang.HxObject;

public class ElvotixConfig extends HxObject
{
	public ElvotixConfig(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public ElvotixConfig()
	{
		elvotix.config.ElvotixConfig.__hx_ctor_elvotix_config_ElvotixConfig(this);
	}
	
	
	public static  void __hx_ctor_elvotix_config_ElvotixConfig(elvotix.config.ElvotixConfig config)
	{
	}
	
	
	/**
	 * Den separertoren som settes inn når URL-er konstrueres.
	 */
	public static  java.lang.String URL_SEP;
	
	/**
	 * Om visningene skal lastes inn som ressurser
	 */
	public static  boolean loadViewAsResource()
	{
		return true;
	}
	
	
	/**
	 * Roten for hvor alle views plasseres.
	 */
	public static  java.lang.String getViewRoot()
	{
		return "";
	}
	
	
	public static  java.lang.String getLogFileName()
	{
		return "elvotix.log";
	}
	
	
	public static  java.lang.String defaultController;
	
	public static  int getLogLevel()
	{
		return elvotix.Logger.LEVEL_DEBUG;
	}
	
	
	/**
	 * baseurl brukes som start på stier til controllere
	 */
	public static  java.lang.String getBaseUrl()
	{
		return "/hailsdemo/Test/";
	}
	
	
	/**
	 * uriScriptnameNo forteller hvilken posisjon i URI-en som er slutten på script-navnet.
	 */
	public static  int getUriScriptnameNo()
	{
		return 2;
	}
	
	
	/**
	 * Baseurl som skal brukes til å få tak i ting fra resurs-katalogen
	 */
	public static  java.lang.String getResourceBaseUrl()
	{
		return "/public/";
	}
	
	
	public static  java.lang.Object __hx_createEmpty()
	{
		return new elvotix.config.ElvotixConfig(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static  java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.config.ElvotixConfig();
	}
	
	
	static
	{
		elvotix.config.ElvotixConfig.URL_SEP = "/";
		elvotix.config.ElvotixConfig.defaultController = "main";
	}
	
	
}
