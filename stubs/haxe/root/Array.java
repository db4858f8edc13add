/*
 * Stands in for the Haxe 3 Java runtime: the Haxe Array, which reads null past its end and grows
 * when written past it.
 */
package haxe.root;

public class Array<T>
{
	public Array(T[] items)
	{
		for (T item : items)
		{
			this.items.add(item);
		}
		
		this.length = this.items.size();
	}
	
	
	private final java.util.ArrayList<T> items = new java.util.ArrayList<T>();
	
	public int length;
	
	public T __get(int index)
	{
		return ( index >= 0 && index < this.length ) ? this.items.get(index) : null;
	}
	
	
	public T __set(int index, T value)
	{
		while (( this.items.size() <= index ))
		{
			this.items.add(null);
		}
		
		this.items.set(index, value);
		this.length = this.items.size();
		return value;
	}
	
	
	public int push(T value)
	{
		this.items.add(value);
		return this.length = this.items.size();
	}
	
	
	public T pop()
	{
		if (( this.length == 0 ))
		{
			return null;
		}
		
		this.length--;
		return this.items.remove(this.length);
	}
	
	
	@SuppressWarnings("unchecked")
	public Array<T> concat(Array<T> other)
	{
		Array<T> ret = new Array<T>((T[]) this.items.toArray());
		for (int i = 0; i < other.length; i++)
		{
			ret.push(other.__get(i));
		}
		
		return ret;
	}
	
	
	// Removes len items from pos on and returns them
	@SuppressWarnings("unchecked")
	public Array<T> splice(int pos, int len)
	{
		java.util.List<T> removed = this.items.subList(Math.min(pos, this.length), Math.min(pos + len, this.length));
		Array<T> ret = new Array<T>((T[]) removed.toArray());
		removed.clear();
		this.length = this.items.size();
		return ret;
	}
}
