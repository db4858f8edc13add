/*
 * Connections to MySQL and MariaDB through the MariaDB JDBC driver.
 */
package javaext.db;

public class Mysql extends JdbcConnection
{
	private Mysql(String url, Object params)
	{
		super(url, params);
	}
	
	
	// params holds host, port, database, user, pass and socket (used when not empty)
	public static sys.db.Connection connect(Object params)
	{
		String socket = param(params, "socket");
		String url = "jdbc:mariadb://" + param(params, "host") + ":" + param(params, "port") + "/" + param(params, "database");
		return new Mysql(url + ( ( socket == null || socket.isEmpty() ) ? "" : ( "?localSocket=" + socket ) ), params);
	}
	
	
	// For a quoted string literal
	public String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\0", "\\0").replace("\n", "\\n").replace("\r", "\\r").replace("\u001a", "\\Z");
	}
}
