/*
 * The servlet the host calls. The URI segment after getUriScriptnameNo() names the controller
 * (defaultController when absent), one of ApplicationControllers, whose class is
 * controller.<Camelized>Controller. A next segment that names a public method of that class is the
 * action, and the two after it are urlParam and urlParam2; otherwise route() picks the action from
 * the HTTP method, with the segment as urlParam. An unknown controller or no action answers 404, a
 * failure is logged and answers 500.
 */
package elvotix.platform;

import elvotix.ElvotixController;
import elvotix.Logger;
import elvotix.Route;
import elvotix.config.ApplicationControllers;
import elvotix.config.ElvotixConfig;
import elvotix.util.StringUtil;

import haxe.lang.Runtime;
import haxe.lang.StringExt;
import haxe.root.Array;
import haxe.root.Std;
import haxe.root.Type;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ElvotixServlet extends javax.servlet.http.HttpServlet
{
	@Override protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException
	{
		try
		{
			WebContext ctx = new WebContext(request, response);
			Array<String> segments = StringExt.split(ctx.getURI(), "/");
			int pos = ElvotixConfig.getUriScriptnameNo() + 1;
			String name = segments.__get(pos);
			name = ( name == null || name.isEmpty() ) ? ElvotixConfig.defaultController : name;
			Class<?> cls = controllerClass(name);
			if (( cls == null ))
			{
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			
			String segment = segments.__get(pos + 1);
			segment = ( segment == null || segment.isEmpty() ) ? null : segment;
			boolean isMethod = false;
			for (java.lang.reflect.Method m : cls.getDeclaredMethods())
			{
				isMethod = isMethod || ( m.getName().equals(segment) && m.getParameterCount() == 0 && java.lang.reflect.Modifier.isPublic(m.getModifiers()) );
			}
			
			ElvotixController controller = (ElvotixController) Type.createInstance(cls, new Array<Object>(new Object[]{isMethod ? segment : null, ctx}));
			Route route = route(ctx.getMethod(), segment);
			String action = isMethod ? segment : ( route == null ) ? null : controller.route(route);
			if (( action == null ))
			{
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			
			controller.controllerId = name;
			controller.initialAction = action;
			controller.urlParam = isMethod ? segments.__get(pos + 2) : segment;
			controller.urlParam2 = isMethod ? segments.__get(pos + 3) : null;
			controller.before(action);
			Runtime.callField(controller, action, null);
			if (controller.shouldRender)
			{
				controller.render(null);
			}
			
			ctx.flush();
		}
		catch (RuntimeException e)
		{
			Logger.logError(request.getRequestURI() + ": " + Std.string(e));
			if (!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
	
	
	// The controller class of an ApplicationControllers name, else null
	private static Class<?> controllerClass(String name)
	{
		for (ApplicationControllers c : ApplicationControllers.values())
		{
			if (c.name().equals(name))
			{
				try
				{
					return Class.forName("controller." + StringUtil.camelize(name) + "Controller");
				}
				catch (ClassNotFoundException e)
				{
					throw haxe.lang.HaxeException.wrap(e);
				}
			}
		}
		
		return null;
	}
	
	
	private static Route route(String method, String segment)
	{
		switch (method)
		{
			case "GET":
			{
				return ( segment == null ) ? Route.get : Route.get_param(segment);
			}
			
			
			case "POST":
			{
				return ( segment == null ) ? Route.post : Route.post_param(segment);
			}
			
			
			case "DELETE":
			{
				return ( segment == null ) ? null : Route.delete_param(segment);
			}
			
			
			default:
			{
				return null;
			}
		}
	}
}
