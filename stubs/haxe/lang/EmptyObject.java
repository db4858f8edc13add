/*
 * Stands in for the Haxe 3 Java runtime: the marker handed to the constructors that build an
 * object without running its Haxe constructor.
 */
package haxe.lang;

public enum EmptyObject
{
	EMPTY;
}
