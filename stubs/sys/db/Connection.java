/*
 * Stands in for the Haxe 3 Java runtime: a connection to a database; javaext.db implements it.
 */
package sys.db;

public interface Connection
{
	public ResultSet request(String sql);
	public void close();
	public String escape(String s);
	public int lastInsertId();
}
