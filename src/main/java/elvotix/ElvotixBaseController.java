/*
 * A base web controller that turns an action and its view data into an HTML response written to a
 * web context. render gathers status messages and options into the view data and renders any
 * partial views into it. It then renders the main view through getHtml, which loads a template
 * from an embedded resource or from disk and can wrap the result in a layout. The resolve methods
 * map action names to paths under ElvotixConfig's view root, and every render method calls
 * setAsRendered before it writes output. The remaining overrides expose fields and methods to the
 * dynamic runtime by name.
 */
package elvotix;

@SuppressWarnings(value={"rawtypes"})
public class ElvotixBaseController extends haxe.lang.HxObject
{
	// __hx_createEmpty uses this constructor; it leaves every field unset, including viewData and
	// the render flags.
	public    ElvotixBaseController(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public    ElvotixBaseController(java.lang.String initialAction, elvotix.platform.IWebContext WebCtx)
	{
		elvotix.ElvotixBaseController.__hx_ctor_elvotix_ElvotixBaseController(this, initialAction, WebCtx);
	}
	
	
	// controllerId stays null here and must be assigned before plain action names are resolved;
	// viewData starts as an empty dynamic object, the format is html and there is no layout.
	public static  void __hx_ctor_elvotix_ElvotixBaseController(elvotix.ElvotixBaseController controller, java.lang.String initialAction, elvotix.platform.IWebContext webContext)
	{
		{
			controller.WebCtx = webContext;
			controller.initialAction = initialAction;
			controller.hasRendered = false;
			controller.shouldRender = true;
			controller.renderType = "html";
			controller.defaultLayout = null;
			controller.viewData = new haxe.lang.DynamicObject(new haxe.root.Array<java.lang.String>(new java.lang.String[]{}), new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{}), new haxe.root.Array<java.lang.String>(new java.lang.String[]{}), new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{}));
		}
		
	}
	
	
	@SuppressWarnings(value={"unchecked"})
	public static  java.lang.Object __hx_createEmpty()
	{
		return new elvotix.ElvotixBaseController(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	@SuppressWarnings(value={"unchecked"})
	public static  java.lang.Object __hx_create(haxe.root.Array arr)
	{
		// Arguments arrive by position: index 0 is the action name and index 1 is the web context.
		return new elvotix.ElvotixBaseController(haxe.lang.Runtime.toString(arr.__get(0)), ((elvotix.platform.IWebContext) (arr.__get(1)) ));
	}
	
	
	public  java.lang.String controllerId;
	public  java.lang.String initialAction;
	// The dynamic object that templates receive as their context; render adds hasError,
	// errorMessage, hasInfo and infoMessage to it.
	public  java.lang.Object viewData;
	public  java.lang.String renderType;
	// setAsRendered always changes shouldRender and hasRendered together.
	public  boolean shouldRender;
	public  boolean hasRendered;
	public  java.lang.String urlParam2;
	public  java.lang.String urlParam;
	// The output sink for every render method, so it must be set before render, renderRaw or
	// renderRawBinary is called.
	public  elvotix.platform.IWebContext WebCtx;
	public  java.lang.String infoMessage;
	public  java.lang.String errorMessage;
	public  java.lang.String defaultLayout;
	public  java.lang.String route(elvotix.Route route)
	{
		{
			// Maps the route's enum index to an action name: 0 gives show, 2 index, 3 update, 5
			// create and 6 delete, while 1, 4, 7 and any other index give null.
			int index = haxe.root.Type.enumIndex(route);
			
			switch (index)
			{
				case 0:
				{
					return "show";
				}
				
				
				case 1:
				{
					return null;
				}
				
				
				case 2:
				{
					return "index";
				}
				
				
				case 3:
				{
					return "update";
				}
				
				
				case 4:
				{
					return null;
				}
				
				
				case 5:
				{
					return "create";
				}
				
				
				case 6:
				{
					return "delete";
				}
				
				
				case 7:
				{
					return null;
				}
				
				
				default:
				{
					return null;
				}
				
			}
			
		}
		
	}
	
	
	public  void addDefaultViewData(java.lang.Object data)
	{
		return ;
	}
	
	
	// Returns an empty array, never null, so render always enters the partial-view branch whenever
	// options are passed.
	public  haxe.root.Array<java.lang.String> getDefaultSubs()
	{
		return new haxe.root.Array<java.lang.String>(new java.lang.String[]{});
	}
	
	
	public  void setDefaultLayout(java.lang.String name)
	{
		this.defaultLayout = name;
	}
	
	
	public  java.lang.String resolveViewName(java.lang.String action)
	{
		{
			// A null action fails here instead of producing a path.
			if (( action == null ))
			{
				throw haxe.lang.HaxeException.wrap("No action to render");
			}
			
			// Plain action names live in the controller's own view folder
			if (( haxe.lang.StringExt.indexOf(action, "/", null) < 0 ))
			{
				// With view root v and controllerId users, the action edit becomes v/users/edit;
				// an action with a slash, such as shared/footer, skips the controller folder and
				// becomes v/shared/footer.
				return ( ( ( elvotix.config.ElvotixConfig.getViewRoot() + "/" ) + this.controllerId ) + "/" + action );
			}
			else
			{
				return elvotix.config.ElvotixConfig.getViewRoot() + "/" + action;
			}
			
		}
		
	}
	
	
	public  java.lang.String resolveLayoutHtmlFile(java.lang.String name)
	{
		// Layouts always sit in a layout folder under the view root with an .html suffix, so main
		// becomes v/layout/main.html.
		return elvotix.config.ElvotixConfig.getViewRoot() + "/layout/" + name + ".html";
	}
	
	
	public  java.lang.String resolvePhpViewName(java.lang.String action)
	{
		return this.resolveViewName(action) + ".php";
	}
	
	
	public  java.lang.String resolveHtmlViewName(java.lang.String action)
	{
		return this.resolveViewName(action) + ".html";
	}
	
	
	public  java.lang.String resolveHtmlSubViewName(java.lang.String action)
	{
		{
			// Only the first slash counts: users/form becomes users/_form and then
			// v/users/_form.html, while form becomes _form and resolveViewName places it in the
			// controller's folder.
			int pos = haxe.lang.StringExt.indexOf(action, "/", null);
			
			// Partial views are prefixed with "_" in their file name
			java.lang.String sub;
			if (( pos >= 0 ))
			{
				sub = ( ( ( haxe.lang.StringExt.substr(action, 0, pos) + "/_" ) + haxe.lang.StringExt.substr(action, ( pos + 1 ), ( action.length() - ( pos + 1 ) )) ) );
			}
			else
			{
				sub = ( "_" + action );
			}
			
			return this.resolveViewName(sub) + ".html";
		}
		
	}
	
	
	// After any render method has run, shouldRender is false and hasRendered is true.
	public  void setAsRendered()
	{
		this.hasRendered = true;
		this.shouldRender = false;
	}
	
	
	public  void doRender()
	{
		haxe.Log.trace.__hx_invoke2_o(0.0, "TRALALAL", 0.0, new haxe.lang.DynamicObject(new haxe.root.Array<java.lang.String>(new java.lang.String[]{"className", "fileName", "methodName"}), new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{"elvotix.ElvotixBaseController", "ElvotixBaseController.hx", "doRender"}), new haxe.root.Array<java.lang.String>(new java.lang.String[]{"lineNumber"}), new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{112.0})));
	}
	
	
	public  java.lang.String getHtml(java.lang.String viewName, java.lang.Object tplCtx, java.lang.String layoutName, java.lang.Object helpers)
	{
		java.lang.String fileContent = null;
		java.lang.String html = null;
		// The resource key is view followed by the full resolved path, view root included, so
		// embedded templates must be stored under that name.
		if (elvotix.config.ElvotixConfig.loadViewAsResource())
		{
			fileContent = haxe.Resource.getString(( "view" + viewName ));
		}
		else
		{
			fileContent = sys.io.File.getContent(viewName);
		}
		
		// tplCtx supplies the values the template reads, and helpers supplies the macros it can
		// call.
		html = new haxe.Template(haxe.lang.Runtime.toString(fileContent)).execute(tplCtx, helpers);
		if (( layoutName != null ))
		{
			// The rendered view becomes the layout's "content"
			{
				// This writes into the caller's context object, so tplCtx still holds the content
				// field after the call.
				haxe.lang.Runtime.setField(tplCtx, "content", html);
				
				// The recursive call passes a null layout, so a layout wraps exactly one level and
				// layouts never nest.
				html = this.getHtml(this.resolveLayoutHtmlFile(layoutName), tplCtx, null, helpers);
			}
			
			
		}
		
		return html;
	}
	
	
	@SuppressWarnings(value={"unchecked"})
	public  void render(java.lang.Object opts)
	{
		{
			// The flags are set first, so they already report a render even if a later step
			// throws.
			this.setAsRendered();
			
			java.lang.Object vd = this.viewData;
			
			// Uses a fresh empty object if viewData has been set to null.
			vd = ( ( vd == null ) ? new haxe.lang.DynamicObject(new haxe.root.Array<java.lang.String>(new java.lang.String[]{}), new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{}), new haxe.root.Array<java.lang.String>(new java.lang.String[]{}), new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{})) : vd );
			
			// The four message fields are written before the options are read, so a data
			// object in the options replaces vd and does not carry these fields.
			haxe.lang.Runtime.setField(vd, "hasError", ( this.errorMessage != null ));
			
			haxe.lang.Runtime.setField(vd, "errorMessage", this.errorMessage);
			
			haxe.lang.Runtime.setField(vd, "hasInfo", ( this.infoMessage != null ));
			
			haxe.lang.Runtime.setField(vd, "infoMessage", this.infoMessage);
			
			
			java.lang.String viewName = this.initialAction;
			
			java.lang.String layoutName = this.defaultLayout;
			
			java.lang.String renderType = this.renderType;
			
			java.lang.Object helpers = elvotix.html.ViewTool.callBacks;
			
			// Without options the view is the tableized initial action; view and action both
			// override it, and action wins because it is applied later.
			java.lang.String viewSetting = elvotix.util.StringUtil.tableize(viewName);
			
			// Options may override the view, callbacks, data, layout, format and partial views
			if (( opts != null ))
			{
				if (haxe.root.Reflect.hasField(opts, "view"))
				{
					viewSetting = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(opts, "view", false));
				}
				
				if (haxe.root.Reflect.hasField(opts, "callbacks"))
				{
					{
						// Each callback is copied onto the object held in ViewTool.callBacks, so
						// it stays there after this render.
						java.lang.Object f = haxe.lang.Runtime.getField(opts, "callbacks", false);
						
						{
							haxe.root.Array<java.lang.String> names = haxe.root.Reflect.fields(f);
							
							int index = 0;
							
							while (true)
							{
								if (( index < names.length ))
								{
									{
										java.lang.String name = names.__get(index);
										
										index = ( index + 1 );
										
										haxe.root.Reflect.setField(helpers, name, haxe.root.Reflect.field(f, name));
									}
									
								}
								else
								{
									break;
								}
								
							}
							
						}
						
					}
					
				}
				
				if (haxe.root.Reflect.hasField(opts, "data"))
				{
					vd = haxe.lang.Runtime.getField(opts, "data", false);
				}
				
				// This is called after the data override, so it receives the object that will
				// actually be rendered.
				this.addDefaultViewData(vd);
				
				if (haxe.root.Reflect.hasField(opts, "action"))
				{
					viewSetting = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(opts, "action", false));
				}
				
				if (haxe.root.Reflect.hasField(opts, "layout"))
				{
					layoutName = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(opts, "layout", false));
				}
				
				if (haxe.root.Reflect.hasField(opts, "format"))
				{
					renderType = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(opts, "format", false));
				}
				
				if (( haxe.root.Reflect.hasField(opts, "sub") || ( this.getDefaultSubs() != null ) ))
				{
					{
						// Explicit subs come first, and concat appends the defaults after them.
						haxe.root.Array<java.lang.String> subs = ((haxe.root.Array<java.lang.String>) (haxe.lang.Runtime.getField(opts, "sub", false)) );
						
						if (( subs == null ))
						{
							subs = this.getDefaultSubs();
						}
						else if (( this.getDefaultSubs() != null ))
						{
							subs = subs.concat(this.getDefaultSubs());
						}
						
						// Each partial view is rendered into the view data as "_<name>"
						{
							int index = 0;
							
							while (true)
							{
								if (( index < subs.length ))
								{
									{
										java.lang.String sub = subs.__get(index);
										
										index = ( index + 1 );
										
										// The key uses only the last path segment, so the sub
										// users/form is stored as _form, and two subs that end in
										// the same name overwrite each other.
										java.lang.String sub_name = ((java.lang.String) (haxe.lang.StringExt.split(sub, "/").pop()) );
										
										{
											// Partials are rendered with the same data and helpers
											// but no layout, and before the main view, so the main
											// template can insert them.
											java.lang.String html1 = this.getHtml(this.resolveHtmlSubViewName(sub), vd, null, helpers);
											
											haxe.root.Reflect.setField(vd, ( "_" + sub_name ), html1);
										}
										
									}
									
								}
								else
								{
									break;
								}
								
							}
							
						}
						
						
					}
					
				}
				
			}
			else
			{
				this.addDefaultViewData(vd);
				
			}
			
			java.lang.String html;
			
			// html is the only format handled; any other value, such as json, throws before
			// anything is written to the response.
			if (haxe.lang.Runtime.valEq(renderType, "html"))
			{
				html = this.getHtml(this.resolveHtmlViewName(viewSetting), vd, layoutName, helpers);
			}
			else
			{
				throw haxe.lang.HaxeException.wrap(( "Unknown format: " + renderType ));
			}
			
			// The content type is set before the body is printed.
			this.WebCtx.setContentType("text/html");
			
			this.WebCtx.print(html);
		}
		
	}
	
	
	public  void renderRaw(java.lang.String body)
	{
		// Writes the body exactly as given, with no template, no layout and no content type set.
		this.setAsRendered();
		
		this.WebCtx.print(body);
	}
	
	
	public  void renderRawBinary(haxe.io.Bytes body)
	{
		// Works like renderRaw but passes raw bytes to printBinary.
		this.setAsRendered();
		
		this.WebCtx.printBinary(body);
	}
	
	
	// Only viewData accepts a numeric write here, and the double is boxed into its Object field.
	@Override public  double __hx_setField_f(java.lang.String field, double value, boolean handleProperties)
	{
		{
			switch (field)
			{
				default:
				{
					return super.__hx_setField_f(field, value, handleProperties);
				}
				
				
				case "viewData":
				{
					this.viewData = value;
					return value;
				}
				
				
			}
		}
	}
	
	
	@Override public  java.lang.Object __hx_setField(java.lang.String field, java.lang.Object value, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "hasRendered":
				{
					// Values are coerced with the runtime's toBool and toString, so dynamic
					// callers can assign loosely typed values.
					this.hasRendered = haxe.lang.Runtime.toBool(value);
					return value;
				}
				
				
				case "renderType":
				{
					this.renderType = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "initialAction":
				{
					this.initialAction = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "controllerId":
				{
					this.controllerId = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "defaultLayout":
				{
					this.defaultLayout = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "viewData":
				{
					this.viewData = value;
					return value;
				}
				
				
				case "infoMessage":
				{
					this.infoMessage = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "urlParam2":
				{
					this.urlParam2 = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "errorMessage":
				{
					this.errorMessage = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "urlParam":
				{
					this.urlParam = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "shouldRender":
				{
					this.shouldRender = haxe.lang.Runtime.toBool(value);
					return value;
				}
				
				
				case "WebCtx":
				{
					this.WebCtx = ((elvotix.platform.IWebContext) (value) );
					return value;
				}
				
				
				default:
				{
					return super.__hx_setField(field, value, handleProperties);
				}
				
			}
		}
	}
	
	
	@Override public  java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "getDefaultSubs":
				{
					// A method name returns a closure bound to this controller, and a field name
					// returns the field's current value.
					return new haxe.lang.Closure(this, "getDefaultSubs");
				}
				
				
				case "resolveViewName":
				{
					return new haxe.lang.Closure(this, "resolveViewName");
				}
				
				
				case "defaultLayout":
				{
					return this.defaultLayout;
				}
				
				
				case "renderRawBinary":
				{
					return new haxe.lang.Closure(this, "renderRawBinary");
				}
				
				
				case "hasRendered":
				{
					return this.hasRendered;
				}
				
				
				case "renderType":
				{
					return this.renderType;
				}
				
				
				case "addDefaultViewData":
				{
					return new haxe.lang.Closure(this, "addDefaultViewData");
				}
				
				
				case "doRender":
				{
					return new haxe.lang.Closure(this, "doRender");
				}
				
				
				case "setDefaultLayout":
				{
					return new haxe.lang.Closure(this, "setDefaultLayout");
				}
				
				
				case "renderRaw":
				{
					return new haxe.lang.Closure(this, "renderRaw");
				}
				
				
				case "resolveLayoutHtmlFile":
				{
					return new haxe.lang.Closure(this, "resolveLayoutHtmlFile");
				}
				
				
				case "resolvePhpViewName":
				{
					return new haxe.lang.Closure(this, "resolvePhpViewName");
				}
				
				
				case "resolveHtmlSubViewName":
				{
					return new haxe.lang.Closure(this, "resolveHtmlSubViewName");
				}
				
				
				case "getHtml":
				{
					return new haxe.lang.Closure(this, "getHtml");
				}
				
				
				case "setAsRendered":
				{
					return new haxe.lang.Closure(this, "setAsRendered");
				}
				
				
				case "controllerId":
				{
					return this.controllerId;
				}
				
				
				case "initialAction":
				{
					return this.initialAction;
				}
				
				
				case "route":
				{
					return new haxe.lang.Closure(this, "route");
				}
				
				
				case "viewData":
				{
					return this.viewData;
				}
				
				
				case "infoMessage":
				{
					return this.infoMessage;
				}
				
				
				case "urlParam2":
				{
					return this.urlParam2;
				}
				
				
				case "errorMessage":
				{
					return this.errorMessage;
				}
				
				
				case "urlParam":
				{
					return this.urlParam;
				}
				
				
				case "resolveHtmlViewName":
				{
					return new haxe.lang.Closure(this, "resolveHtmlViewName");
				}
				
				
				case "shouldRender":
				{
					return this.shouldRender;
				}
				
				
				case "WebCtx":
				{
					return this.WebCtx;
				}
				
				
				case "render":
				{
					return new haxe.lang.Closure(this, "render");
				}
				
				
				default:
				{
					return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
				}
				
			}
		}
	}
	
	
	@Override public  double __hx_getField_f(java.lang.String field, boolean throwErrors, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "viewData":
				{
					return haxe.lang.Runtime.toDouble(this.viewData);
				}
				
				
				default:
				{
					return super.__hx_getField_f(field, throwErrors, handleProperties);
				}
				
			}
		}
	}
	
	
	@Override public  java.lang.Object __hx_invokeField(java.lang.String field, haxe.root.Array dynargs)
	{
		{
			switch (field)
			{
				case "getDefaultSubs":
				{
					return this.getDefaultSubs();
				}
				
				
				case "resolveViewName":
				{
					// Arguments are read from dynargs by position and coerced to each method's
					// parameter type.
					return this.resolveViewName(haxe.lang.Runtime.toString(dynargs.__get(0)));
				}
				
				
				case "renderRawBinary":
				{
					this.renderRawBinary(((haxe.io.Bytes) (dynargs.__get(0)) ));
					break;
				}
				
				
				case "addDefaultViewData":
				{
					this.addDefaultViewData(dynargs.__get(0));
					break;
				}
				
				
				case "doRender":
				{
					this.doRender();
					break;
				}
				
				
				case "setDefaultLayout":
				{
					this.setDefaultLayout(haxe.lang.Runtime.toString(dynargs.__get(0)));
					break;
				}
				
				
				case "renderRaw":
				{
					this.renderRaw(haxe.lang.Runtime.toString(dynargs.__get(0)));
					break;
				}
				
				
				case "resolveLayoutHtmlFile":
				{
					return this.resolveLayoutHtmlFile(haxe.lang.Runtime.toString(dynargs.__get(0)));
				}
				
				
				case "resolvePhpViewName":
				{
					return this.resolvePhpViewName(haxe.lang.Runtime.toString(dynargs.__get(0)));
				}
				
				
				case "resolveHtmlSubViewName":
				{
					return this.resolveHtmlSubViewName(haxe.lang.Runtime.toString(dynargs.__get(0)));
				}
				
				
				case "getHtml":
				{
					// getHtml takes four arguments by position: view path, context, layout name
					// and helpers.
					return this.getHtml(haxe.lang.Runtime.toString(dynargs.__get(0)), dynargs.__get(1), haxe.lang.Runtime.toString(dynargs.__get(2)), dynargs.__get(3));
				}
				
				
				case "setAsRendered":
				{
					this.setAsRendered();
					break;
				}
				
				
				case "route":
				{
					return this.route(((elvotix.Route) (dynargs.__get(0)) ));
				}
				
				
				case "resolveHtmlViewName":
				{
					return this.resolveHtmlViewName(haxe.lang.Runtime.toString(dynargs.__get(0)));
				}
				
				
				case "render":
				{
					this.render(dynargs.__get(0));
					break;
				}
				
				
				default:
				{
					return super.__hx_invokeField(field, dynargs);
				}
				
			}
			
			// Void methods have no result
			return null;
		}
	}
	
	
	@Override public  void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		// Only data fields are listed, and they go in before the superclass adds its own; methods
		// are not included.
		baseArr.push("defaultLayout");
		baseArr.push("controllerId");
		baseArr.push("initialAction");
		baseArr.push("viewData");
		baseArr.push("renderType");
		baseArr.push("shouldRender");
		baseArr.push("hasRendered");
		baseArr.push("urlParam2");
		baseArr.push("urlParam");
		baseArr.push("infoMessage");
		baseArr.push("errorMessage");
		baseArr.push("WebCtx");
		{
			super.__hx_getFields(baseArr);
		}
		
	}
	
	
}
