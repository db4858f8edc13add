/*
 * The IWebContext of a servlet request and its response: parameters, method, URI, headers, the
 * session, and one output stream that print, println and printBinary all write to (text as UTF-8).
 */
package elvotix.platform;

import haxe.ds.StringMap;
import haxe.io.Bytes;
import haxe.lang.Function;
import haxe.lang.HaxeException;
import haxe.lang.HxObject;
import haxe.root.Array;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Created once per request by ElvotixServlet, which calls flush after the action and any render,
 * so text and bytes written here reach the client only then.
 */
public class WebContext extends HxObject implements IWebContext
{
	public WebContext(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException
	{
		this.request = request;
		this.response = response;
		// Set before the stream is wrapped so the response declares UTF-8, the same charset the
		// PrintStream encodes with.
		response.setCharacterEncoding("UTF-8");
		// Autoflush is off: print, println and printBinary all go through this one buffered
		// stream, which keeps their order, and flush must be called to send it.
		this.out = new java.io.PrintStream(response.getOutputStream(), false, "UTF-8");
	}
	
	
	private final HttpServletRequest request;
	
	private final HttpServletResponse response;
	
	private final java.io.PrintStream out;
	
	// The first value of each parameter
	public StringMap<String> getParams()
	{
		StringMap<String> params = new StringMap<String>();
		for (String name : java.util.Collections.list(this.request.getParameterNames()))
		{
			// getParameter gives the first value of a repeated name; getParamValues gives them
			// all.
			params.set(name, this.request.getParameter(name));
		}
		
		return params;
	}
	
	
	public String getParamsString()
	{
		return this.request.getQueryString();
	}
	
	
	public Array<String> getParamValues(String key)
	{
		String[] values = this.request.getParameterValues(key);
		// An absent key gives null, not an empty array.
		return ( values == null ) ? null : new Array<String>(values);
	}
	
	
	public void sendRedirect(String url)
	{
		try
		{
			this.response.sendRedirect(url);
		}
		catch (java.io.IOException e)
		{
			// Wrapped as unchecked so the interface method needs no throws clause; the servlet
			// catches it as a RuntimeException and answers 500.
			throw HaxeException.wrap(e);
		}
	}
	
	
	public String getMethod()
	{
		return this.request.getMethod();
	}
	
	
	public void setReturnCode(int returnCode)
	{
		this.response.setStatus(returnCode);
	}
	
	
	public void setHeader(String key, String value)
	{
		this.response.setHeader(key, value);
	}
	
	
	public void setContentType(String value)
	{
		this.response.setContentType(value);
	}
	
	
	public boolean isContentTypeSet()
	{
		return ( this.response.getContentType() != null );
	}
	
	
	public void flush()
	{
		this.out.flush();
	}
	
	
	public void printBinary(Bytes bytes)
	{
		// Writes only the first length bytes of the backing array.
		this.out.write(bytes.getData(), 0, bytes.length);
	}
	
	
	public void print(String string)
	{
		this.out.print(string);
	}
	
	
	public void println(String string)
	{
		// Always a bare newline, whatever the platform's line separator.
		this.out.print(string + "\n");
	}
	
	
	public String getURI()
	{
		return this.request.getRequestURI();
	}
	
	
	// For each part: handleField(partName, fileName) once, then handleFile(bytes, pos, len) for
	// each piece of its data
	public void parseMultipart(Function handleField, Function handleFile)
	{
		try
		{
			// getParts needs a multipart configuration on the servlet, such as the one WebAppTest
			// registers.
			for (javax.servlet.http.Part part : this.request.getParts())
			{
				handleField.__hx_invoke2_o(0.0, part.getName(), 0.0, part.getSubmittedFileName());
				try (java.io.InputStream in = part.getInputStream())
				{
					// The one buffer is reused for every piece of every part, so handleFile must
					// use or copy bytes pos to pos+len before it returns.
					byte[] buffer = new byte[8192];
					int len;
					while (( len = in.read(buffer) ) > 0)
					{
						handleFile.__hx_invokeDynamic(new Array<Object>(new Object[]{Bytes.ofData(buffer), 0, len}));
					}
				}
			}
		}
		catch (java.io.IOException | javax.servlet.ServletException e)
		{
			throw HaxeException.wrap(e);
		}
	}
	
	
	// A null value removes the key
	public void setSession(String key, Object data)
	{
		// A null value asks for no new session, so clearing a key never creates one; storing a
		// value creates the session when needed.
		HttpSession session = this.request.getSession(data != null);
		if (( session != null ))
		{
			session.setAttribute(key, data);
		}
	}
	
	
	public Object getSession(String key)
	{
		// Never creates a session: null when there is none or the key is unset.
		HttpSession session = this.request.getSession(false);
		return ( session == null ) ? null : session.getAttribute(key);
	}
	
	
	public String getClientHeader(String key)
	{
		return this.request.getHeader(key);
	}
}
