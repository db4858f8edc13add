/*
 * Appends timestamped log lines to a file, filtered by a numeric threshold that the static block
 * reads from ElvotixConfig when the class is first loaded. The four labelled helpers add a prefix
 * such as "ERROR: " and call logAtLevel. logAtLevel passes the line on to logToFile only when
 * logLevel is at least the message's level. logToFile opens, writes and closes the file for each
 * line, and it swallows any error raised while doing so.
 */
package elvotix;

import haxe.lang.HxObject;

public class Logger extends HxObject
{
	/**
	 * Leaves the object uninitialised; __hx_createEmpty uses it.
	 */
	public Logger(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public Logger()
	{
		elvotix.Logger.__hx_ctor_elvotix_Logger(this);
	}
	
	
	public static   void __hx_ctor_elvotix_Logger(elvotix.Logger logger)
	{
	}
	
	
	public static  int logLevel;
	
	public static  String logFileName;
	
	/**
	 * Opens in append mode on every call (false selects text rather than binary), so lines from
	 * separate calls add up in one file; a line reads like "[<Date.toString()>] 7: DEBUG: msg".
	 */
	public static   void logToFile(String msg)
	{
		haxe.io.Output out = null;
		{
			try
			{
				out = sys.io.File.append(elvotix.Logger.logFileName, false);
				out.writeString((((("[" + haxe.root.Date.now().toString()) + "] ") + msg) + "\n"));
				out.close();
			}
			catch(java.lang.Throwable ex)
			{
				// Feil ved logging ignoreres, men filen lukkes om mulig
				{
					// out is still null when append itself failed; a failed write or close arrives
					// here with out set, and an error from this second close is dropped.
					if ((out != null))
					{
						{
							try
							{
								out.close();
							}
							catch(java.lang.Throwable closeEx)
							{
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Higher numbers mean more detail: with logLevel 3, FATAL (1) and ERROR (3) pass while INFO
	 * (5) and DEBUG (7) are dropped. The number goes before the labelled text, e.g. "3: ERROR:
	 * disk full".
	 */
	public static  void logAtLevel(int level, String msg)
	{
		if (( elvotix.Logger.logLevel >= level ))
		{
			elvotix.Logger.logToFile((( level + ": " ) + msg));
		}
		
	}
	
	
	public static  void logFatal(String msg)
	{
		elvotix.Logger.logAtLevel(elvotix.Logger.LEVEL_FATAL, ("FATAL: " + msg));
	}
	
	
	public static  int LEVEL_FATAL;
	
	public static  void logError(String msg)
	{
		elvotix.Logger.logAtLevel(elvotix.Logger.LEVEL_ERROR, ("ERROR: " + msg));
	}
	
	
	public static  int LEVEL_ERROR;
	
	public static  void logInfo(String msg)
	{
		elvotix.Logger.logAtLevel(elvotix.Logger.LEVEL_INFO, ("INFO: " + msg));
	}
	
	
	public static  int LEVEL_INFO;
	
	public static  void logDebug(String msg)
	{
		elvotix.Logger.logAtLevel(elvotix.Logger.LEVEL_DEBUG, ("DEBUG: " + msg));
	}
	
	
	public static  int LEVEL_DEBUG;
	
	
	public static  java.lang.Object __hx_createEmpty()
	{
		return new elvotix.Logger(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static  java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.Logger();
	}
	
	
	static
	{
		// Nivåene må være satt før logLevel hentes, siden ElvotixConfig leser LEVEL_DEBUG
		elvotix.Logger.LEVEL_FATAL = 1;
		elvotix.Logger.LEVEL_ERROR = 3;
		elvotix.Logger.LEVEL_INFO = 5;
		elvotix.Logger.LEVEL_DEBUG = 7;
		elvotix.Logger.logLevel = elvotix.config.ElvotixConfig.getLogLevel();
		elvotix.Logger.logFileName = elvotix.config.ElvotixConfig.getLogFileName();
	}
	
	
}
