/*
 * Declares what a web handler can do with a request and its response: read parameters, method, URI
 * and client headers; set status, headers and content type; write text or bytes; redirect; parse
 * multipart bodies through field and file callbacks; and store session values by key.
 */
package elvotix.platform;

import haxe.ds.StringMap;
import haxe.lang.Function;
import haxe.root.Array;

public interface IWebContext extends haxe.lang.IHxObject{
	public StringMap<String> getParams();
	public String getParamsString();
	public Array<String> getParamValues(String _key);
	
	public void sendRedirect(String _urlString);
	
	public String getMethod();
	public void setReturnCode(int _returnCode);
	public void setHeader(String _key, String _value);
	
	public void setContentType(String _value);
	public boolean isContentTypeSet();
	
	public void flush();
	public void printBinary(haxe.io.Bytes _bytes);
	public void print(String _string);
	public void println(String _string);
	
	public String getURI();
	
	public void parseMultipart(Function _handleField, Function _handleFile);
	public void setSession(String _key, Object _data);
	public Object getSession(String _key);

	public String getClientHeader(String _key);
}
