/*
 * Per-request controller that wraps the IWebContext in WebCtx and exposes request parameters, the
 * HTTP method, the URI, session storage and redirects. Construction first runs the base controller
 * setup. It then copies flash messages from the session into errorMessage and infoMessage and
 * clears them in the session, so a message set in one request is seen by the next controller built
 * on that session and then removed. setError and setInfo write both the field and the session,
 * which is what pairs them with that constructor step across a redirect. Building paths and HTML
 * escaping are handed to ViewTool, and the __hx_ overrides make every method reachable through
 * dynamic lookup and calls.
 */
package elvotix;

import elvotix.html.ViewTool;
import elvotix.platform.IWebContext;

import haxe.ds.StringMap;
import haxe.io.Bytes;
import haxe.lang.Closure;
import haxe.lang.EmptyObject;
import haxe.lang.StringExt;
import haxe.root.Array;

public class ElvotixController extends ElvotixBaseController
{
	/**
	 * Skips all controller setup; __hx_createEmpty uses it to get a blank instance.
	 */
	public ElvotixController(EmptyObject empty)
	{
		super(EmptyObject.EMPTY);
	}
	
	
	public ElvotixController(String name, IWebContext ctx)
	{
		super(EmptyObject.EMPTY);
		ElvotixController.__hx_ctor_elvotix_ElvotixController(this, name, ctx);
	}
	
	
	public static   void __hx_ctor_elvotix_ElvotixController(ElvotixController controller, String name, IWebContext ctx)
	{
		ElvotixBaseController.__hx_ctor_elvotix_ElvotixBaseController(controller, name, ctx);
		// flash messages: read once from the session, then cleared
		controller.errorMessage = haxe.lang.Runtime.toString(controller.getSession(ERROR_MESSAGE));
		controller.infoMessage = haxe.lang.Runtime.toString(controller.getSession(INFO_MESSAGE));
		// Both keys are cleared only after both values have been copied into fields, so the
		// messages stay available on this controller while the session starts empty for the next
		// request.
		controller.setSession(INFO_MESSAGE, null);
		controller.setSession(ERROR_MESSAGE, null);
	}
	
	
	public static   Object __hx_createEmpty()
	{
		return new ElvotixController(EmptyObject.EMPTY);
	}
	
	
	public static   Object __hx_create(Array arr)
	{
		// Expects arr[0] to be the controller name and arr[1] the IWebContext, in the same order
		// as the public constructor.
		return new ElvotixController(haxe.lang.Runtime.toString(arr.__get(0)), ((IWebContext) (arr.__get(1)) ));
	}
	
	
	/**
	 * Empty hook that receives the action name; subclasses override it.
	 */
	public   void before(String action)
	{
	}
	
	
	public   void setError(String error)
	{
		// The field serves the current request. The session copy is for the next controller, whose
		// constructor reads it and clears it, so an error set before redirect is still shown after
		// it.
		this.errorMessage = error;
		this.setSession(ERROR_MESSAGE, error);
	}
	
	
	public   void setInfo(String info)
	{
		this.infoMessage = info;
		this.setSession(INFO_MESSAGE, info);
	}
	
	
	public   StringMap<String> getParams()
	{
		return this.WebCtx.getParams();
	}
	
	
	public   String getParam(String name)
	{
		// Gives null when the parameter is absent.
		return getParams().get(name);
	}
	
	
	public   String getParamOr(String name, String default1)
	{
		String val = getParam(name);
		// Only a missing parameter, which is null, gives the default. An empty string is returned
		// as it is.
		if (( val == null )) 
		{
			return default1;
		}
		else
		{
			return val;
		}
		
	}
	
	
	public   StringMap<String> getParamsFor(String prefix)
	{
		StringMap<String> params = getParams();
		StringMap<String> ret = new StringMap();
		Object key = params.keys();
		while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(key, "hasNext", null)))
		{
			String keyname = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(key, "next", null));
			// keys look like prefix(name); collect them under name
			if (keyname.startsWith(prefix + ViewTool.PARAM_ARRAY_START)) 
			{
				// Worked example with prefix user and key user(name), which is 10 characters long:
				// substr starts at 4+1=5 and takes 10-4-2=4 characters, giving name. The
				// arithmetic assumes a one-character opening marker and one character after the
				// name. Keys without the prefix are skipped, and an empty map comes back when none
				// match.
				ret.set(StringExt.substr(keyname, prefix.length() + 1, keyname.length() - prefix.length() - 2), params.get(keyname));
			}
			
		}
		
		return ret;
	}
	
	
	public   String getParamsString()
	{
		return this.WebCtx.getParamsString();
	}
	
	
	public   Array<String> getParamValues(String name)
	{
		return this.WebCtx.getParamValues(name);
	}
	
	
	public   void redirect(String url)
	{
		// The redirect is sent first, and only then is the controller marked through
		// setAsRendered.
		this.WebCtx.sendRedirect(url);
		this.setAsRendered();
	}
	
	
	public   boolean isMethod(String method)
	{
		// Both sides are upper-cased, so case is ignored: isMethod("post") matches a POST request.
		return haxe.lang.Runtime.valEq(this.WebCtx.getMethod().toUpperCase(), method.toUpperCase());
	}
	
	
	public   boolean isPost()
	{
		return isMethod("POST");
	}
	
	
	public   boolean isGet()
	{
		return isMethod("GET");
	}
	
	
	public   StringMap<Bytes> getMultipart(int maxSize)
	{
		// Forwards maxSize unchanged, so overriding myGetMultipart changes what this method
		// returns.
		return this.myGetMultipart(maxSize);
	}
	
	
	/**
	 * The bytes of each part of a multipart request by part name. Fails once the parts hold more
	 * than maxSize bytes in all.
	 */
	public   StringMap<Bytes> myGetMultipart(int maxSize)
	{
		final java.util.LinkedHashMap<String, java.io.ByteArrayOutputStream> buffers = new java.util.LinkedHashMap<String, java.io.ByteArrayOutputStream>();
		final java.io.ByteArrayOutputStream[] current = new java.io.ByteArrayOutputStream[1];
		final int[] left = new int[]{maxSize};
		this.WebCtx.parseMultipart(new haxe.lang.Function(2, 0)
		{
			@Override public Object __hx_invoke2_o(double __fn_float1, Object partName, double __fn_float2, Object fileName)
			{
				current[0] = new java.io.ByteArrayOutputStream();
				buffers.put(haxe.lang.Runtime.toString(partName), current[0]);
				return null;
			}
		}, new haxe.lang.Function(3, 0)
		{
			@Override public Object __hx_invokeDynamic(Array dynArgs)
			{
				int len = haxe.lang.Runtime.toInt(dynArgs.__get(2));
				left[0] -= len;
				if (( left[0] < 0 ))
				{
					throw haxe.lang.HaxeException.wrap("Maximum size reached");
				}
				
				current[0].write(((Bytes) (dynArgs.__get(0)) ).getData(), haxe.lang.Runtime.toInt(dynArgs.__get(1)), len);
				return null;
			}
		});
		StringMap<Bytes> parts = new StringMap<Bytes>();
		for (java.util.Map.Entry<String, java.io.ByteArrayOutputStream> part : buffers.entrySet())
		{
			parts.set(part.getKey(), Bytes.ofData(part.getValue().toByteArray()));
		}
		
		return parts;
	}
	
	
	public   void setSession(String name, Object obj)
	{
		this.WebCtx.setSession(name, obj);
	}
	
	
	public   Object getSession(String name)
	{
		return this.WebCtx.getSession(name);
	}
	
	
	public   String getURI()
	{
		return this.WebCtx.getURI();
	}
	
	
	public   String pathTo(String controller, String actionName, Object attrsOrID)
	{
		// Hands the work to ViewTool, so controllers and views build paths the same way.
		return ViewTool.pathTo(controller, actionName, attrsOrID);
	}
	
	
	public   String h(String s)
	{
		return ViewTool.h(s);
	}
	
	
	/**
	 * Each method name resolves to a Closure bound to this controller. Names not listed here,
	 * including inherited ones, go to ElvotixBaseController.
	 */
	@Override public   Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		boolean executeDefault = true;
		switch (field)
		{
			case "getParam":
			{
				executeDefault = false;
				return new Closure(this, "getParam");
			}
			
			
			case "getSession":
			{
				executeDefault = false;
				return new Closure(this, "getSession");
			}
			
			
			case "isMethod":
			{
				executeDefault = false;
				return new Closure(this, "isMethod");
			}
			
			
			case "setError":
			{
				executeDefault = false;
				return new Closure(this, "setError");
			}
			
			
			case "before":
			{
				executeDefault = false;
				return new Closure(this, "before");
			}
			
			
			case "getParamOr":
			{
				executeDefault = false;
				return new Closure(this, "getParamOr");
			}
			
			
			case "getMultipart":
			{
				executeDefault = false;
				return new Closure(this, "getMultipart");
			}
			
			
			case "setSession":
			{
				executeDefault = false;
				return new Closure(this, "setSession");
			}
			
			
			case "setInfo":
			{
				executeDefault = false;
				return new Closure(this, "setInfo");
			}
			
			
			case "pathTo":
			{
				executeDefault = false;
				return new Closure(this, "pathTo");
			}
			
			
			case "redirect":
			{
				executeDefault = false;
				return new Closure(this, "redirect");
			}
			
			
			case "myGetMultipart":
			{
				executeDefault = false;
				return new Closure(this, "myGetMultipart");
			}
			
			
			case "h":
			{
				executeDefault = false;
				return new Closure(this, "h");
			}
			
			
			case "getParams":
			{
				executeDefault = false;
				return new Closure(this, "getParams");
			}
			
			
			case "getParamsFor":
			{
				executeDefault = false;
				return new Closure(this, "getParamsFor");
			}
			
			
			case "getParamValues":
			{
				executeDefault = false;
				return new Closure(this, "getParamValues");
			}
			
			
			case "isGet":
			{
				executeDefault = false;
				return new Closure(this, "isGet");
			}
			
			
			case "isPost":
			{
				executeDefault = false;
				return new Closure(this, "isPost");
			}
			
			
			case "getParamsString":
			{
				executeDefault = false;
				return new Closure(this, "getParamsString");
			}
			
			
			case "getURI":
			{
				executeDefault = false;
				return new Closure(this, "getURI");
			}
			
			
			default:
			{
				
			}
			
		}
		
		if (executeDefault)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Arguments are taken by position from dynargs. Strings are converted with Runtime.toString
	 * and the multipart size with Runtime.toInt. Void methods break out of the switch, so those
	 * calls return null.
	 */
	@Override public   Object __hx_invokeField(String field, Array dynargs)
	{
		boolean executeDefault = true;
		switch (field)
		{
			case "redirect":
			{
				executeDefault = false;
				redirect(haxe.lang.Runtime.toString(dynargs.__get(0)));
				break;
			}
			
			
			case "getSession":
			{
				executeDefault = false;
				return getSession(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "getURI":
			{
				executeDefault = false;
				return this.getURI();
			}
			
			
			case "setInfo":
			{
				executeDefault = false;
				setInfo(haxe.lang.Runtime.toString(dynargs.__get(0)));
				break;
			}
			
			
			case "isMethod":
			{
				executeDefault = false;
				return isMethod(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "setSession":
			{
				executeDefault = false;
				setSession(haxe.lang.Runtime.toString(dynargs.__get(0)), dynargs.__get(1));
				break;
			}
			
			
			case "getParamValues":
			{
				executeDefault = false;
				return getParamValues(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "getParamsString":
			{
				executeDefault = false;
				return this.getParamsString();
			}
			
			
			case "setError":
			{
				executeDefault = false;
				setError(haxe.lang.Runtime.toString(dynargs.__get(0)));
				break;
			}
			
			
			case "pathTo":
			{
				executeDefault = false;
				return pathTo(haxe.lang.Runtime.toString(dynargs.__get(0)), haxe.lang.Runtime.toString(dynargs.__get(1)), dynargs.__get(2));
			}
			
			
			case "myGetMultipart":
			{
				executeDefault = false;
				return myGetMultipart(haxe.lang.Runtime.toInt(dynargs.__get(0)));
			}
			
			
			case "getParamOr":
			{
				executeDefault = false;
				return this.getParamOr(haxe.lang.Runtime.toString(dynargs.__get(0)), haxe.lang.Runtime.toString(dynargs.__get(1)));
			}
			
			
			case "getParamsFor":
			{
				executeDefault = false;
				return this.getParamsFor(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "getMultipart":
			{
				executeDefault = false;
				return getMultipart(haxe.lang.Runtime.toInt(dynargs.__get(0)));
			}
			
			
			case "h":
			{
				executeDefault = false;
				return h(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "isGet":
			{
				executeDefault = false;
				return this.isGet();
			}
			
			
			case "isPost":
			{
				executeDefault = false;
				return this.isPost();
			}
			
			
			case "getParams":
			{
				executeDefault = false;
				return this.getParams();
			}
			
			
			case "getParam":
			{
				executeDefault = false;
				return this.getParam(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "before":
			{
				executeDefault = false;
				before(haxe.lang.Runtime.toString(dynargs.__get(0)));
				break;
			}
			
			
			default:
			{
				
			}
			
		}
		
		if (executeDefault)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * Session key for the error flash message, written by setError and read and cleared by the
	 * constructor.
	 */
	public static String ERROR_MESSAGE = "ERROR_MESSAGE";
	
	/**
	 * Session key for the info flash message, written by setInfo and read and cleared by the
	 * constructor.
	 */
	public static String INFO_MESSAGE = "INFO_MESSAGE";
}
