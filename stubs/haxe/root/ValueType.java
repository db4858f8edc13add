/*
 * Stands in for the Haxe 3 Java runtime: the kinds Type.typeof tells apart here.
 */
package haxe.root;

public enum ValueType
{
	TNull,
	TInt,
	TObject;
}
