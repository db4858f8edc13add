/*
 * Column kinds; DbFieldInfo switches on their declaration order by index.
 */
package elvotix.script;

public enum DbFieldType
{
	dbInt,
	dbString,
	dbBoolean,
	dbDatetime,
	dbFloat,
	dbBlob,
	dbMediumBlob,
	dbLongBlob,
	dbText;
	
	
	
}
