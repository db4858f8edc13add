/*
 * Tests the database migration code against a live MySQL server reached through RecordTest.sql,
 * and the DbFieldInfo conversions without a server. The migration test drops a table, lets
 * DbMigrator or DbManipulator build it, then reads the resulting columns back through columns()
 * and compares them as one string. The other tests turn Haxe type names and server description
 * rows, built by description(), into DbFieldInfo values and check their column definitions, fields
 * and equality.
 */
package elvotix.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import elvotix.RecordTest;

import haxe.lang.DynamicObject;
import haxe.root.Array;

import org.junit.Test;

public class MigratorTest
{
	/**
	 * Joins each column's Field, Type, Null and Extra values with spaces and ends each column with
	 * ";", in the order SHOW FIELDS returns them; an empty Extra leaves a trailing space, as in
	 * "name varchar(50) YES ;".
	 */
	static String columns(String table)
	{
		StringBuilder out = new StringBuilder();
		sys.db.ResultSet rows = RecordTest.sql("SHOW FIELDS FROM " + table);
		while (rows.hasNext())
		{
			Object row = rows.next();
			out.append(haxe.root.Reflect.field(row, "Field") + " " + haxe.root.Reflect.field(row, "Type") + " " + haxe.root.Reflect.field(row, "Null") + " " + haxe.root.Reflect.field(row, "Extra") + ";");
		}
		
		return out.toString();
	}
	
	
	@Test public void migrateCreatesTheTablesThenAltersThemAfterAModelChange() throws Exception
	{
		RecordTest.sql("DROP TABLE IF EXISTS user");
		DbMigrator.migrateDatabase();
		String created = columns("user");
		assertEquals("name varchar(50) YES ;email varchar(100) YES ;notes text YES ;active tinyint(1) YES ;"
				+ "created_at datetime YES ;updated_at datetime YES ;id int(11) NO auto_increment;", created);
		// A second migration over an unchanged model must leave every column exactly as it was.
		DbMigrator.migrateDatabase();
		assertEquals(created, columns("user"));
		
		java.nio.file.Path root = java.nio.file.Files.createTempDirectory("app");
		java.nio.file.Path model = java.nio.file.Files.createDirectories(root.resolve("model")).resolve("Gadget.hx");
		// The parser is given the temporary root with a trailing slash, so the class name
		// "model.Gadget" is looked up in the model folder under that root.
		CodeParser parser = new CodeParser(root + "/");
		RecordTest.sql("DROP TABLE IF EXISTS gadget");
		// First model version: label carries a "// @20" annotation, and weight is a Float.
		java.nio.file.Files.write(model, "class Gadget\n{\n\tpublic var id : Int;\n\tpublic var label : String; // @20\n\tpublic var weight : Float;\n}\n".getBytes());
		DbManipulator.createOrAlterTable("gadget", parser.findPublicProperties("model.Gadget", null));
		// Second model version: label's annotation grows to @40, weight is removed and count is
		// added, so the table must be altered, not rebuilt empty.
		java.nio.file.Files.write(model, "class Gadget\n{\n\tpublic var id : Int;\n\tpublic var label : String; // @40\n\tpublic var count : Int;\n}\n".getBytes());
		DbManipulator.createOrAlterTable("gadget", parser.findPublicProperties("model.Gadget", null));
		// After the alter, weight is gone, label is varchar(40), and count is appended after label
		// with the default int(11) and nullable.
		assertEquals("id int(11) NO auto_increment;label varchar(40) YES ;count int(11) YES ;", columns("gadget"));
	}
	
	
	@Test public void haxeTypesBecomeColumnDefinitions()
	{
		DbFieldInfo id = DbFieldInfo.createFromHaxeTypeName("Int", null);
		id.isId = true;
		assertEquals("int(11) PRIMARY KEY AUTO_INCREMENT", id.toMysqlColumnDefinition());
		assertEquals("int IDENTITY(1,1)", id.toSqlServerColumnDefinition());
		// Each row holds a Haxe type name, its annotation (or null), the expected MySQL definition
		// and the expected SQL Server definition; for example, an unannotated String becomes
		// varchar(100).
		String[][] cases = {
			{"String", "@50", "varchar(50) NULL", "varchar(50) NULL"},
			{"String", null, "varchar(100) NULL", "varchar(100) NULL"},
			{"String", "@text", "text NULL", "text NULL"},
			{"String", "@LongBlob", "longblob NULL", "varbinary(MAX) NULL"},
			{"Bool", null, "boolean NULL", "bit NULL"},
			{"Date", null, "datetime NULL", "datetime NULL"},
			{"Float", null, "float NULL", "float NULL"},
		};
		for (String[] c : cases)
		{
			DbFieldInfo info = DbFieldInfo.createFromHaxeTypeName(c[0], c[1]);
			assertEquals(c[2], info.toMysqlColumnDefinition());
			assertEquals(c[3], info.toSqlServerColumnDefinition());
		}
		
		// A type with no column mapping must throw, and its message names the type.
		try
		{
			DbFieldInfo.createFromHaxeTypeName("Map", null);
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("Unknown typeName: Map", e.getMessage());
		}
	}
	
	
	static DynamicObject description(String typeName, String type, String nullName, String isNull)
	{
		// Builds a row with two fields, typeName set to type and nullName set to isNull, and no
		// float fields; MySQL rows use the keys "Type"/"Null", SQL Server rows use
		// "DATA_TYPE"/"IS_NULLABLE".
		return new DynamicObject(new Array<String>(new String[]{typeName, nullName}), new Array<Object>(new Object[]{type, isNull}), new Array<String>(new String[]{}), new Array<Object>(new Object[]{}));
	}
	
	
	@Test public void serverDescriptionsBecomeFieldInfos()
	{
		DbFieldInfo name = DbFieldInfo.createFromMysqlDescription(description("Type", "varchar(50)", "Null", "YES"));
		assertEquals(DbFieldType.dbString, name.dbtype);
		assertEquals(50, name.length);
		assertTrue(name.nullable);
		DbFieldInfo flag = DbFieldInfo.createFromMysqlDescription(description("Type", "tinyint(1)", "Null", "NO"));
		assertEquals(DbFieldType.dbBoolean, flag.dbtype);
		assertFalse(flag.nullable);
		DbFieldInfo bit = DbFieldInfo.createFromSqlServerDescription(description("DATA_TYPE", "bit", "IS_NULLABLE", "YES"));
		assertEquals(DbFieldType.dbBoolean, bit.dbtype);
		// A type without a parenthesised size, such as bit, leaves length at -1.
		assertEquals(-1, bit.length);
		assertEquals(DbFieldType.dbText, DbFieldInfo.createFromSqlServerDescription(description("DATA_TYPE", "text", "IS_NULLABLE", "NO")).dbtype);
		try
		{
			// The generic entry point reads the "Type" key here, and a type it cannot map throws
			// with that type in the message.
			DbFieldInfo.createFromServerDescription(description("Type", "geometry", "Null", "YES"));
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("unknown databasetype: geometry", e.getMessage());
		}
	}
	
	
	@Test public void equalsIgnoresAnUnsetLength()
	{
		DbFieldInfo model = DbFieldInfo.createFromHaxeTypeName("String", null);
		DbFieldInfo server = DbFieldInfo.createFromMysqlDescription(description("Type", "varchar(100)", "Null", "YES"));
		// Equality must hold in both directions between an unannotated String model and a server
		// varchar(100).
		assertTrue(model.equals(server));
		assertTrue(server.equals(model));
		assertFalse(DbFieldInfo.createFromHaxeTypeName("String", "@60").equals(server));
		// Changing only nullable is enough to break equality.
		server.nullable = false;
		assertFalse(model.equals(server));
		// Int against varchar(11) must differ even though the digits match int's default size of
		// 11.
		assertFalse(DbFieldInfo.createFromHaxeTypeName("Int", null).equals(DbFieldInfo.createFromMysqlDescription(description("Type", "varchar(11)", "Null", "YES"))));
	}
}
