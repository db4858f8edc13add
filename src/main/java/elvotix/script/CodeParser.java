/*
 * Reads Haxe source files to learn which database columns a model class declares.
 * findPublicProperties scans a class's public var lines. It builds a DbFieldInfo from each field's
 * type and trailing // @annotation, keyed by the tableized field name. It then asks
 * findParentClass for the superclass and recurses with the same map, so one map covers the whole
 * inheritance chain. pathToClass turns dotted names into file paths under rootDir, and output
 * prints progress only while doOutput is true.
 */
package elvotix.script;

public class CodeParser extends haxe.lang.HxObject
{
	public CodeParser(haxe.lang.EmptyObject empty)
	{
	}
	public CodeParser(java.lang.String rootDir)
	{
		elvotix.script.CodeParser.__hx_ctor_elvotix_script_CodeParser(this, rootDir);
	}
	
	
	public static   void __hx_ctor_elvotix_script_CodeParser(elvotix.script.CodeParser __temp_me0, java.lang.String rootDir)
	{
		__temp_me0.rootDir = rootDir;
		__temp_me0.doOutput = true;
	}
	
	
	public static   java.lang.Object __hx_createEmpty()
	{
		return new elvotix.script.CodeParser(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static   java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.script.CodeParser(haxe.lang.Runtime.toString(arr.__get(0)));
	}
	
	
	/**
	 * Joined to class paths by plain concatenation, so it must end with a separator: 'src' rather
	 * than 'src/' would give 'srcapp/...'.
	 */
	public   java.lang.String rootDir;
	public   boolean doOutput;
	public   void output(java.lang.String msg)
	{
		if (this.doOutput)
		{
			elvotix.platform.Platform.println(msg);
		}
	}
	
	
	/**
	 * 'app.model.User' with rootDir 'src/' gives 'src/app/model/User.hx'; a name starting with
	 * 'elvotix.' gives 'src/haxelib/elvotix/...'. This method does not check that the file exists.
	 */
	public   java.lang.String pathToClass(java.lang.String haxeClass)
	{
		java.lang.String prefix = this.rootDir;
		// framework classes are read from the elvotix library's declarations under haxelib/
		if (( haxe.lang.StringExt.indexOf(haxeClass, "elvotix.", null) == 0 ))
		{
			prefix = this.rootDir + "haxelib/";
		}
		
		
		java.lang.String path = null;
		java.lang.String relPath = null;
		relPath = haxe.root.StringTools.replace(haxeClass, ".", "/").trim();
		path = ( prefix + relPath + ".hx" );
		return path;
	}
	
	
	/**
	 * Returns the superclass's full dotted name, or null when no 'class Name extends Parent' line
	 * exists or the parent is php.db.Object. Only the first such line counts, and its words must
	 * be separated by single spaces.
	 */
	public   java.lang.String findParentClass(java.lang.String haxeClass)
	{
		haxe.root.Array<java.lang.String> lines = haxe.lang.StringExt.split(sys.io.File.getContent(this.pathToClass(haxeClass)), "\n");
		{
			int _g1 = 0;
			int _g = lines.length;
			while (( _g1 < _g ))
			{
				int i = _g1++;
				java.lang.String line = lines.__get(i);
				haxe.root.Array<java.lang.String> words = haxe.lang.StringExt.split(line.trim(), " ");
				if (( words.length >= 3 ))
				{
					if (( haxe.lang.Runtime.valEq(words.__get(0), "class") && haxe.lang.Runtime.valEq(words.__get(2), "extends") ))
					{
						// 'class User extends Base{' gives the fourth word 'Base{', which is cut
						// to 'Base' here.
						java.lang.String ret = words.__get(3);
						if (( haxe.lang.StringExt.indexOf(ret, "{", null) > -1 ))
						{
							ret = haxe.lang.StringExt.substr(ret, 0, haxe.lang.StringExt.indexOf(ret, "{", null));
						}
						
						// resolve the full class path from the matching import
						{
							int _g3 = 0;
							int _g2 = lines.length;
							while (( _g3 < _g2 ))
							{
								int i2 = _g3++;
								java.lang.String line2 = lines.__get(i2);
								// Only an import ending exactly in '.Base;' matches; its second
								// word minus the semicolon, e.g. 'app.model.Base', becomes the
								// result.
								if (( ( haxe.lang.StringExt.indexOf(line2, "import", null) > -1 ) && ( haxe.lang.StringExt.indexOf(line2, ( "." + ret + ";" ), null) > -1 ) ))
								{
									this.output("------------");
									haxe.root.Array<java.lang.String> twords = haxe.lang.StringExt.split(line2, " ");
									java.lang.String precPath = haxe.lang.StringExt.split(twords.__get(1), ";").__get(0);
									// php.db.Object ends the chain: null stops
									// findPublicProperties from recursing.
									if (haxe.lang.Runtime.valEq(precPath, "php.db.Object"))
									{
										this.output(( "Parent is " + precPath + ": ignoring..." ));
										ret = null;
										return ret;
									}
									
									
									ret = precPath;
									break;
								}
								
							}
							
						}
						
						// Without a matching import the bare name is returned, and pathToClass
						// resolves it directly under rootDir.
						return ret;
					}
					
					
				}
				
				
			}
			
		}
		
		
		return null;
	}
	
	
	/**
	 * When parentFields is given it is filled in place and returned, not copied. The subclass is
	 * scanned before its parent, so a parent field with the same tableized name overwrites the
	 * subclass entry.
	 */
	public   haxe.ds.StringMap<elvotix.script.DbFieldInfo> findPublicProperties(java.lang.String haxeClass, haxe.ds.StringMap<elvotix.script.DbFieldInfo> parentFields)
	{
		this.output(haxeClass);
		haxe.root.Array<java.lang.String> words = null;
		haxe.ds.StringMap<elvotix.script.DbFieldInfo> properties = new haxe.ds.StringMap<elvotix.script.DbFieldInfo>();
		if (( parentFields != null ))
		{
			properties = parentFields;
		}
		
		
		haxe.root.Array<java.lang.String> lines = haxe.lang.StringExt.split(sys.io.File.getContent(this.pathToClass(haxeClass)), "\n");
		{
			int _g = 0;
			while (( _g < lines.length ))
			{
				java.lang.String line = lines.__get(_g);
				++ _g;
				// A trimmed line counts as a field only when its first two words are exactly
				// 'public' and 'var', so 'public static var' or a doubled space is skipped.
				words = haxe.lang.StringExt.split(line.trim(), " ");
				if (haxe.lang.Runtime.valEq(words.__get(0), "public"))
				{
					if (haxe.lang.Runtime.valEq(words.__get(1), "var"))
					{
						// Joining the remaining words without spaces normalises spacing. 'public
						// var userName : String; // @50' gives 'userName:String;//@50', which
						// splits at ':' into 'userName' and 'String;//@50'; the part before ';' is
						// the type 'String'.
						java.lang.String schema = "";
						{
							int _g3 = 2;
							int _g2 = words.length;
							while (( _g3 < _g2 ))
							{
								int i = _g3++;
								schema = ( schema + words.__get(i) );
							}
							
						}
						
						haxe.root.Array<java.lang.String> segments = haxe.lang.StringExt.split(schema, ":");
						java.lang.String fieldName = segments.__get(0).trim();
						fieldName = elvotix.util.StringUtil.tableize(fieldName);
						// The underscore test runs on the tableized name, so a field whose
						// tableized name starts with '_' never becomes a column.
						if (( ! (fieldName.startsWith("_")) ))
						{
							java.lang.String type = segments.__get(1);
							segments = haxe.lang.StringExt.split(type, ";");
							type = segments.__get(0);
							type = type.trim();
							this.output(( "\t" + fieldName + " : " + type ));
							// The annotation is read from the raw line because joining the words
							// would glue it to any text after it. An unknown type name throws here
							// and aborts the whole scan.
							elvotix.script.DbFieldInfo typeParsed = elvotix.script.DbFieldInfo.createFromHaxeTypeName(type, this.findAnnotation(line));
							if (haxe.lang.Runtime.valEq(fieldName.toLowerCase(), "id"))
							{
								typeParsed.isId = true;
							}
							
							
							properties.set(fieldName, typeParsed);
						}
						
						
					}
					
					
				}
				
				
			}
			
		}
		
		
		java.lang.String parent = this.findParentClass(haxeClass);
		if (( parent == null ))
		{
			return properties;
		}
		
		
		this.output(( "Checking parent-class (" + parent + ")" ));
		return this.findPublicProperties(parent, properties);
	}
	
	
	public   java.lang.String findAnnotation(java.lang.String line)
	{
		haxe.root.Array<java.lang.String> words = null;
		haxe.root.Array<java.lang.String> annotLine = haxe.lang.StringExt.split(line, "//");
		if (( ( annotLine != null ) && ( annotLine.length > 1 ) ))
		{
			words = haxe.lang.StringExt.split(annotLine.__get(1).trim(), " ");
			if (( ( words != null ) && haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(words.__get(0), 0), "@") ))
			{
				return words.__get(0);
			}
			
			
		}
		
		
		return null;
	}
	
	
	@Override public   java.lang.Object __hx_setField(java.lang.String field, java.lang.Object value, boolean handleProperties)
	{
		switch (field)
		{
			case "doOutput":
			{
				this.doOutput = haxe.lang.Runtime.toBool(value);
				return value;
			}
			
			
			case "rootDir":
			{
				this.rootDir = haxe.lang.Runtime.toString(value);
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField(field, value, handleProperties);
			}
			
			
		}
	}
	
	
	/**
	 * Data fields return their values and methods return a Closure bound to this object; unknown
	 * names go to the superclass.
	 */
	@Override public   java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		switch (field)
		{
			case "findParentClass":
			{
				return (new haxe.lang.Closure(this, "findParentClass"));
			}
			
			
			case "output":
			{
				return (new haxe.lang.Closure(this, "output"));
			}
			
			
			case "doOutput":
			{
				return this.doOutput;
			}
			
			
			case "pathToClass":
			{
				return (new haxe.lang.Closure(this, "pathToClass"));
			}
			
			
			case "findPublicProperties":
			{
				return (new haxe.lang.Closure(this, "findPublicProperties"));
			}
			
			
			case "rootDir":
			{
				return this.rootDir;
			}
			
			
			case "findAnnotation":
			{
				return (new haxe.lang.Closure(this, "findAnnotation"));
			}
			
			
			default:
			{
				return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
			}
			
			
		}
	}
	
	
	@Override public   java.lang.Object __hx_invokeField(java.lang.String field, haxe.root.Array dynargs)
	{
		switch (field)
		{
			case "findParentClass":
			{
				return this.findParentClass(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			// output returns nothing, so this case breaks out and the method ends by returning
			// null.
			case "output":
			{
				this.output(haxe.lang.Runtime.toString(dynargs.__get(0)));
				break;
			}
			
			
			case "pathToClass":
			{
				return this.pathToClass(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "findPublicProperties":
			{
				return this.findPublicProperties(haxe.lang.Runtime.toString(dynargs.__get(0)), ((haxe.ds.StringMap<elvotix.script.DbFieldInfo>) (dynargs.__get(1)) ));
			}
			
			
			case "findAnnotation":
			{
				return this.findAnnotation(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			default:
			{
				return super.__hx_invokeField(field, dynargs);
			}
			
			
		}
		
		
		return null;
	}
	
	
	@Override public   void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("doOutput");
		baseArr.push("rootDir");
		super.__hx_getFields(baseArr);
	}
	
	
}
