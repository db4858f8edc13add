/*
 * Stands in for the Haxe 3 Java runtime: the Haxe map from strings, its keys in insertion order.
 */
package haxe.ds;

public class StringMap<T>
{
	private final java.util.LinkedHashMap<String, T> map = new java.util.LinkedHashMap<String, T>();
	
	public void set(String key, T value)
	{
		this.map.put(key, value);
	}
	
	
	public T get(String key)
	{
		return this.map.get(key);
	}
	
	
	public boolean exists(String key)
	{
		return this.map.containsKey(key);
	}
	
	
	public _Array.ArrayIterator<String> keys()
	{
		return new _Array.ArrayIterator<String>(new haxe.root.Array<String>(this.map.keySet().toArray(new String[]{})));
	}
}
