/*
 * Builds HTML and JavaScript fragments for views. These cover links, hidden-form confirm links,
 * script and stylesheet tags, jQuery load calls, form fields bound to records, text escaping, and
 * formatting and parsing of dates. URLs come from pathTo, which joins ElvotixConfig's base URL
 * with controller, action and query, and from pathToResource, which uses the resource base URL.
 * Each underscore-prefixed method takes a leading Function and is registered by name in callBacks.
 * The form-field variants call that Function with the model name to get the record they render.
 * Field names take the form model(field), built from PARAM_ARRAY_START and PARAM_ARRAY_END.
 */
package elvotix.html;

import haxe.lang.HxObject;

public class ViewTool extends HxObject
{
	/**
	 * Leaves the object uninitialised; __hx_createEmpty uses it.
	 */
	public ViewTool(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public ViewTool()
	{
		elvotix.html.ViewTool.__hx_ctor_elvotix_html_ViewTool(this);
	}
	
	
	public static   void __hx_ctor_elvotix_html_ViewTool(elvotix.html.ViewTool tool)
	{
	}
	
	
	/**
	 * Wraps label in an anchor pointing at href; both go into the markup exactly as passed.
	 */
	public static  java.lang.String link(java.lang.String href, java.lang.String label)
	{
		return (((("<a href=\'" + href) + "\'>") + label) + "</a>");
	}
	
	
	public static  java.lang.String generateRandomString()
	{
		// Two random values, each in [0, 1e7), are summed and rounded, so the result lies in
		// 0..20000000 and fits an int; e.g. 0.25 and 0.5 give "7500000".
		return haxe.root.Std.string(((int) (java.lang.Math.round(( ( java.lang.Math.random() * 1E07 ) + ( java.lang.Math.random() * 1E07 ) )) )));
	}
	
	
	/**
	 * Emits a hidden POST form aimed at href, plus an anchor whose onclick shows confirmMessage
	 * and, on OK, submits that form through a jQuery id selector; the page must therefore load
	 * jQuery. The form's random id is what ties the anchor to its own form.
	 */
	public static  java.lang.String linkWithConfirm(java.lang.String href, java.lang.String label, java.lang.String confirmMessage, java.lang.Object params)
	{
		java.lang.String formId = elvotix.html.ViewTool.generateRandomString();
		java.lang.String html = ((((("<form method=\'POST\' style=\'display:none;\' id=\'" + formId) + "\' action=\'") + href) + "\'>"));
		{
			haxe.root.Array fields = haxe.root.Reflect.fields(params);
			{
				int i = 0;
				while (( i < fields.length ))
				{
					java.lang.String p = haxe.lang.Runtime.toString(fields.__get(i));
					++i;
					// One hidden input per field of params; the value is escaped but the name is
					// not, e.g. {id: 5} gives name='id' value='5'.
					html = ((html + (((("<input type=\'hidden\' name=\'" + p) + "\' value=\'")) + elvotix.html.ViewTool.htmlSpecialChars(haxe.root.Std.string(haxe.root.Reflect.field(params, p))))) + "\'/>");
				}
				
			}
			
		}
		
		java.lang.String htmlForm = (html + "</form>");
		return (htmlForm + "<a href=\'javascript:void(null);\' " + " onclick=\'javascript:if(confirm(\"" + confirmMessage + "\")){$(\"#" + formId + "\").submit();}\' >" + label + "</a>");
	}
	
	
	/**
	 * Lager url til en controller. Action er det som blir path etter at controller er bestemt.
	 * Hvis action er null blir ingenting lagt til.
	 */
	public static  java.lang.String pathTo(java.lang.String controller, java.lang.String action, java.lang.Object params)
	{
		// With base "/hailsdemo/Test/", controller "user" and action "edit" this gives
		// "/hailsdemo/Test/user/edit"; a null action adds nothing after the controller.
		java.lang.String p = ((elvotix.config.ElvotixConfig.getBaseUrl() + controller) + (((action == null)) ? ("") : ((elvotix.config.ElvotixConfig.URL_SEP + action))));
		if ((params != null))
		{
			if ((haxe.root.Type.getClass(params) == java.lang.String.class))
			{
				// A String params is taken as a ready query string and appended after "?"
				// unchanged.
				p = (p + ("?" + params));
				
			}
			else
			{
				boolean first = true;
				{
					haxe.root.Array fields = haxe.root.Reflect.fields(params);
					{
						int i = 0;
						while (( i < fields.length ))
						{
							java.lang.String field = haxe.lang.Runtime.toString(fields.__get(i));
							++i;
							java.lang.String concatStr = null;
							if (first)
							{
								// Only the first field gets "?"; later ones get "&", so {id: 5,
								// page: 2} gives "?id=5&page=2", in the order Reflect.fields
								// returns. Values are URL-encoded but field names are not.
								concatStr = (p + "?");
							}
							else
							{
								concatStr = (p + "&");
							}
							
							p = (((concatStr + field) + "=") + haxe.root.StringTools.urlEncode(haxe.root.Std.string(haxe.root.Reflect.field(params, field))));
							first = false;
						}
						
					}
					
				}
				
			}
			
		}
		
		return p;
	}
	
	
	/**
	 * Lager en DIV med oppgitt id som automatisk laster sitt innhold fra pathTo(controller, action, params).
	 */
	public static  java.lang.String ajaxDiv(java.lang.String id, java.lang.String controller, java.lang.String action, java.lang.Object params)
	{
		// The script sits inside the DIV it fills, so on document ready jQuery's load replaces the
		// script along with the DIV's other content.
		java.lang.String output = ("<DIV id=\'" + id) + "\'>";
		output = (output + "<script language=\"javascript\">");
		output = (output + "\t$(document).ready(function() {");
		output = (output + ((("\t\t$(\"#" + id) + "\").load(\"") + elvotix.html.ViewTool.pathTo(controller, action, params) + "\");"));
		output = (output + "\t});");
		output = (output + "</script>");
		
		output = (output + "</DIV>");
		
		return output;
	}
	
	
	/**
	 * Template entry registered as "ajaxDiv".
	 */
	public static  java.lang.String _ajaxDiv(haxe.lang.Function fn, java.lang.String id, java.lang.String controller, java.lang.String action, java.lang.Object params)
	{
		// Tom streng fra malen betyr ingen parametere
		if (haxe.lang.Runtime.eq(params, ""))
		{
			params = null;
		}
		
		return elvotix.html.ViewTool.ajaxDiv(id, controller, action, params);
	}
	
	
	/**
	 * Lager javascript som endrer et html-element basert på id med innhold fra en url
	 */
	public static  java.lang.String jsReplaceHtmlUrl(java.lang.String id, java.lang.String url)
	{
		// Returns a bare expression using only single quotes and no trailing semicolon, so it can
		// go inside the double-quoted onclick built below; id "box" and url "/x" give
		// "$('#box').load('/x')".
		return ((("$(\'#" + id) + "\').load(\'") + url) + "\')";
	}
	
	
	/**
	 * Lager en link som erstatter innholdet i elementet med oppgitt id med innhold fra url
	 */
	public static  java.lang.String jsLinkReplaceHtmlUrl(java.lang.String id, java.lang.String url, java.lang.String label)
	{
		java.lang.String rawJs = elvotix.html.ViewTool.jsReplaceHtmlUrl(id, url);
		return (((("<a href=\'javascript:void(null);\' onclick=\"javascript:" + rawJs) + "\">") + label) + "</a>");
	}
	
	
	public static  java.lang.String includeJavascript(java.lang.String relPath)
	{
		// Relative paths go under the resource base, e.g. "js/app.js" becomes "/public/js/app.js";
		// the tag ends with a newline.
		return (("<script type=\'text/javascript\' src=\'" + elvotix.html.ViewTool.pathToResource(relPath)) + "\'></script>\n");
	}
	
	
	public static  java.lang.String _includeJavascript(haxe.lang.Function fn, java.lang.String relPath)
	{
		return elvotix.html.ViewTool.includeJavascript(relPath);
	}
	
	
	public static  java.lang.String includeCss(java.lang.String relPath)
	{
		return (("<link href=\'" + elvotix.html.ViewTool.pathToResource(relPath)) + "\' rel=\'stylesheet\' type=\'text/css\'>");
	}
	
	
	public static  java.lang.String _includeCss(haxe.lang.Function fn, java.lang.String relPath)
	{
		return elvotix.html.ViewTool.includeCss(relPath);
	}
	
	
	public static  java.lang.String _pathTo(haxe.lang.Function fn, java.lang.String controller, java.lang.Object action)
	{
		// Std.string lets templates pass a non-string action, e.g. 5 becomes the path segment
		// "/5".
		return elvotix.html.ViewTool.pathTo(controller, haxe.root.Std.string(action), null);
	}
	
	
	public static  java.lang.String _pathToWithParam(haxe.lang.Function fn, java.lang.String controller, java.lang.Object action, java.lang.Object params)
	{
		return elvotix.html.ViewTool.pathTo(controller, haxe.root.Std.string(action), params);
	}
	
	
	public static  java.lang.String pathToResource(java.lang.String path)
	{
		// The leading "" makes the expression string concatenation whatever getResourceBaseUrl
		// returns.
		return (("" + elvotix.config.ElvotixConfig.getResourceBaseUrl()) + path);
	}
	
	
	public static  java.lang.String _pathToResource(haxe.lang.Function fn, java.lang.String path)
	{
		return elvotix.html.ViewTool.pathToResource(path);
	}
	
	
	public static  java.lang.String linkTo(java.lang.String controller, java.lang.String action, java.lang.String label)
	{
		return elvotix.html.ViewTool.link(elvotix.html.ViewTool.pathTo(controller, action, null), label);
	}
	
	
	public static  java.lang.String _linkTo(haxe.lang.Function fn, java.lang.String controller, java.lang.String action, java.lang.String label)
	{
		return elvotix.html.ViewTool.linkTo(controller, action, label);
	}
	
	
	public static  java.lang.String h(java.lang.String txt)
	{
		return elvotix.html.ViewTool.htmlSpecialChars(txt);
	}
	
	
	public static  java.lang.String _h(haxe.lang.Function fn, java.lang.String txt)
	{
		return elvotix.html.ViewTool.h(txt);
	}
	
	
	public static  java.lang.String htmlEntities(java.lang.String html)
	{
		// Escapes the five special characters first, then writes every code point of 128 or more
		// as a decimal reference: "ø" (248) becomes "&#248;". Code points rather than chars are
		// used, so U+1F600 becomes the single "&#128512;" instead of two surrogate references.
		java.lang.String special = elvotix.html.ViewTool.htmlSpecialChars(html);
		if ((special == null))
		{
			return null;
		}
		
		java.lang.StringBuilder out = new java.lang.StringBuilder();
		special.codePoints().forEach(c -> out.append((c < 128) ? java.lang.String.valueOf((char) c) : ("&#" + c + ";")));
		return out.toString();
	}
	
	
	public static  java.lang.String htmlSpecialChars(java.lang.String html)
	{
		if ((html == null))
		{
			return null;
		}
		
		// "&" is replaced first so the ampersands of the entities added later are not escaped
		// again; "a<b & 'c'" becomes "a&lt;b &amp; &#039;c&#039;".
		return html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\'", "&#039;");
	}
	
	
	public static  java.lang.String _inputFor(haxe.lang.Function fn, java.lang.String model, java.lang.String field)
	{
		// fn maps the model name to the record shown in the form; the cast requires it to be an
		// ElvotixBaseRecord.
		elvotix.ElvotixBaseRecord curModel = ((elvotix.ElvotixBaseRecord) (fn.__hx_invoke1_o(0.0, model)) );
		java.lang.String errorMessage = "";
		// A field with a validation error gets the field_with_error class so styles can mark it.
		if (curModel.fieldHasError(field))
		{
			errorMessage = " class=\'field_with_error\' ";
		}
		
		java.lang.String curValue = haxe.lang.Runtime.toString(haxe.root.Reflect.field(curModel, field));
		curValue = ((curValue == null) ? "" : curValue);
		// Model "user" and field "name" give id 'user_name' and name 'user(name)'; a null field
		// value shows as an empty value.
		return "<input id=\'" + model + "_" + field + "\'" + errorMessage + " name=\'" + model + elvotix.html.ViewTool.PARAM_ARRAY_START + field + elvotix.html.ViewTool.PARAM_ARRAY_END + "\' value=\'" + elvotix.html.ViewTool.htmlSpecialChars(curValue) + "\'/>";
	}
	
	
	public static  java.lang.String _inputDateFor(haxe.lang.Function fn, java.lang.String model, java.lang.String field)
	{
		elvotix.ElvotixBaseRecord curModel = ((elvotix.ElvotixBaseRecord) (fn.__hx_invoke1_o(0.0, model)) );
		java.lang.String errorMessage = "";
		if (curModel.fieldHasError(field))
		{
			errorMessage = " class=\'field_with_error\' ";
		}
		
		java.lang.Object curValueBasic = haxe.root.Reflect.field(curModel, field);
		java.lang.String curValue = null;
		if ((curValueBasic != null))
		{
			// A non-null value is shown through the default day.month.year format; null gives an
			// empty input.
			curValue = elvotix.html.ViewTool._formatDateDefault(fn, curValueBasic);
		}
		else
		{
			curValue = "";
		}
		
		return "<input id=\'" + model + "_" + field + "\'" + errorMessage + " name=\'" + model + elvotix.html.ViewTool.PARAM_ARRAY_START + field + elvotix.html.ViewTool.PARAM_ARRAY_END + "\' value=\'" + elvotix.html.ViewTool.htmlSpecialChars(curValue) + "\'/>";
	}
	
	
	public static  java.lang.String _checkboxFor(haxe.lang.Function fn, java.lang.String model, java.lang.String field)
	{
		elvotix.ElvotixBaseRecord curModel = ((elvotix.ElvotixBaseRecord) (fn.__hx_invoke1_o(0.0, model)) );
		java.lang.String errorMessage = "";
		if (curModel.fieldHasError(field))
		{
			errorMessage = " class=\'field_with_error\' ";
		}
		
		// The field's value is read as a boolean; true adds checked='1'. No value attribute is
		// written.
		boolean curValue = haxe.lang.Runtime.toBool(haxe.root.Reflect.field(curModel, field));
		java.lang.String checkedValue = "";
		if (curValue)
		{
			checkedValue = " checked=\'1\'";
		}
		
		return "<input type=\'checkbox\' id=\'" + model + "_" + field + "\'" + errorMessage + " name=\'" + model + elvotix.html.ViewTool.PARAM_ARRAY_START + field + elvotix.html.ViewTool.PARAM_ARRAY_END + "\' " + checkedValue + "/>";
	}
	
	
	public static  java.lang.String _textareaFor(haxe.lang.Function fn, java.lang.String model, java.lang.String field)
	{
		elvotix.ElvotixBaseRecord curModel = ((elvotix.ElvotixBaseRecord) (fn.__hx_invoke1_o(0.0, model)) );
		java.lang.String errorMessage = "";
		if (curModel.fieldHasError(field))
		{
			errorMessage = " class=\'field_with_error\' ";
		}
		
		java.lang.String curValue = haxe.lang.Runtime.toString(haxe.root.Reflect.field(curModel, field));
		curValue = ((curValue == null) ? "" : curValue);
		// The escaped value goes between the tags, with null shown as empty.
		return "<textarea id=\'" + model + "_" + field + "\'" + errorMessage + " name=\'" + model + elvotix.html.ViewTool.PARAM_ARRAY_START + field + elvotix.html.ViewTool.PARAM_ARRAY_END + "\'>" + elvotix.html.ViewTool.htmlSpecialChars(curValue) + "</textarea>";
	}
	
	
	public static  java.lang.String _formatDateDefault(haxe.lang.Function fn, java.lang.Object date)
	{
		return elvotix.html.ViewTool.formatDateDefault(date);
	}
	
	
	public static  java.lang.String _formatDateTimeDefault(haxe.lang.Function fn, java.lang.Object date)
	{
		return elvotix.html.ViewTool.formatDateTimeDefault(date);
	}
	
	
	public static  java.lang.String formatDateDefault(java.lang.Object date)
	{
		// Two-digit day and month and a four-digit year, separated by dots.
		return elvotix.html.ViewTool.formatDate(date, "%d.%m.%Y");
	}
	
	
	public static  java.lang.String formatDateTimeDefault(java.lang.Object date)
	{
		return elvotix.html.ViewTool.formatDate(date, "%d.%m.%Y %H:%M");
	}
	
	
	public static  java.lang.String _formatDate(haxe.lang.Function fn, java.lang.Object date, java.lang.String format)
	{
		return elvotix.html.ViewTool.formatDate(date, format);
	}
	
	
	public static  java.lang.String _urlEncode(haxe.lang.Function fn, java.lang.String data)
	{
		return haxe.root.StringTools.urlEncode(data);
	}
	
	
	/**
	 * DateTools.format reads strftime-style codes such as %d, %m, %Y, %H and %M.
	 */
	public static  java.lang.String formatDate(java.lang.Object date, java.lang.String format)
	{
		haxe.root.Date theDate = null;
		if ((haxe.root.Type.getClass(haxe.lang.Runtime.toString(date)) == java.lang.String.class))
		{
			theDate = haxe.root.Date.fromString(haxe.lang.Runtime.toString(date));
		}
		else
		{
			theDate = ((haxe.root.Date) (date) );
		}
		
		return haxe.root.DateTools.format(theDate, format);
	}
	
	
	/**
	 * Parses "dd.mm.yyyy" into a Date at midnight: null or empty input gives null, and any
	 * malformed or out-of-range input throws a HaxeException carrying the Norwegian format
	 * message.
	 */
	public static  haxe.root.Date parseDateDefault(java.lang.String date)
	{
		if ((date != null))
		{
			{
				int d = 0;
				int m = 0;
				int y = 0;
				java.lang.String errorMessage = "Dato må angis på formatet dd.mm.åååå";
				if (( ( date == null ) || ( haxe.lang.Runtime.compare(date.length(), 0) == 0 ) ))
				{
					return null;
				}
				
				// The text must split into exactly three parts on "."; "1.2" gives two parts and
				// is rejected.
				haxe.root.Array items = haxe.lang.StringExt.split(date, ".");
				if (( ( items == null ) || ( haxe.lang.Runtime.compare(items.length, 3) != 0 ) ))
				{
					throw haxe.lang.HaxeException.wrap(errorMessage);
				}
				
				try
				{
					java.lang.Object d1 = haxe.root.Std.parseInt(haxe.lang.Runtime.toString(items.__get(0)));
					java.lang.Object m1 = haxe.root.Std.parseInt(haxe.lang.Runtime.toString(items.__get(1)));
					java.lang.Object y1 = haxe.root.Std.parseInt(haxe.lang.Runtime.toString(items.__get(2)));
					
					int d2 = haxe.lang.Runtime.toInt(d1);
					int m2 = haxe.lang.Runtime.toInt(m1);
					int y2 = haxe.lang.Runtime.toInt(y1);
					
					// Day must be 1..31, month 1..12 and year at least 1; the day is not checked
					// against the month's length.
					if (( ( ( ( ( haxe.lang.Runtime.compare(d2, 1) < 0 ) || ( haxe.lang.Runtime.compare(m2, 1) < 0 ) ) || ( haxe.lang.Runtime.compare(y2, 1) < 0 ) ) 
							|| ( haxe.lang.Runtime.compare(d2, 31) > 0 ) ) || ( haxe.lang.Runtime.compare(m2, 12) > 0 ) ))
					{
						throw haxe.lang.HaxeException.wrap(errorMessage);
					}
					
					d = d2;
					// Date months count from zero, so month 12 becomes 11.
					m = ( m2 - 1 );
					y = y2;
					
					// Tosifrede årstall tolkes som 1900-tallet
					if (( haxe.lang.Runtime.compare(y, 100) < 0 ))
					{
						// E.g. year 99 becomes 1999, while 2024 stays as given.
						y = ( 1900 + y2 );
					}
					
				}
				catch(java.lang.Throwable ex)
				{
					{
						// This catch also receives the range error thrown above, so callers always
						// see the same message.
						throw haxe.lang.HaxeException.wrap(errorMessage);
					}
					
				}
				
				return new haxe.root.Date(y, m, d, 0, 0, 0);
			}
			
		}
		else
		{
			return null;
		}
		
	}
	
	
	public static  java.lang.Object __hx_createEmpty()
	{
		return new elvotix.html.ViewTool(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static  java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.html.ViewTool();
	}
	
	
	/**
	 * Metodene malene kan kalle, slått opp på navn
	 */
	public static   java.lang.Object callBacks;
	
	/**
	 * Opening bracket of form field names, giving names such as user(name).
	 */
	public static  java.lang.String PARAM_ARRAY_START;
	
	public static  java.lang.String PARAM_ARRAY_END;
	
	static
	{
		// Each closure refers to a static method of this class by name; the keys of callBacks
		// below are the names that templates call, without the underscore.
		haxe.lang.Closure linkToFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_linkTo");
		haxe.lang.Closure pathToResourceFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_pathToResource");
		haxe.lang.Closure pathToFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_pathTo");
		haxe.lang.Closure pathToWithParamFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_pathToWithParam");
		haxe.lang.Closure includeJavascriptFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_includeJavascript");
		haxe.lang.Closure includeCssFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_includeCss");
		haxe.lang.Closure ajaxDivFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_ajaxDiv");
		haxe.lang.Closure hFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_h");
		haxe.lang.Closure inputForFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_inputFor");
		haxe.lang.Closure checkboxForFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_checkboxFor");
		haxe.lang.Closure textareaForFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_textareaFor");
		haxe.lang.Closure formatDateFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_formatDate");
		haxe.lang.Closure inputDateForFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_inputDateFor");
		haxe.lang.Closure formatDateDefaultFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_formatDateDefault");
		haxe.lang.Closure formatDateTimeDefaultFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_formatDateTimeDefault");
		haxe.lang.Closure urlEncodeFn = new haxe.lang.Closure(elvotix.html.ViewTool.class, "_urlEncode");
		// The 16 names are listed in sorted order, and each closure sits at the same position as
		// its name; the two trailing empty arrays give the object no numeric fields.
		elvotix.html.ViewTool.callBacks = new haxe.lang.DynamicObject(new haxe.root.Array<java.lang.String>(new java.lang.String[]{"ajaxDiv", "checkboxFor", "formatDate", "formatDateDefault", "formatDateTimeDefault", "h", "includeCss", "includeJavascript", "inputDateFor", "inputFor", "linkTo", "pathTo", "pathToResource", "pathToWithParam", "textareaFor", "urlEncode"}),new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{ajaxDivFn, checkboxForFn, formatDateFn, formatDateDefaultFn, formatDateTimeDefaultFn, hFn, includeCssFn, includeJavascriptFn, inputDateForFn, inputForFn, linkToFn, pathToFn, pathToResourceFn, pathToWithParamFn, textareaForFn, urlEncodeFn
		}),new haxe.root.Array<java.lang.String>(new java.lang.String[]{}),new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{}));
		elvotix.html.ViewTool.PARAM_ARRAY_START = "(";
		elvotix.html.ViewTool.PARAM_ARRAY_END = ")";
	}
	
	
}
