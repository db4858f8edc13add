/*
 * Walks a Haxe array from the first element up to a length fixed when the iterator is built,
 * through the usual hasNext/next pair. The constructor hands off to a static helper that sets arr,
 * len and the cursor i. next then reads the element at i and advances it. The other overrides let
 * the dynamic runtime read, write, list and call these members by name, and pass any other name to
 * HxObject.
 */
package _Array;

@SuppressWarnings(value={"rawtypes"})
public  final class ArrayIterator<T>   extends haxe.lang.HxObject
{
	// __hx_createEmpty uses this constructor; it sets nothing, so arr stays null and i and len
	// stay 0 until they are assigned by name.
	public    ArrayIterator(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public    ArrayIterator(haxe.root.Array<T> arr)
	{
		_Array.ArrayIterator.__hx_ctor__Array_ArrayIterator(this, arr);
	}
	
	
	// len is read only once, here, so elements appended to arr later are not visited; for a
	// 3-element array hasNext is true for i = 0, 1 and 2.
	public static  <T_c> void __hx_ctor__Array_ArrayIterator(_Array.ArrayIterator<T_c> iterator, haxe.root.Array<T_c> arr)
	{
		{
			iterator.arr = arr;
			iterator.len = arr.length;
			iterator.i = 0;
		}
	}
	
	
	@SuppressWarnings(value={"unchecked"})
	public static  Object __hx_createEmpty()
	{
		return new ArrayIterator<java.lang.Object>(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	@SuppressWarnings(value={"unchecked"})
	public static  Object __hx_create(haxe.root.Array arr)
	{
		// The dynamic argument array carries the source array at index 0.
		return new ArrayIterator<java.lang.Object>(((haxe.root.Array<java.lang.Object>) (arr.__get(0)) ));
	}
	
	
	public  int i;
	public  int len;
	public  haxe.root.Array<T> arr;
	// Compares the cursor with the length captured at construction, not with the array's current
	// length.
	public final  boolean hasNext()
	{
		return (this.i < this.len);
	}
	
	
	public final  T next()
	{
		// The post-increment returns the element at the current cursor and then advances it: with
		// i = 0 this reads element 0 and leaves i = 1.
		return this.arr.__get(this.i++);
	}
	
	
	// Numeric writes cover only i and len, and the double is truncated to int; arr is an object,
	// so it is set through __hx_setField.
	@Override public  double __hx_setField_f(java.lang.String field, double value, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "i":
				{
					this.i = ((int) (value) );
					return value;
				}
				
				
				case "len":
				{
					this.len = ((int) (value) );
					return value;
				}
				
				
				default:
				{
					return super.__hx_setField_f(field, value, handleProperties);
				}
				
			}
		}
	}
	
	
	@SuppressWarnings(value={"unchecked"})
	@Override public  java.lang.Object __hx_setField(java.lang.String field, java.lang.Object value, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "i":
				{
					this.i = haxe.lang.Runtime.toInt(value);
					return value;
				}
				
				
				case "arr":
				{
					this.arr = ((haxe.root.Array<T>) (value) );
					return value;
				}
				
				
				case "len":
				{
					this.len = haxe.lang.Runtime.toInt(value);
					return value;
				}
				
				
				default:
				{
					return super.__hx_setField(field, value, handleProperties);
				}
				
			}
		}
	}
	
	
	@Override public  java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "i":
				{
					return this.i;
				}
				
				
				case "arr":
				{
					return this.arr;
				}
				
				
				case "len":
				{
					return this.len;
				}
				
				
				case "next":
				{
					// Methods come back as closures bound to this instance, so a later call still
					// moves this iterator's cursor.
					return new haxe.lang.Closure(this, "next");
				}
				
				
				case "hasNext":
				{
					return new haxe.lang.Closure(this, "hasNext");
				}
				
				
				default:
				{
					return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
				}
				
			}
		}
	}
	
	
	@Override public  double __hx_getField_f(java.lang.String field, boolean throwErrors, boolean handleProperties)
	{
		{
			switch (field)
			{
				case "i":
				{
					return this.i;
				}
				
				
				case "len":
				{
					return this.len;
				}
				
				
				default:
				{
					return super.__hx_getField_f(field, throwErrors, handleProperties);
				}
				
			}
		}
	}
	
	
	@Override public  java.lang.Object __hx_invokeField(java.lang.String field, haxe.root.Array dynargs)
	{
		{
			switch (field)
			{
				case "next":
				{
					return this.next();
				}
				
				
				case "hasNext":
				{
					return this.hasNext();
				}
				
				
				default:
				{
					return super.__hx_invokeField(field, dynargs);
				}
				
			}
		}
	}
	
	
	@Override public  void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		// Only the data fields are listed; the methods can be reached through __hx_getField and
		// __hx_invokeField but are not listed here.
		baseArr.push("i");
		baseArr.push("len");
		baseArr.push("arr");
		{
			super.__hx_getFields(baseArr);
		}
		
	}
	
	
}
