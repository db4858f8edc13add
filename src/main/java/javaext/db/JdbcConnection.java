/*
 * A sys.db.Connection over JDBC. A request runs the SQL as given and hands back its rows, each an
 * object whose fields are the column labels, with SQL dates as haxe.root.Date and decimals as
 * Double. The servers differ in their URL and in how a string literal is escaped.
 */
package javaext.db;

import haxe.lang.HaxeException;
import haxe.lang.Runtime;

public abstract class JdbcConnection implements sys.db.Connection
{
	protected JdbcConnection(String url, Object params)
	{
		try
		{
			this.cnx = java.sql.DriverManager.getConnection(url, param(params, "user"), param(params, "pass"));
		}
		catch (java.sql.SQLException e)
		{
			throw HaxeException.wrap(e);
		}
	}
	
	
	private final java.sql.Connection cnx;
	
	private int lastId;
	
	protected static String param(Object params, String name)
	{
		return Runtime.toString(Runtime.getField(params, name, false));
	}
	
	
	public sys.db.ResultSet request(String sql)
	{
		boolean isInsert = sql.trim().toUpperCase().startsWith("INSERT");
		final java.util.ArrayList<Object> rows = new java.util.ArrayList<Object>();
		try (java.sql.Statement stmt = this.cnx.createStatement())
		{
			if (stmt.execute(sql, isInsert ? java.sql.Statement.RETURN_GENERATED_KEYS : java.sql.Statement.NO_GENERATED_KEYS))
			{
				java.sql.ResultSet rs = stmt.getResultSet();
				java.sql.ResultSetMetaData md = rs.getMetaData();
				while (rs.next())
				{
					haxe.lang.DynamicObject row = new haxe.lang.DynamicObject(new haxe.root.Array<String>(new String[]{}), new haxe.root.Array<Object>(new Object[]{}), new haxe.root.Array<String>(new String[]{}), new haxe.root.Array<Object>(new Object[]{}));
					for (int i = 1; i <= md.getColumnCount(); i++)
					{
						row.__hx_setField(md.getColumnLabel(i), value(rs.getObject(i)), false);
					}
					
					rows.add(row);
				}
			}
			else if (isInsert)
			{
				java.sql.ResultSet keys = stmt.getGeneratedKeys();
				this.lastId = keys.next() ? keys.getInt(1) : 0;
			}
		}
		catch (java.sql.SQLException e)
		{
			throw HaxeException.wrap(e);
		}
		
		return new sys.db.ResultSet()
		{
			private int pos = 0;
			
			public boolean hasNext()
			{
				return ( this.pos < rows.size() );
			}
			
			
			public Object next()
			{
				return rows.get(this.pos++);
			}
			
			
			// The given column of the row that next would give
			public int getIntResult(int column)
			{
				Object row = rows.get(this.pos);
				return Runtime.toInt(haxe.root.Reflect.field(row, haxe.root.Reflect.fields(row).__get(column)));
			}
		};
	}
	
	
	private static Object value(Object v)
	{
		if (( v instanceof java.util.Date ))
		{
			java.time.LocalDateTime t = new java.sql.Timestamp(( (java.util.Date) v ).getTime()).toLocalDateTime();
			return new haxe.root.Date(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
		}
		
		return ( v instanceof java.math.BigDecimal ) ? ((Object) ( (java.math.BigDecimal) v ).doubleValue()) : v;
	}
	
	
	public void close()
	{
		try
		{
			this.cnx.close();
		}
		catch (java.sql.SQLException e)
		{
			throw HaxeException.wrap(e);
		}
	}
	
	
	public int lastInsertId()
	{
		return this.lastId;
	}
}
