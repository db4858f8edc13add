/*
 * Stands in for the Haxe 3 Java runtime: the rows a request gave, each an object keyed by column.
 */
package sys.db;

public interface ResultSet
{
	public boolean hasNext();
	public Object next();
	public int getIntResult(int column);
}
