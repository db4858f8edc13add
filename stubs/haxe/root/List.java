/*
 * Stands in for the Haxe 3 Java runtime: the Haxe List, kept in the order items are added.
 */
package haxe.root;

public class List<T>
{
	@SuppressWarnings("unchecked")
	private final Array<T> items = new Array<T>((T[]) new Object[]{});
	
	public void add(T item)
	{
		this.items.push(item);
	}
	
	
	public T first()
	{
		return this.items.__get(0);
	}
	
	
	public boolean isEmpty()
	{
		return ( this.items.length == 0 );
	}
	
	
	// The items for which f answers true
	public List<T> filter(haxe.lang.Function f)
	{
		List<T> ret = new List<T>();
		for (int i = 0; i < this.items.length; i++)
		{
			if (haxe.lang.Runtime.toBool(f.__hx_invoke1_o(0.0, this.items.__get(i))))
			{
				ret.add(this.items.__get(i));
			}
		}
		
		return ret;
	}
	
	
	public _Array.ArrayIterator<T> iterator()
	{
		return new _Array.ArrayIterator<T>(this.items);
	}
}
