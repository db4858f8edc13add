/*
 * Stands in for the Haxe 3 Java runtime: a byte[] and its length.
 */
package haxe.io;

public class Bytes
{
	private Bytes(byte[] data)
	{
		this.b = data;
		this.length = data.length;
	}
	
	
	private final byte[] b;
	
	public final int length;
	
	public static Bytes ofData(byte[] data)
	{
		return new Bytes(data);
	}
	
	
	public byte[] getData()
	{
		return this.b;
	}
}
