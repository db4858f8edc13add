/*
 * Describes one database column: its kind, an optional length, nullability and whether it is the
 * key column. Instances come from three sources: a column row reported by the server in SQL Server
 * or MySQL form, chosen by DatabaseConfig.getType(), or a Haxe field type plus its // annotation
 * as parsed by CodeParser. Any instance can be rendered as a column type clause for the configured
 * database. equals compares two instances and treats an unknown length as a match.
 */
package elvotix.script;

public class DbFieldInfo extends haxe.lang.HxObject
{
	public DbFieldInfo(haxe.lang.EmptyObject empty)
	{
	}
	public DbFieldInfo(elvotix.script.DbFieldType type)
	{
		elvotix.script.DbFieldInfo.__hx_ctor_elvotix_script_DbFieldInfo(this, type);
	}
	
	
	/**
	 * A new info has no explicit length (-1), is nullable and is not the key column; the factories
	 * below override these from their source.
	 */
	public static   void __hx_ctor_elvotix_script_DbFieldInfo(elvotix.script.DbFieldInfo __temp_me0, elvotix.script.DbFieldType type)
	{
		__temp_me0.dbtype = type;
		__temp_me0.isId = false;
		__temp_me0.length = -1;
		__temp_me0.nullable = true;
	}
	
	
	public   elvotix.script.DbFieldType dbtype;
	/**
	 * -1 means no length was given; column definitions then fall back to per-type defaults, and
	 * equals treats it as matching any length.
	 */
	public   int length;
	public   boolean nullable;
	/**
	 * When set, both column definitions emit the key clause in place of the NULL clause, and
	 * isNullable reports false.
	 */
	public   boolean isId;
	/**
	 * Reads the number between the first '(' and the first ')'. For 'varchar(255)', '(' is at 7
	 * and ')' at 11, so substr(8, 3) gives 255. Returns -1 when there is no '(' and raises an
	 * error when the parsed value is zero or below.
	 */
	public static   int findLengthOfMysqlType(java.lang.String typeString)
	{
		int posStart = haxe.lang.StringExt.indexOf(typeString, "(", null);
		if (( posStart < 0 ))
		{
			return -1;
		}
		
		
		int posEnd = haxe.lang.StringExt.indexOf(typeString, ")", null);
		int result = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(haxe.lang.StringExt.substr(typeString, ( posStart + 1 ), ( posEnd - posStart ) - 1)));
		if (( result <= 0 ))
		{
			throw haxe.lang.HaxeException.wrap(( "Could not parse int: " + haxe.lang.StringExt.substr(typeString, ( posStart + 1 ), ( posEnd - posStart ) ) ));
		}
		
		
		return result;
	}
	
	
	/**
	 * A configured type of 'sqlserver' selects the SQL Server column row format; any other value
	 * is read as a MySQL row with Type and Null fields.
	 */
	public static   elvotix.script.DbFieldInfo createFromServerDescription(java.lang.Object describeResult)
	{
		if (haxe.lang.Runtime.valEq(elvotix.config.DatabaseConfig.getType(), "sqlserver"))
		{
			return elvotix.script.DbFieldInfo.createFromSqlServerDescription(describeResult);
		}
		
		
		return elvotix.script.DbFieldInfo.createFromMysqlDescription(describeResult);
	}
	
	
	/**
	 * Expects res to carry DATA_TYPE and IS_NULLABLE. Types are matched by prefix in order and the
	 * first match wins; any other type raises an error naming it. nullable is true only for the
	 * exact string 'YES'.
	 */
	public static   elvotix.script.DbFieldInfo createFromSqlServerDescription(java.lang.Object res)
	{
		java.lang.String dbtypeString = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(res, "DATA_TYPE", false));
		java.lang.String isNullable = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(res, "IS_NULLABLE", false));
		elvotix.script.DbFieldType dbtype = null;
		if (dbtypeString.startsWith("varchar"))
		{
			dbtype = elvotix.script.DbFieldType.dbString;
		}
		else if (dbtypeString.startsWith("int"))
		{
			dbtype = elvotix.script.DbFieldType.dbInt;
		}
		else if (dbtypeString.startsWith("datetime"))
		{
			dbtype = elvotix.script.DbFieldType.dbDatetime;
		}
		else if (dbtypeString.startsWith("bit"))
		{
			dbtype = elvotix.script.DbFieldType.dbBoolean;
		}
		else if (dbtypeString.startsWith("tinyint(1)"))
		{
			dbtype = elvotix.script.DbFieldType.dbBoolean;
		}
		else if (dbtypeString.startsWith("float"))
		{
			dbtype = elvotix.script.DbFieldType.dbFloat;
		}
		else if (dbtypeString.startsWith("varbinary"))
		{
			dbtype = elvotix.script.DbFieldType.dbBlob;
		}
		else if (dbtypeString.startsWith("varbinary"))
		{
			dbtype = elvotix.script.DbFieldType.dbMediumBlob;
		}
		else if (dbtypeString.startsWith("varbinary"))
		{
			dbtype = elvotix.script.DbFieldType.dbLongBlob;
		}
		else if (dbtypeString.startsWith("text"))
		{
			dbtype = elvotix.script.DbFieldType.dbText;
		}
		else
		{
			throw haxe.lang.HaxeException.wrap(( "unknown databasetype: " + dbtypeString ));
		}
		
		
		elvotix.script.DbFieldInfo fieldInfo = new elvotix.script.DbFieldInfo(dbtype);
		// The length comes from any parentheses in DATA_TYPE; without them it stays -1.
		fieldInfo.length = elvotix.script.DbFieldInfo.findLengthOfMysqlType(dbtypeString);
		fieldInfo.nullable = haxe.lang.Runtime.valEq(isNullable, "YES");
		return fieldInfo;
	}
	
	
	/**
	 * For Type 'varchar(100)' with Null 'NO' the result is dbString, length 100, not nullable.
	 * 'tinyint(1)' maps to dbBoolean, while other tinyint widths match no prefix and raise an
	 * error.
	 */
	public static   elvotix.script.DbFieldInfo createFromMysqlDescription(java.lang.Object res)
	{
		java.lang.String dbtypeString = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(res, "Type", false));
		java.lang.String isNullable = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(res, "Null", false));
		elvotix.script.DbFieldType dbtype = null;
		if (dbtypeString.startsWith("varchar"))
		{
			dbtype = elvotix.script.DbFieldType.dbString;
		}
		else if (dbtypeString.startsWith("int"))
		{
			dbtype = elvotix.script.DbFieldType.dbInt;
		}
		else if (dbtypeString.startsWith("datetime"))
		{
			dbtype = elvotix.script.DbFieldType.dbDatetime;
		}
		else if (dbtypeString.startsWith("boolean"))
		{
			dbtype = elvotix.script.DbFieldType.dbBoolean;
		}
		else if (dbtypeString.startsWith("tinyint(1)"))
		{
			dbtype = elvotix.script.DbFieldType.dbBoolean;
		}
		else if (dbtypeString.startsWith("float"))
		{
			dbtype = elvotix.script.DbFieldType.dbFloat;
		}
		else if (dbtypeString.startsWith("blob"))
		{
			dbtype = elvotix.script.DbFieldType.dbBlob;
		}
		else if (dbtypeString.startsWith("mediumblob"))
		{
			dbtype = elvotix.script.DbFieldType.dbMediumBlob;
		}
		else if (dbtypeString.startsWith("longblob"))
		{
			dbtype = elvotix.script.DbFieldType.dbLongBlob;
		}
		else if (dbtypeString.startsWith("text"))
		{
			dbtype = elvotix.script.DbFieldType.dbText;
		}
		else
		{
			throw haxe.lang.HaxeException.wrap(( "unknown databasetype: " + dbtypeString ));
		}
		
		
		elvotix.script.DbFieldInfo fieldInfo = new elvotix.script.DbFieldInfo(dbtype);
		fieldInfo.length = elvotix.script.DbFieldInfo.findLengthOfMysqlType(dbtypeString);
		fieldInfo.nullable = haxe.lang.Runtime.valEq(isNullable, "YES");
		return fieldInfo;
	}
	
	
	/**
	 * Any type name other than Int, Bool, Date, Float or String raises an error, and the
	 * annotation is consulted only for String.
	 */
	public static   elvotix.script.DbFieldInfo createFromHaxeTypeName(java.lang.String typeName, java.lang.String annotation)
	{
		elvotix.script.DbFieldType dbtype = null;
		int length = -1;
		switch (typeName)
		{
			case "Int":
			{
				dbtype = elvotix.script.DbFieldType.dbInt;
				break;
			}
			
			
			case "Bool":
			{
				dbtype = elvotix.script.DbFieldType.dbBoolean;
				break;
			}
			
			
			case "Date":
			{
				dbtype = elvotix.script.DbFieldType.dbDatetime;
				break;
			}
			
			
			case "Float":
			{
				dbtype = elvotix.script.DbFieldType.dbFloat;
				break;
			}
			
			
			case "String":
			{
				dbtype = elvotix.script.DbFieldType.dbString;
				// the annotation selects a blob/text type or gives the varchar length
				if (( annotation != null ))
				{
					if (haxe.lang.Runtime.valEq(annotation.toLowerCase(), "@blob"))
					{
						dbtype = elvotix.script.DbFieldType.dbBlob;
					}
					else if (haxe.lang.Runtime.valEq(annotation.toLowerCase(), "@mediumblob"))
					{
						dbtype = elvotix.script.DbFieldType.dbMediumBlob;
					}
					else if (haxe.lang.Runtime.valEq(annotation.toLowerCase(), "@longblob"))
					{
						dbtype = elvotix.script.DbFieldType.dbLongBlob;
					}
					else if (haxe.lang.Runtime.valEq(annotation.toLowerCase(), "@text"))
					{
						dbtype = elvotix.script.DbFieldType.dbText;
					}
					else
					{
						// Any other annotation is read as a length after its '@': '@255' gives a
						// varchar of length 255.
						length = haxe.lang.Runtime.toInt(haxe.root.Std.parseInt(haxe.lang.StringExt.substr(annotation, 1, null).trim()));
					}
					
					
				}
				
				
				break;
			}
			
			
			default:
			{
				throw haxe.lang.HaxeException.wrap(( "Unknown typeName: " + typeName ));
			}
			
			
		}
		
		
		elvotix.script.DbFieldInfo fieldInfo = new elvotix.script.DbFieldInfo(dbtype);
		// Length stays at the constructor's -1 unless the annotation supplied one, so the column
		// definitions use their defaults.
		if (( length > -1 ))
		{
			fieldInfo.length = length;
		}
		
		
		return fieldInfo;
	}
	
	
	public static   java.lang.Object __hx_createEmpty()
	{
		return new elvotix.script.DbFieldInfo(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static   java.lang.Object __hx_create(haxe.root.Array arr)
	{
		return new elvotix.script.DbFieldInfo(((elvotix.script.DbFieldType) (arr.__get(0)) ));
	}
	
	
	/**
	 * Uses the same 'sqlserver' test as createFromServerDescription to pick the dialect.
	 */
	public   java.lang.String toColumnDefinition()
	{
		if (haxe.lang.Runtime.valEq(elvotix.config.DatabaseConfig.getType(), "sqlserver"))
		{
			return this.toSqlServerColumnDefinition();
		}
		
		
		return this.toMysqlColumnDefinition();
	}
	
	
	/**
	 * Builds the clause in three steps: base type, length suffix, then the key or NULL clause.
	 * enumIndex ties the cases to DbFieldType's declaration order, so reordering the enum changes
	 * the output. dbString with no length and nullable false gives 'varchar(100) NOT NULL'; an id
	 * dbInt gives 'int(11) PRIMARY KEY AUTO_INCREMENT'.
	 */
	public   java.lang.String toMysqlColumnDefinition()
	{
		java.lang.String typedef = "";
		switch (haxe.root.Type.enumIndex(this.dbtype))
		{
			case 0:
			{
				typedef = ( typedef + "int" );
				break;
			}
			
			
			case 1:
			{
				typedef = ( typedef + "varchar" );
				break;
			}
			
			
			case 2:
			{
				typedef = ( typedef + "boolean" );
				break;
			}
			
			
			case 3:
			{
				typedef = ( typedef + "datetime" );
				break;
			}
			
			
			case 4:
			{
				typedef = ( typedef + "float" );
				break;
			}
			
			
			case 5:
			{
				typedef = ( typedef + "blob" );
				break;
			}
			
			
			case 6:
			{
				typedef = ( typedef + "mediumblob" );
				break;
			}
			
			
			case 7:
			{
				typedef = ( typedef + "longblob" );
				break;
			}
			
			
			case 8:
			{
				typedef = ( typedef + "text" );
				break;
			}
			
			
		}
		
		
		// An explicit length is appended to any type, blobs and text included; without one only
		// int and varchar get a default width.
		if (( this.length > -1 ))
		{
			typedef = ( typedef + "(" + this.length + ")" );
		}
		else
		{
			switch (haxe.root.Type.enumIndex(this.dbtype))
			{
				case 0:
				{
					typedef = ( typedef + "(11)" );
					break;
				}
				
				
				case 1:
				{
					typedef = ( typedef + "(100)" );
					break;
				}
				
				
				default:
				{
					break;
				}
				
				
			}
			
			
		}
		
		
		if (this.isId)
		{
			typedef = ( typedef + " PRIMARY KEY AUTO_INCREMENT" );
		}
		else
		{
			typedef = ( typedef + " " + ( this.nullable?"":"NOT " ) + "NULL" );
		}
		
		
		return typedef;
	}
	
	
	/**
	 * Booleans become bit and all three blob kinds become varbinary(MAX). Without a length only
	 * varchar gets a default, so an id dbInt renders 'int IDENTITY(1,1)' and a nullable dbFloat
	 * 'float NULL'.
	 */
	public   java.lang.String toSqlServerColumnDefinition()
	{
		java.lang.String typedef = "";
		switch (haxe.root.Type.enumIndex(this.dbtype))
		{
			case 0:
			{
				typedef = ( typedef + "int" );
				break;
			}
			
			
			case 1:
			{
				typedef = ( typedef + "varchar" );
				break;
			}
			
			
			case 2:
			{
				typedef = ( typedef + "bit" );
				break;
			}
			
			
			case 3:
			{
				typedef = ( typedef + "datetime" );
				break;
			}
			
			
			case 4:
			{
				typedef = ( typedef + "float" );
				break;
			}
			
			
			case 5:
			{
				typedef = ( typedef + "varbinary(MAX)" );
				break;
			}
			
			
			case 6:
			{
				typedef = ( typedef + "varbinary(MAX)" );
				break;
			}
			
			
			case 7:
			{
				typedef = ( typedef + "varbinary(MAX)" );
				break;
			}
			
			
			case 8:
			{
				typedef = ( typedef + "text" );
				break;
			}
			
			
		}
		
		
		if (( this.length > -1 ))
		{
			typedef = ( typedef + "(" + this.length + ")" );
		}
		else
		{
			switch (haxe.root.Type.enumIndex(this.dbtype))
			{
				case 1:
				{
					typedef = ( typedef + "(100)" );
					break;
				}
				
				
				default:
				{
					break;
				}
				
				
			}
			
			
		}
		
		
		if (this.isId)
		{
			typedef = ( typedef + " IDENTITY(1,1)" );
		}
		else
		{
			typedef = ( typedef + " " + ( this.nullable?"":"NOT " ) + "NULL" );
		}
		
		
		return typedef;
	}
	
	
	/**
	 * A key column counts as not nullable whatever the nullable field says. So a parsed id, whose
	 * nullable stays true, and a server column reported 'NO' agree.
	 */
	public   boolean isNullable()
	{
		if (this.isId)
		{
			return false;
		}
		
		
		return this.nullable;
	}
	
	
	/**
	 * A length of -1 on either side matches any length, dbtype must be the same constant, and
	 * isNullable must agree; server 'varchar(255)' thus equals an unannotated String field. This
	 * overloads rather than overrides Object.equals, so equals(Object) callers do not reach it,
	 * and a null rightSide throws NullPointerException.
	 */
	public   boolean equals(elvotix.script.DbFieldInfo rightSide)
	{
		return ( ( ( rightSide.length == this.length ) || ( this.length == -1 ) || ( rightSide.length == -1 ) ) && ( rightSide.dbtype  ==  this.dbtype ) && ( rightSide.isNullable( ) == this.isNullable() ) );
	}
	
	
	/**
	 * Numeric setter used for length; the cast truncates the double to an int.
	 */
	@Override public   double __hx_setField_f(java.lang.String field, double value, boolean handleProperties)
	{
		switch (field)
		{
			case "length":
			{
				this.length = ((int) (value) );
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField_f(field, value, handleProperties);
			}
			
			
		}
	}
	
	
	/**
	 * Sets a data field by name for dynamic access, converting the value to the field's type;
	 * other names go to the superclass.
	 */
	@Override public   java.lang.Object __hx_setField(java.lang.String field, java.lang.Object value, boolean handleProperties)
	{
		switch (field)
		{
			case "nullable":
			{
				this.nullable = haxe.lang.Runtime.toBool(value);
				return value;
			}
			
			
			case "dbtype":
			{
				this.dbtype = ((elvotix.script.DbFieldType) (value) );
				return value;
			}
			
			
			case "length":
			{
				this.length = haxe.lang.Runtime.toInt(value);
				return value;
			}
			
			
			case "isId":
			{
				this.isId = haxe.lang.Runtime.toBool(value);
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField(field, value, handleProperties);
			}
			
			
		}
	}
	
	
	/**
	 * Returns data fields by value and instance methods as closures bound to this object; other
	 * names go to the superclass.
	 */
	@Override public   java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		switch (field)
		{
			case "nullable":
			{
				return this.nullable;
			}
			
			
			case "dbtype":
			{
				return this.dbtype;
			}
			
			
			case "equals":
			{
				return (new haxe.lang.Closure(this, "equals"));
			}
			
			
			case "length":
			{
				return this.length;
			}
			
			
			case "toColumnDefinition":
			{
				return (new haxe.lang.Closure(this, "toColumnDefinition"));
			}
			
			
			case "toSqlServerColumnDefinition":
			{
				return (new haxe.lang.Closure(this, "toSqlServerColumnDefinition"));
			}
			
			
			case "isId":
			{
				return this.isId;
			}
			
			
			case "toMysqlColumnDefinition":
			{
				return (new haxe.lang.Closure(this, "toMysqlColumnDefinition"));
			}
			
			
			case "isNullable":
			{
				return (new haxe.lang.Closure(this, "isNullable"));
			}
			
			
			default:
			{
				return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
			}
			
			
		}
	}
	
	
	@Override public   double __hx_getField_f(java.lang.String field, boolean throwErrors, boolean handleProperties)
	{
		switch (field)
		{
			case "length":
			{
				return this.length;
			}
			
			
			default:
			{
				return super.__hx_getField_f(field, throwErrors, handleProperties);
			}
			
			
		}
	}
	
	
	/**
	 * Invokes a listed instance method by name, casting the first dynamic argument to DbFieldInfo
	 * for equals.
	 */
	@Override public   java.lang.Object __hx_invokeField(java.lang.String field, haxe.root.Array dynargs)
	{
		switch (field)
		{
			case "equals":
			{
				return this.equals(((elvotix.script.DbFieldInfo) (dynargs.__get(0)) ));
			}
			
			
			case "toColumnDefinition":
			{
				return this.toColumnDefinition();
			}
			
			
			case "toSqlServerColumnDefinition":
			{
				return this.toSqlServerColumnDefinition();
			}
			
			
			case "toMysqlColumnDefinition":
			{
				return this.toMysqlColumnDefinition();
			}
			
			
			case "isNullable":
			{
				return this.isNullable();
			}
			
			
			default:
			{
				return super.__hx_invokeField(field, dynargs);
			}
			
			
		}
	}
	
	
	/**
	 * Reports the four data fields before the superclass adds its own.
	 */
	@Override public   void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("isId");
		baseArr.push("dbtype");
		baseArr.push("length");
		baseArr.push("nullable");
		super.__hx_getFields(baseArr);
	}
	
	
}
