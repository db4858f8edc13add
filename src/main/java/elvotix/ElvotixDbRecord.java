/*
 * Maps record classes to database tables. It derives table names from class names and builds
 * SELECT statements from an options object whose fields are conditions, join, include, select,
 * order and limit. Values are escaped and substituted for '?' placeholders, and each result row
 * becomes a new instance filled through initFromResult. Instance methods insert, update and
 * destroy write the record back using getFieldNames, and save picks insert or update by whether id
 * is 0. countAll, findAllType, insert, update and destroy take an optional connection; when it is
 * null they open their own, close it once the work is done, and only then rethrow any error they
 * caught (destroy instead returns false).
 */
package elvotix;

import _Array.ArrayIterator;

import elvotix.config.DatabaseConfig;
import elvotix.util.StringUtil;

import haxe.ds.StringMap;
import haxe.lang.Closure;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HaxeException;
import haxe.lang.StringExt;
import haxe.root.Array;
import haxe.root.Date;
import haxe.root.List;
import haxe.root.Reflect;
import haxe.root.Std;
import haxe.root.Type;
import haxe.root.ValueType;

import javaext.db.Mysql;
import javaext.db.SqlServer;

import sys.db.Connection;
import sys.db.ResultSet;

public class ElvotixDbRecord extends ElvotixBaseRecord
{
	/**
	 * Returned by createConnection when the configured type is neither sqlserver nor mysql, and
	 * closed by closeConnection; nothing in this class assigns it.
	 */
	public static Connection connection;
	/**
	 * 0 means the record has not been inserted (see isNew); insert sets it from the generated key,
	 * and update and destroy target the row with this id.
	 */
	public int id;
	/**
	 * Columns from the last loaded row that match no instance field, keyed by raw column name with
	 * values turned into strings; null until initFromResult receives a non-null row.
	 */
	public StringMap<String> _joinedFields;

	/**
	 * Builds the object without running the body of __hx_ctor_elvotix_ElvotixDbRecord; used by
	 * __hx_createEmpty.
	 */
	public ElvotixDbRecord(EmptyObject empty)
	{
		super(EmptyObject.EMPTY);
	}

	public ElvotixDbRecord()
	{
		__hx_ctor_elvotix_ElvotixDbRecord(this);
	}

	public static void __hx_ctor_elvotix_ElvotixDbRecord(ElvotixDbRecord record)
	{
	}

	/**
	 * A conditions array holds a SQL fragment at index 0 followed by the values for its '?'
	 * placeholders in order. Merging joins the fragments with " and " and appends the new values,
	 * so ["a = ?", 1] and ["b = ?", 2] give ["a = ? and b = ?", 1, 2]. Element 0 of the first
	 * array is overwritten in place, and splice also removes the values from newConditions. If
	 * either argument is null, the other is returned.
	 */
	public static Array mergeConditions(Array conditions, Array newConditions)
	{
		if (conditions == null)
		{
			conditions = newConditions;
		}
		else if (newConditions != null)
		{
			conditions.__set(0, Std.string(conditions.__get(0)) + " and " + Std.string(newConditions.__get(0)));
			conditions = conditions.concat(newConditions.splice(1, newConditions.length - 1));
		}
		return conditions;
	}

	/**
	 * Strips the package from the class name and tableizes the rest through StringUtil. For
	 * sqlserver the name is wrapped in square brackets so that server reads it as a quoted
	 * identifier.
	 */
	public static <T> String tableNameForClass(Class<T> cls)
	{
		String className = Type.getClassName(cls);
		String tableName = StringUtil.tableize(StringUtil.removePackageNameFromClassName(className));
		if (haxe.lang.Runtime.valEq(DatabaseConfig.getType(), "sqlserver"))
		{
			tableName = "[" + tableName + "]";
		}
		return tableName;
	}

	/**
	 * Goes through findByType on the id column with a connection of its own and returns the first
	 * matching record.
	 */
	public static <T> T findById(Class<T> cls, Object id)
	{
		List list = findByType(cls, "id", id);
		if (list != null)
			return (T) list.first();
		else
			return null;
	}

	public static <T> List<T> findByType(Class<T> cls, String fieldName, Object fieldValue)
	{
		// A String value that starts or ends with % switches the test to LIKE, so "%son" matches
		// by suffix. Any other value, including non-strings, is compared with =. The value then
		// becomes the single placeholder value of a one-entry conditions option.
		String cond = " = ";
		if (fieldValue instanceof String)
		{
			String value = haxe.lang.Runtime.toString(fieldValue);
			if (value.startsWith("%") || value.endsWith("%"))
				cond = " LIKE ";
		}

		Array conditions = new Array<>(new String[]{fieldName + cond + "?", haxe.lang.Runtime.toString(fieldValue)});
		return findAllType(cls,
				new DynamicObject(new Array<String>(new String[]{"conditions"}), new Array<Object>(new Object[]{conditions}),
				new Array<String>(new String[0]), new Array<Object>(new Object[0])), null);
	}

	/**
	 * Walks conditions[0] left to right and replaces each '?' with the next value, quoted and
	 * escaped by the connection; booleans become '1' or '0'. For example, ["name = ? and age = ?",
	 * "bob", 3] gives "where name = 'bob' and age = '3'". Returns an empty string when options is
	 * null, has no conditions field, or that field is null.
	 */
	public static String createWhere(Object options, Connection connection)
	{
		if (options != null && Reflect.hasField(options, "conditions"))
		{
			Array conditions = (Array) haxe.lang.Runtime.getField(options, "conditions", false);
			if (conditions == null)
				return "";

			String querySql = haxe.lang.Runtime.toString(conditions.__get(0));
			int count = 1;
			int idx = StringExt.indexOf(querySql, "?", null);
			while (idx > -1)
			{
				Logger.logDebug("idx=" + idx);
				Object value = conditions.__get(count);
				if (value instanceof Boolean)
				{
					if (haxe.lang.Runtime.toBool(value)) value = "1"; else value = "0";
				}
				// Escaping goes through the connection so that the quoting rules match the
				// database actually in use.
				String escaped = "'" + escape(connection, haxe.lang.Runtime.toString(value)) + "'";
				querySql = StringExt.substr(querySql, 0, idx)
						+ escaped + StringExt.substr(querySql, idx + 1, null);
				// search after the inserted value so a '?' inside it is not taken for a placeholder
				idx = StringExt.indexOf(querySql, "?", idx + escaped.length());
				// The count is checked after every substitution: the 20th placeholder raises it to
				// 21 and throws, so at most 19 placeholders can be filled.
				if (++count > 20) throw HaxeException.wrap("Too many conditions: " + count);
			}
			return "where " + querySql;
		}

		return "";
	}

	/**
	 * Appends the raw join and include strings, each padded with spaces, into the SQL text as they
	 * are given; a missing or null entry is skipped.
	 */
	public static String createJoins(Object options)
	{
		String joins = "";
		if (options != null)
		{
			if (Reflect.hasField(options, "join"))
			{
				String join = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(options, "join", false));
				if (join != null)
				{
					joins = joins + " " + join + " ";
				}
			}
			if (Reflect.hasField(options, "include")
					&& haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(options, "include", false)) != null)
			{
				joins = joins + " " + Std.string(haxe.lang.Runtime.getField(options, "include", false)) + " ";
			}
		}
		return joins;
	}

	/**
	 * Joins come before the where clause so that the combined text fits between the table name and
	 * ORDER BY in createSql.
	 */
	public static String createJoinsAndWhere(Object options, Connection connection)
	{
		return createJoins(options) + createWhere(options, connection);
	}

	/**
	 * An Int limit n gives " LIMIT n". An array [offset, count] gives " LIMIT offset,count", so
	 * [20, 10] gives " LIMIT 20,10". A null or absent limit gives an empty string.
	 */
	public static String getLimit(Object options)
	{
		if (options != null && Reflect.hasField(options, "limit"))
		{
			Object limit = haxe.lang.Runtime.getField(options, "limit", false);
			if (Type.typeof(limit) == ValueType.TInt)
			{
				return " LIMIT " + Std.string(limit);
			}
			Array limitArray = (Array) limit;
			if (limitArray != null)
			{
				return " LIMIT " + haxe.lang.Runtime.toInt(limitArray.__get(0)) + ","
						+ haxe.lang.Runtime.toInt(limitArray.__get(1));
			}
		}
		return "";
	}

	/**
	 * The order string is appended verbatim after ORDER BY; a missing or null value adds nothing.
	 */
	public static String getOrderBy(Object options)
	{
		if (options != null && Reflect.hasField(options, "order"))
		{
			String order = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(options, "order", false));
			if (order != null) return " ORDER BY " + order;
		}
		return "";
	}

	/**
	 * True only when include is present and non-null; findAllType then selects * so the columns of
	 * the included tables come back too.
	 */
	public static boolean hasInclusions(Object options)
	{
		return (options != null && Reflect.hasField(options, "include")
				&& haxe.lang.Runtime.getField(options, "include", false) != null);
	}

	/**
	 * Assembles the clauses in the order SQL requires: columns, FROM table, joins and where, ORDER
	 * BY, then LIMIT.
	 */
	public static <T> String createSql(String columns, Class<T> cls, String joinsAndWhere, Object options)
	{
		String tableName = tableNameForClass(cls);
		return "SELECT " + columns + " FROM " + tableName + " " + joinsAndWhere + getOrderBy(options) + getLimit(options);
	}

	/**
	 * Runs count(*) with the same joins, where, order and limit as a find, and returns the integer
	 * in the first column of the result.
	 */
	public static <T> int countAll(Class<T> cls, Object options, Connection connection)
	{
		boolean hasConnection = connection != null;
		Object err = null;
		if (!hasConnection)
		{
			connection = createConnection();
		}
		int intOut = -1;
		try
		{
			String sqlStr = createSql("count(*)", cls, createJoinsAndWhere(options, connection), options);
			intOut = runSql(sqlStr, connection).getIntResult(0);
		}
		catch (Throwable e)
		{
			// Unwraps a HaxeException so that the original thrown value is rewrapped once and
			// rethrown after the connection is closed.
			Object caught = e;
			if (caught instanceof HaxeException)
			{
				caught = ((HaxeException) e).obj;
			}
			err = caught;
		}
		// Only a connection opened here is closed; a connection supplied by the caller stays open
		// for further calls.
		if (!hasConnection)
		{
			connection.close();
		}
		if (err != null) throw HaxeException.wrap(err);
		return intOut;
	}

	/**
	 * Column choice: an explicit select option wins; otherwise include selects *, and a plain
	 * query selects table.* so only this table's columns fill the record. Each row produces a
	 * fresh no-argument instance of cls, filled by calling its initFromResult reflectively. No
	 * rows give an empty list, not null.
	 */
	public static <T> List<T> findAllType(Class<T> cls, Object options, Connection connection)
	{
		boolean hasConnection = connection != null;
		Object err = null;
		List outputList = new List<>();
		if (!hasConnection)
		{
			connection = createConnection();
		}
		try
		{
			String tableName = tableNameForClass(cls);
			String columns = tableName + ".*";
			if (options != null && Reflect.hasField(options, "select")
					&& haxe.lang.Runtime.getField(options, "select", false) != null)
			{
				columns = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(options, "select", false));
			}
			else if (hasInclusions(options))
			{
				columns = "*";
			}
			ResultSet results = runSql(createSql(columns, cls, createJoinsAndWhere(options, connection), options), connection);
			while (results.hasNext())
			{
				Object foundObject = Type.createInstance(cls, new Array<>(new Object[0]));
				Reflect.callMethod(foundObject, haxe.lang.Runtime.getField(foundObject, "initFromResult", false),
						new Array<>(new Object[]{results.next()}));
				// add the instantiated object to our list
				outputList.add(foundObject);
			}
		}
		catch (Throwable e)
		{
			Object caught = e;
			if (caught instanceof HaxeException)
			{
				caught = ((HaxeException) e).obj;
			}
			err = caught;
		}
		if (!hasConnection)
		{
			connection.close();
		}
		if (err != null) throw HaxeException.wrap(err);
		return outputList;
	}

	public static <T, U> List<U> findAssociated(T ownerObj, Class<U> cls)
	{
		// The foreign key column is named after the owner's table followed by "_id", and its value
		// is the owner's id field.
		String fieldName = tableNameForClass(Type.getClass(ownerObj)) + "_id";
		return findByType(cls, fieldName, haxe.lang.Runtime.getField(ownerObj, "id", false));
	}

	/**
	 * Reads the owner field named by camelizing the lowercased parent table name plus "_id",
	 * converts it to an int, and loads the parent with that id.
	 */
	public static <T, U> U findParent(T ownerObj, Class<U> cls)
	{
		String tableName = tableNameForClass(cls).toLowerCase();
		return findById(cls, haxe.lang.Runtime.toInt(Reflect.field(ownerObj, StringUtil.camelizeWithFirstAsLower(tableName + "_id"))));
	}

	/**
	 * Builds credentials from DatabaseConfig with an empty socket. sqlserver and mysql each get a
	 * new connection; any other type returns the static connection field as it stands.
	 */
	public static Connection createConnection()
	{
		String user = DatabaseConfig.getUser();
		String password = DatabaseConfig.getPassword();
		String host = DatabaseConfig.getHost();
		Object port = DatabaseConfig.getPort();
		String database = DatabaseConfig.getDatabase();
		DynamicObject credentials = new DynamicObject(new Array<String>(new String[]{"database", "host", "pass", "port",
				"socket", "user"}), new Array<Object>(new Object[]{database, host, password, port, "", user}),
				new Array<String>(new String[0]), new Array<Object>(new Object[0]));

		String type = DatabaseConfig.getType();
		if (haxe.lang.Runtime.valEq(type, "sqlserver"))
		{
			return SqlServer.connect(credentials);
		}
		if (haxe.lang.Runtime.valEq(type, "mysql"))
		{
			return Mysql.connect(credentials);
		}
		return connection;
	}

	/**
	 * Closes only the shared static connection and leaves the field set afterwards.
	 */
	public static void closeConnection()
	{
		if (connection != null)
		{
			connection.close();
		}
	}

	/**
	 * Every statement is logged at info level before it runs.
	 */
	public static ResultSet runSql(String sqlStr, Connection connection)
	{
		Logger.logInfo(sqlStr);
		return connection.request(sqlStr);
	}

	/**
	 * lastInsertId is read right after the request on the same connection, so it refers to the row
	 * just inserted.
	 */
	public static int runSqlAndReturnId(String sqlStr, Connection connection)
	{
		Logger.logInfo(sqlStr);
		connection.request(sqlStr);
		return connection.lastInsertId();
	}

	public static String escape(Connection connection, String s)
	{
		return connection.escape(s);
	}

	public static Object __hx_createEmpty()
	{
		return new ElvotixDbRecord(EmptyObject.EMPTY);
	}

	public static Object __hx_create(Array args)
	{
		return new ElvotixDbRecord();
	}

	/**
	 * Each column name is camelized. If the class declares an instance field with that name, the
	 * value is set on it and the raw column name goes into _fieldNames; otherwise the value is
	 * stored as a string in _joinedFields. Both collections are replaced on every call, and a null
	 * row leaves all state unchanged.
	 */
	public void initFromResult(Object mr)
	{
		if (mr == null) return;

		Array objectFields = Reflect.fields(mr);
		Array instanceFields = Type.getInstanceFields(Type.getClass(this));
		_fieldNames = new List<>();
		_joinedFields = new StringMap<>();
		int i = 0;
		int length = objectFields.length;
		while (i < length)
		{
			String objectField = (String) objectFields.__get(i++);
			String camelizedName = StringUtil.camelizeWithFirstAsLower(objectField);
			if (arrayContains(instanceFields, camelizedName))
			{
				Reflect.setField(this, camelizedName, Reflect.field(mr, objectField));
				_fieldNames.add(objectField);
			}
			else
			{
				_joinedFields.set(objectField, haxe.lang.Runtime.toString(Reflect.field(mr, objectField)));
			}
		}
	}

	public StringMap<String> getJoinedFields()
	{
		return _joinedFields;
	}

	/**
	 * Returns null both when no row has been loaded and when the key is absent.
	 */
	public Object getJoinedField(String key)
	{
		if (_joinedFields == null) return null;

		return _joinedFields.get(key);
	}

	/**
	 * True once any row has been loaded, even if every column matched a field and the map is
	 * empty.
	 */
	public boolean hasJoinedFields()
	{
		return _joinedFields != null;
	}

	public boolean isNew()
	{
		return (id == 0);
	}

	/**
	 * Looks up an instance field by name through reflection; insert and update read their values
	 * this way.
	 */
	public Object fieldValue(String fieldName)
	{
		Logger.logDebug("field:" + fieldName);
		return Reflect.field(this, fieldName);
	}

	/**
	 * Linear scan using value equality rather than reference equality for the strings.
	 */
	public boolean arrayContains(Array<String> arr, String fieldName)
	{
		int i = 0;
		int length = arr.length;
		while (i < length)
		{
			if (haxe.lang.Runtime.valEq(arr.__get(i++), fieldName)) return true;
		}
		return false;
	}

	public String tableName()
	{
		return tableNameForClass(Type.getClass(this));
	}

	public <U> List<U> findAssociatedRecords(Class<U> cls)
	{
		return findAssociated(this, cls);
	}

	public <U> U findOwnerRecord(Class<U> cls)
	{
		return findParent(this, cls);
	}

	/**
	 * Timestamps are set only on classes that actually declare the field; the others are left
	 * untouched.
	 */
	public void updateCreatedAt()
	{
		if (Reflect.hasField(this, "createdAt"))
			haxe.lang.Runtime.setField(this, "createdAt", Date.now());
	}

	public void updateUpdatedAt()
	{
		if (Reflect.hasField(this, "updatedAt"))
			haxe.lang.Runtime.setField(this, "updatedAt", Date.now());
	}

	/**
	 * Defaults are filled first, so the timestamps set afterwards replace any default given for
	 * those fields.
	 */
	public void fillInDefaultsAndCreatedAt()
	{
		fillInDefaults();
		updateCreatedAt();
		updateUpdatedAt();
	}

	/**
	 * Sets both timestamps and then builds the column list from getFieldNames, tableized and
	 * skipping id. Values are quoted and escaped, booleans become '0' or '1', and null becomes an
	 * unquoted NULL, so "bo", true, null give "'bo','1',NULL".
	 */
	public void insert(Connection ownConnection)
	{
		boolean hasConnection = ownConnection != null;
		Object err = null;
		if (!hasConnection)
		{
			ownConnection = createConnection();
		}

		try
		{
			updateCreatedAt();
			updateUpdatedAt();

			String sqlStr = "INSERT INTO " + tableName();
			String fieldNamesStr = "";
			String fieldValues = "";
			boolean isFirstField = true;

			Object fields = getFieldNames().iterator();
			while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(fields, "hasNext", null)))
			{
				String field = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(fields, "next", null));
				if (!haxe.lang.Runtime.valEq(field, "id"))
				{
					Object fieldValue = fieldValue(field);
					if (haxe.lang.Runtime.eq(fieldValue, false))
					{
						// booleans are stored as 0 and 1
						fieldValue = "0";
					}
					else if (haxe.lang.Runtime.eq(fieldValue, true))
					{
						fieldValue = "1";
					}
					// Separators go before every field except the first, so neither list ends with
					// a trailing comma.
					if (!isFirstField)
					{
						fieldNamesStr = fieldNamesStr + ",";
						fieldValues = fieldValues + ",";
					}
					fieldNamesStr = fieldNamesStr + StringUtil.tableize(field);
					if (fieldValue != null)
					{
						fieldValues = fieldValues + "'" + escape(ownConnection, haxe.lang.Runtime.toString(fieldValue)) + "'";
					}
					else
					{
						fieldValues = fieldValues + "NULL";
					}
					isFirstField = false;
				}
			}

			// Storing the generated key makes isNew false, so the next save updates this row
			// instead of inserting a new one.
			id = runSqlAndReturnId(sqlStr + " (" + fieldNamesStr + ") VALUES (" + fieldValues + ")", ownConnection);
		}
		catch (Throwable e)
		{
			Object caught = e;
			if (caught instanceof HaxeException)
			{
				caught = ((HaxeException) e).obj;
			}
			err = caught;
		}
		if (!hasConnection)
		{
			ownConnection.close();
		}
		if (err != null) throw HaxeException.wrap(err);
	}

	/**
	 * Deletes the row whose ID equals this record's id. On failure the connection is closed first,
	 * then the message goes to _error and the log, and false is returned instead of throwing.
	 */
	public boolean destroy(Connection ownConnection)
	{
		boolean hasConnection = ownConnection != null;
		Object err = null;
		if (!hasConnection)
		{
			ownConnection = createConnection();
		}
		try
		{
			String sqlStr = "DELETE FROM " + tableName() + " WHERE ID = "
					+ escape(ownConnection, Std.string(id));
			runSql(sqlStr, ownConnection);
		}
		catch (Throwable e)
		{
			Object caught = e;
			if (caught instanceof HaxeException)
			{
				caught = ((HaxeException) e).obj;
			}
			err = caught;
		}
		if (!hasConnection)
		{
			ownConnection.close();
		}
		if (err != null)
		{
			_error = haxe.lang.Runtime.toString(err);

			Logger.logError("during deletion of " + Std.string(this) + ": " + Std.string(err));

			return false;
		}

		return true;
	}

	/**
	 * Refreshes only updatedAt and writes "column = 'value'" for every field name except id, with
	 * null as NULL and booleans as '0' or '1'. The row is matched by its quoted id.
	 */
	public void update(Connection ownConnection)
	{
		boolean hasConnection = ownConnection != null;
		Object err = null;
		if (!hasConnection)
		{
			ownConnection = createConnection();
		}

		try
		{
			updateUpdatedAt();

			String sqlStr = "UPDATE " + tableName() + " SET ";
			String assignments = "";
			boolean isFirstField = true;

			Object fields = getFieldNames().iterator();
			while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(fields, "hasNext", null)))
			{
				String field = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(fields, "next", null));
				String fieldStr = StringUtil.tableize(field);
				if (!haxe.lang.Runtime.valEq(field, "id"))
				{
					Object fieldValue = fieldValue(field);
					if (haxe.lang.Runtime.eq(fieldValue, false))
					{
						// booleans are stored as 0 and 1
						fieldValue = "0";
					}
					else if (haxe.lang.Runtime.eq(fieldValue, true))
					{
						fieldValue = "1";
					}
					// The comma is placed before each assignment after the first, keeping the SET
					// list well formed.
					if (!isFirstField) assignments = assignments + ",";
					if (fieldValue != null)
					{
						assignments = assignments + fieldStr + " = '"
								+ escape(ownConnection, haxe.lang.Runtime.toString(fieldValue)) + "' ";
					}
					else
					{
						assignments = assignments + fieldStr + " = NULL ";
					}
					isFirstField = false;
				}
			}

			runSql(sqlStr + assignments + " WHERE id = '" + id + "'", ownConnection);
		}
		catch (Throwable e)
		{
			Object caught = e;
			if (caught instanceof HaxeException)
			{
				caught = ((HaxeException) e).obj;
			}
			err = caught;
		}
		if (!hasConnection)
		{
			ownConnection.close();
		}
		if (err != null) throw HaxeException.wrap(err);
	}

	/**
	 * Each listed name is used directly as a field name. A missing key, or a value whose string
	 * form is empty, sets the field to null, so an empty form input "" clears it.
	 */
	public void updateFromHash(StringMap params, Array<String> fieldNames)
	{
		ArrayIterator objectProperties = new ArrayIterator<>(fieldNames);
		while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(objectProperties, "hasNext", null)))
		{
			String parameterKey = haxe.lang.Runtime.toString(
					haxe.lang.Runtime.callField(objectProperties, "next", null));
			Object parameterValue = params.get(parameterKey);
			if (parameterValue != null && Std.string(parameterValue).length() > 0)
			{
				Reflect.setField(this, parameterKey, parameterValue);
			}
			else
			{
				Reflect.setField(this, parameterKey, null);
			}
		}
	}

	/**
	 * beforeSave and clearErrors run before the branch. New records get their defaults and then
	 * validation, and existing ones only validation. A failed validation returns false without
	 * touching the database. Any thrown error sets _error to "System error", is logged, and is
	 * rethrown.
	 */
	public boolean save()
	{
		try
		{
			beforeSave();
			clearErrors();

			if (isNew())
			{
				fillInDefaults();

				if (!validate())
				{
					return false;
				}
				insert(null);
				return true;
			}
			else
			{
				if (!validate()) return false;
				update(null);
				return true;
			}
		}
		catch (Throwable e)
		{
			Object err = e;
			if (err instanceof HaxeException)
			{
				err = ((HaxeException) e).obj;
			}
			_error = "System error";
			Logger.logError("during saving of " + Std.string(this) + ": " + Std.string(err));
			throw HaxeException.wrap(err);
		}
	}

	/**
	 * The numeric setter path truncates the double to an int for id.
	 */
	@Override
	public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		switch (field)
		{
			case "id":
				id = (int) value;
				return value;
			default:
				return super.__hx_setField_f(field, value, handleProperties);
		}
	}

	/**
	 * Dynamic assignment of id goes through Runtime.toInt, so non-integer values are converted
	 * rather than stored as they are.
	 */
	@Override
	public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		switch (field)
		{
			case "id":
				id = haxe.lang.Runtime.toInt(value);
				return value;
			case "_joinedFields":
				_joinedFields = (StringMap) value;
				return value;
			default:
				return super.__hx_setField(field, value, handleProperties);
		}
	}

	/**
	 * A method name returns a Closure bound to this, so dynamic code can call it later; id and
	 * _joinedFields return their values, and every other name is passed to the base class.
	 */
	@Override
	public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		switch (field)
		{
			case "findAssociatedRecords":
			case "tableName":
			case "arrayContains":
			case "initFromResult":
			case "insert":
			case "update":
			case "updateUpdatedAt":
			case "updateFromHash":
			case "save":
			case "isNew":
			case "hasJoinedFields":
			case "fieldValue":
			case "getJoinedFields":
			case "findOwnerRecord":
			case "fillInDefaultsAndCreatedAt":
			case "destroy":
			case "updateCreatedAt":
			case "getJoinedField":
				return new Closure(this, field);
			case "id":
				return id;
			case "_joinedFields":
				return _joinedFields;
			default:
				return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
	}

	@Override
	public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		switch (field)
		{
			case "id":
				return id;
			default:
				return super.__hx_getField_f(field, throwErrors, handleProperties);
		}
	}

	/**
	 * Unpacks the arguments by position and casts them to each method's parameter types; methods
	 * that return nothing give null.
	 */
	@Override
	public Object __hx_invokeField(String field, Array args)
	{
		switch (field)
		{
			case "findAssociatedRecords":
				return findAssociatedRecords((Class) args.__get(0));
			case "tableName":
				return tableName();
			case "arrayContains":
				return arrayContains((Array) args.__get(0), haxe.lang.Runtime.toString(args.__get(1)));
			case "initFromResult":
				initFromResult(args.__get(0));
				return null;
			case "insert":
				insert((Connection) args.__get(0));
				return null;
			case "update":
				update((Connection) args.__get(0));
				return null;
			case "updateUpdatedAt":
				updateUpdatedAt();
				return null;
			case "updateFromHash":
				updateFromHash((StringMap) args.__get(0), (Array) args.__get(1));
				return null;
			case "save":
				return save();
			case "isNew":
				return isNew();
			case "hasJoinedFields":
				return hasJoinedFields();
			case "fieldValue":
				return fieldValue(haxe.lang.Runtime.toString(args.__get(0)));
			case "getJoinedFields":
				return getJoinedFields();
			case "findOwnerRecord":
				return findOwnerRecord((Class) args.__get(0));
			case "fillInDefaultsAndCreatedAt":
				fillInDefaultsAndCreatedAt();
				return null;
			case "destroy":
				return destroy((Connection) args.__get(0));
			case "updateCreatedAt":
				updateCreatedAt();
				return null;
			case "getJoinedField":
				return getJoinedField(haxe.lang.Runtime.toString(args.__get(0)));
			default:
				return super.__hx_invokeField(field, args);
		}
	}

	/**
	 * Adds this class's two data fields before the base class adds its own.
	 */
	@Override
	public void __hx_getFields(Array<String> fields)
	{
		fields.push("_joinedFields");
		fields.push("id");
		super.__hx_getFields(fields);
	}
}
