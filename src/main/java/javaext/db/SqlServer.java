/*
 * Connections to SQL Server through Microsoft's JDBC driver.
 */
package javaext.db;

public class SqlServer extends JdbcConnection
{
	private SqlServer(String url, Object params)
	{
		super(url, params);
	}
	
	
	// params holds host, port, database, user and pass. The driver encrypts by default and then
	// refuses a self-signed certificate, which no setting can change: connect unencrypted.
	public static sys.db.Connection connect(Object params)
	{
		return new SqlServer("jdbc:sqlserver://" + param(params, "host") + ":" + param(params, "port") + ";databaseName=" + param(params, "database") + ";encrypt=false", params);
	}
	
	
	// For a quoted string literal
	public String escape(String s)
	{
		return s.replace("'", "''");
	}
}
