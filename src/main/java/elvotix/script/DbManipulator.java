/*
 * Builds and runs schema-change SQL (create table, add, alter or drop column) and uses SQL Server
 * syntax when the configured type is "sqlserver", otherwise the MySQL form. createOrAlterTable is
 * the entry point. It opens a connection into the static connection field, lists the existing
 * tables, and then either creates the table from the given field map or compares the live columns
 * with that map. Each statement helper sends its SQL through runSql, which uses that shared static
 * connection, so they rely on a connection having been opened first.
 */
package elvotix.script;

import haxe.lang.EmptyObject;
import haxe.lang.HaxeException;
import haxe.lang.HxObject;
import haxe.root.Array;
import haxe.root.List;
import haxe.root.Reflect;

public class DbManipulator extends HxObject
{
	public DbManipulator(EmptyObject empty)
	{
	}
	
	
	public DbManipulator()
	{
		elvotix.script.DbManipulator.__hx_ctor_elvotix_script_DbManipulator(this);
	}
	
	
	public static   void __hx_ctor_elvotix_script_DbManipulator(elvotix.script.DbManipulator __hx_this)
	{
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String tName(String name)
	{
		// Only SQL Server gets bracket quoting, so "user" becomes "[user]"; column names elsewhere
		// are never passed through this.
		if (haxe.lang.Runtime.valEq(elvotix.config.DatabaseConfig.getType(), "sqlserver"))
		{
			name = (("[" + name) + "]");
		}
		return name;
	}
	
	
	@SuppressWarnings("unchecked")
	public static   boolean isMysql()
	{
		return haxe.lang.Runtime.valEq(elvotix.config.DatabaseConfig.getType(), "mysql");
	}
	
	
	@SuppressWarnings("unchecked")
	public static   boolean isSqlServer()
	{
		return haxe.lang.Runtime.valEq(elvotix.config.DatabaseConfig.getType(), "sqlserver");
	}
	
	
	/**
	 * Overwritten by each createOrAlterTable call and closed at its end, on success or failure.
	 */
	public static   sys.db.Connection connection;
	public static   void output(String msg)
	{
		elvotix.platform.Platform.println(msg);
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String modifyColumnStmt()
	{
		// Any type other than "sqlserver", including an unknown or unset one, gets the MySQL form.
		if (elvotix.script.DbManipulator.isSqlServer())
		{
			return "ALTER COLUMN";
		}
		else
		{
			return "MODIFY COLUMN";
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void modifyColumn(String table_name, String field_name, elvotix.script.DbFieldInfo field_info)
	{
		// For example, table "user_account" and field "name" on SQL Server give "ALTER TABLE
		// [user_account] ALTER COLUMN name " followed by the definition from DbFieldInfo.
		String sql = ((((((("ALTER TABLE " + elvotix.script.DbManipulator.tName(table_name)) + " ") + elvotix.script.DbManipulator.modifyColumnStmt()) + " ") + field_name) + " ") + field_info.toColumnDefinition());
		elvotix.script.DbManipulator.runSql(sql);
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String addColumnStmt()
	{
		if (elvotix.script.DbManipulator.isSqlServer())
		{
			return "ADD";
		}
		else
		{
			return "ADD COLUMN";
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void addColumn(String table_name, String field_name, elvotix.script.DbFieldInfo field_info)
	{
		String sql = ((((((("ALTER TABLE " + elvotix.script.DbManipulator.tName(table_name)) + " ") + elvotix.script.DbManipulator.addColumnStmt()) + " ") + field_name) + " ") + field_info.toColumnDefinition());
		elvotix.script.DbManipulator.runSql(sql);
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void removeColumn(String table, String column)
	{
		elvotix.script.DbManipulator.runSql(((("ALTER TABLE " + elvotix.script.DbManipulator.tName(table)) + " DROP COLUMN ") + column));
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void createTable(String table, haxe.ds.StringMap<elvotix.script.DbFieldInfo> fields)
	{
		// Columns follow the map's key iteration order. The first flag puts a comma only between
		// definitions, and an empty map yields "CREATE TABLE t ()".
		String sql = (("CREATE TABLE " + elvotix.script.DbManipulator.tName(table)) + " (");
		boolean first = true;
		{
			Object fieldNames = fields.keys();
			while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(fieldNames, "hasNext", null)))
			{
				String field_name = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(fieldNames, "next", null));
				if (!first)
				{
					sql = sql + ",";
				}
				else
				{
					first = false;
				}
				sql = ((sql + field_name) + " ") + fields.get(field_name).toColumnDefinition();
			}
		}
		sql = sql + ")";
		elvotix.script.DbManipulator.runSql(sql);
	}
	
	
	public static   sys.db.ResultSet runSql(String sql)
	{
		return elvotix.ElvotixDbRecord.runSql(sql, elvotix.script.DbManipulator.connection);
	}
	
	
	@SuppressWarnings("unchecked")
	public static   void createOrAlterTable(String tableName, haxe.ds.StringMap<elvotix.script.DbFieldInfo> fields)
	{
		// The name is wrapped in a one-element Array so that the filter closure can capture it.
		final Array<String> tableNames = new Array<String>(new String[]{tableName});
		elvotix.script.DbManipulator.connection = elvotix.ElvotixDbRecord.createConnection();
		try
		{
			List<String> oldTableNames = DbManipulator.getTables();
			// The table counts as existing when any listed name matches it ignoring case; an empty
			// filter result means it must be created.
			boolean createTable = oldTableNames.filter(new DbManipulator_createOrAlterTable_89__Fun(tableNames)).isEmpty();
			if (createTable)
			{
				elvotix.script.DbManipulator.output(("Creating table " + tableNames.__get(0)));
				elvotix.script.DbManipulator.createTable(tableNames.__get(0), fields);
			}
			else
			{
				// Columns missing from the new field map are dropped before any column is added or
				// altered.
				haxe.ds.StringMap<elvotix.script.DbFieldInfo> oldFields = elvotix.script.DbManipulator.getFieldsFrom(tableNames.__get(0));
				{
					Object oldFieldNames = oldFields.keys();
					while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(oldFieldNames, "hasNext", null)))
					{
						String oldFieldName = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(oldFieldNames, "next", null));
						if (!fields.exists(oldFieldName))
						{
							elvotix.script.DbManipulator.output((((("Removing field '" + oldFieldName) + "' from ") + tableNames.__get(0))));
							elvotix.script.DbManipulator.removeColumn(tableNames.__get(0), oldFieldName);
						}
					}
				}
				{
					Object newFieldNames = fields.keys();
					while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(newFieldNames, "hasNext", null)))
					{
						String newFieldName = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(newFieldNames, "next", null));
						// Columns present on both sides are altered only when DbFieldInfo.equals
						// reports a difference.
						if (!oldFields.exists(newFieldName))
						{
							elvotix.script.DbManipulator.output((((("Adding field: '" + newFieldName) + "' to ") + tableNames.__get(0))));
							elvotix.script.DbManipulator.addColumn(tableNames.__get(0), newFieldName, fields.get(newFieldName));
						}
						else if (!oldFields.get(newFieldName).equals(fields.get(newFieldName)))
						{
							elvotix.script.DbManipulator.output((((("Modifying column '" + newFieldName) + "' on ") + tableNames.__get(0))));
							elvotix.script.DbManipulator.modifyColumn(tableNames.__get(0), newFieldName, fields.get(newFieldName));
						}
					}
				}
			}
			// The connection is closed here on success and in the catch block on failure.
			elvotix.script.DbManipulator.connection.close();
		}
		catch (java.lang.Throwable caught)
		{
			Object err = caught;
			if (err instanceof HaxeException)
			{
				// The Haxe payload is unwrapped before HaxeException.wrap, so the original error
				// object is rethrown rather than a nested wrapper.
				err = ((HaxeException) caught).obj;
			}
			elvotix.script.DbManipulator.connection.close();
			throw HaxeException.wrap(err);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static   List<String> getTables()
	{
		// MySQL's SHOW TABLES names its result column after the database, so the database "shop"
		// is read from "Tables_in_shop". SQL Server queries information_schema by catalog and
		// reads TABLE_NAME.
		String sql = "SHOW TABLES";
		String fieldName = ("Tables_in_" + elvotix.config.DatabaseConfig.getDatabase());
		if (elvotix.script.DbManipulator.isSqlServer())
		{
			sql = ("SELECT * FROM information_schema.tables where table_catalog = \'" + elvotix.config.DatabaseConfig.getDatabase());
			sql = sql + "\'";
			fieldName = "TABLE_NAME";
		}
		sys.db.ResultSet result = elvotix.script.DbManipulator.runSql(sql);
		List<String> tables = new List<String>();
		while (result.hasNext())
		{
			tables.add(haxe.lang.Runtime.toString(Reflect.field(result.next(), fieldName)));
		}
		return tables;
	}
	
	
	@SuppressWarnings("unchecked")
	public static   haxe.ds.StringMap<elvotix.script.DbFieldInfo> getFieldsFrom(String table)
	{
		// Results are keyed by column name, so a repeated name keeps only its last row. Each whole
		// row is passed to DbFieldInfo.createFromServerDescription. The table name is not
		// bracketed here.
		String sql = ("SHOW FIELDS FROM " + table);
		String fieldName = "Field";
		if (elvotix.script.DbManipulator.isSqlServer())
		{
			sql = "SELECT * FROM information_schema.columns where table_catalog = \'";
			sql = ((sql + elvotix.config.DatabaseConfig.getDatabase()) + "\' and table_name = \'") + table;
			sql = sql + "\'";
			fieldName = "COLUMN_NAME";
		}
		sys.db.ResultSet result = elvotix.script.DbManipulator.runSql(sql);
		haxe.ds.StringMap<elvotix.script.DbFieldInfo> fields = new haxe.ds.StringMap<elvotix.script.DbFieldInfo>();
		while (result.hasNext())
		{
			Object fieldDescription = result.next();
			fields.set(haxe.lang.Runtime.toString(Reflect.field(fieldDescription, fieldName)), elvotix.script.DbFieldInfo.createFromServerDescription(fieldDescription));
		}
		return fields;
	}
	
	
	public static Object __hx_createEmpty()
	{
		return new DbManipulator(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static Object __hx_create(Array arr)
	{
		return new DbManipulator();
	}
	
	
}
