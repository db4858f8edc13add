/*
 * Exercises ElvotixDbRecord against the real database: saving, reading back, queries with
 * conditions, order and limit, deletion, validation errors, associations, and the SQL pieces built
 * for where and limit. migrate runs once before the class to create the tables; empty runs before
 * each test so counts and orders start from no rows. The helpers sql and user, and migrate itself,
 * are shared with WebAppTest.
 */
package elvotix;

import static elvotix.FrameworkTest.object;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import haxe.root.Array;
import haxe.root.List;

import model.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RecordTest
{
	/**
	 * Opens a connection for one statement and closes it before the caller reads the result, which
	 * works because JdbcConnection.request copies every row into memory first.
	 */
	public static sys.db.ResultSet sql(String sql)
	{
		sys.db.Connection cnx = ElvotixDbRecord.createConnection();
		try
		{
			return cnx.request(sql);
		}
		finally
		{
			cnx.close();
		}
	}
	
	
	@BeforeClass public static void migrate()
	{
		elvotix.script.DbMigrator.migrateDatabase();
		// The post table is created here with MySQL syntax; IF NOT EXISTS lets migrate run again
		// from WebAppTest.
		sql("CREATE TABLE IF NOT EXISTS post (id int PRIMARY KEY AUTO_INCREMENT, user_id int, title varchar(100))");
	}
	
	
	@Before public void empty()
	{
		// DELETE keeps the auto-increment counters, so ids keep growing across tests; tests take
		// ids from saved records, never fixed numbers.
		sql("DELETE FROM user");
		sql("DELETE FROM post");
	}
	
	
	public static User user(String name, boolean active)
	{
		User user = new User();
		user.name = name;
		user.active = active;
		// Fails the calling test at once if the record does not save.
		assertTrue(user.save());
		return user;
	}
	
	
	static String names(List<User> users)
	{
		StringBuilder out = new StringBuilder();
		for (_Array.ArrayIterator<User> it = users.iterator(); it.hasNext(); )
		{
			// Joins the names with commas in list order; an empty list gives an empty string.
			out.append(( out.length() > 0 ) ? "," : "").append(it.next().name);
		}
		
		return out.toString();
	}
	
	
	@Test public void saveInsertsANewRecordThenUpdatesIt()
	{
		User ada = new User();
		ada.name = "Ada";
		// Saving the same object again and saving a separately loaded copy must both update the
		// one row: the id stays, the count stays 1, and the email and notes from the two copies
		// are both kept.
		assertTrue(ada.isNew());
		assertTrue(ada.save());
		assertTrue(ada.id > 0);
		assertNotNull(ada.createdAt);
		assertNotNull(ada.updatedAt);
		int id = ada.id;
		ada.email = "ada@example.org";
		assertTrue(ada.save());
		User loaded = ElvotixDbRecord.findById(User.class, id);
		loaded.notes = "first";
		assertTrue(loaded.save());
		assertEquals(id, ada.id);
		assertEquals(1, ElvotixDbRecord.countAll(User.class, null, null));
		loaded = ElvotixDbRecord.findById(User.class, id);
		assertEquals("ada@example.org", loaded.email);
		assertEquals("first", loaded.notes);
		assertEquals(ada.createdAt.toString(), loaded.createdAt.toString());
	}
	
	
	@Test public void flagsReadBackAsStored()
	{
		User on = user("On", true);
		User off = user("Off", false);
		// Checks the boolean both ways, as inserted and after an update.
		assertTrue(ElvotixDbRecord.findById(User.class, on.id).active);
		assertFalse(ElvotixDbRecord.findById(User.class, off.id).active);
		on.active = false;
		off.active = true;
		assertTrue(on.save() && off.save());
		assertFalse(ElvotixDbRecord.findById(User.class, on.id).active);
		assertTrue(ElvotixDbRecord.findById(User.class, off.id).active);
	}
	
	
	@Test public void queriesFindTheRightRows()
	{
		user("Ada", false);
		User bob = user("Bob", true);
		user("O'Brien?", true);
		assertEquals(bob.id, ElvotixDbRecord.findByType(User.class, "name", "Bob").first().id);
		assertEquals("Bob,O'Brien?", names(ElvotixDbRecord.findByType(User.class, "name", "%o%")));
		// The clause comes first and its values fill the ? marks in turn; the ? inside O'Brien? is
		// part of a value and the quote needs escaping, yet the row must still be found.
		Array<Object> quoted = new Array<Object>(new Object[]{"name = ? and active = ?", "O'Brien?", true});
		assertEquals("O'Brien?", names(ElvotixDbRecord.findAllType(User.class, object(new String[]{"conditions"}, new Object[]{quoted}), null)));
		// Names sort Ada, Bob, O'Brien?; descending with limit 2 gives O'Brien?,Bob.
		assertEquals("O'Brien?,Bob", names(ElvotixDbRecord.findAllType(User.class, object(new String[]{"order", "limit"}, new Object[]{"name desc", 2}), null)));
		// A two-element limit is offset then count: skipping 1 of Ada, Bob, O'Brien? and taking 1
		// gives Bob.
		assertEquals("Bob", names(ElvotixDbRecord.findAllType(User.class, object(new String[]{"order", "limit"}, new Object[]{"name", new Array<Object>(new Object[]{1, 1})}), null)));
		// Only Bob and O'Brien? were saved active.
		assertEquals(2, ElvotixDbRecord.countAll(User.class, object(new String[]{"conditions"}, new Object[]{new Array<Object>(new Object[]{"active = ?", true})}), null));
		// An id that no row has gives null.
		assertNull(ElvotixDbRecord.findById(User.class, bob.id + 100));
	}
	
	
	@Test public void destroyRemovesTheRow()
	{
		User ada = user("Ada", true);
		User bob = user("Bob", true);
		assertTrue(ada.destroy(null));
		assertNull(ElvotixDbRecord.findById(User.class, ada.id));
		assertEquals("Bob", names(ElvotixDbRecord.findAllType(User.class, null, null)));
	}
	
	
	@Test public void validationErrorsStopTheSave()
	{
		User nameless = new User();
		// validationOk refuses a null name, so nothing reaches the table.
		assertFalse(nameless.save());
		assertEquals("Name is missing", nameless.getError());
		assertEquals(0, ElvotixDbRecord.countAll(User.class, null, null));
		nameless.clearErrors();
		assertEquals("", nameless.getError());
		// Two field errors give a ul of both messages in order, which getError also returns; a
		// later validationError makes getError return just its message.
		nameless.addFieldError("name", "Name is missing");
		nameless.addFieldError("email", "Email is taken");
		assertTrue(nameless.fieldHasError("email"));
		assertFalse(nameless.fieldHasError("notes"));
		assertEquals("<ul><li>Name is missing</li><li>Email is taken</li></ul>", nameless.getErrorFieldsAsHtml());
		assertEquals(nameless.getErrorFieldsAsHtml(), nameless.getError());
		nameless.validationError("Not saved");
		assertEquals("Not saved", nameless.getError());
	}
	
	
	@Test public void associatedRecordsFindEachOther()
	{
		User ada = user("Ada", true);
		User bob = user("Bob", true);
		Post hello = new Post();
		hello.userId = ada.id;
		hello.title = "Hello";
		Post other = new Post();
		other.userId = bob.id;
		other.title = "Other";
		assertTrue(hello.save() && other.save());
		// The post's userId links the records: findAssociatedRecords from Ada finds only Hello,
		// and findOwnerRecord from Other follows userId back to Bob.
		List<Post> posts = ada.findAssociatedRecords(Post.class);
		assertEquals("Hello", posts.first().title);
		assertEquals(1, ElvotixDbRecord.countAll(Post.class, object(new String[]{"conditions"}, new Object[]{new Array<Object>(new Object[]{"user_id = ?", ada.id})}), null));
		assertEquals("Bob", other.findOwnerRecord(User.class).name);
	}
	
	
	@Test public void whereClausesEscapeValuesAndFillPlaceholdersInTurn()
	{
		sys.db.Connection cnx = ElvotixDbRecord.createConnection();
		try
		{
			Array<Object> conditions = new Array<Object>(new Object[]{"name = ? and active = ? and id > ?", "it's ?", false, 0});
			// Worked through: the first ? takes it's ? escaped to it\'s ? for MySQL, false becomes
			// '0' and 0 becomes '0'; every value is quoted, and the ? inside the first value is
			// not taken as a placeholder. Without conditions the clause is empty.
			assertEquals("where name = 'it\\'s ?' and active = '0' and id > '0'", ElvotixDbRecord.createWhere(object(new String[]{"conditions"}, new Object[]{conditions}), cnx));
			assertEquals("", ElvotixDbRecord.createWhere(object(new String[]{"order"}, new Object[]{"name"}), cnx));
		}
		finally
		{
			cnx.close();
		}
	}
	
	
	@Test public void limitsTakeACountOrAnOffsetAndACount()
	{
		// A single number, even the float 5.0, gives a count; an array gives offset then count; no
		// options give nothing.
		assertEquals(" LIMIT 5", ElvotixDbRecord.getLimit(object(new String[]{"limit"}, new Object[]{5.0})));
		assertEquals(" LIMIT 10,5", ElvotixDbRecord.getLimit(object(new String[]{"limit"}, new Object[]{new Array<Object>(new Object[]{10, 5})})));
		assertEquals("", ElvotixDbRecord.getLimit(null));
	}
	
	
	@Test public void mergeConditionsJoinsTheClausesAndValues()
	{
		Array merged = ElvotixDbRecord.mergeConditions(new Array<Object>(new Object[]{"a = ?", 1}), new Array<Object>(new Object[]{"b = ? and c = ?", 2, 3}));
		// Clauses are joined with and, and the values follow in order: one clause plus three
		// values makes length 4.
		assertEquals("a = ? and b = ? and c = ?", merged.__get(0));
		assertEquals(4, merged.length);
		assertEquals(2, merged.__get(2));
		assertEquals(3, merged.__get(3));
		Array<Object> only = new Array<Object>(new Object[]{"b = ?", 2});
		// With no first conditions, the second array itself comes back, not a copy.
		assertSame(only, ElvotixDbRecord.mergeConditions(null, only));
	}
	
	
	@Test public void fillInDefaultsFillsOnlyUnsetFields()
	{
		// The subclass supplies defaults; fillInDefaults must keep the email already set and fill
		// only notes, which is null.
		User user = new User()
		{
			@Override public Object defaults()
			{
				return object(new String[]{"email", "notes"}, new Object[]{"none", "-"});
			}
		};
		user.email = "ada@example.org";
		user.fillInDefaults();
		assertEquals("ada@example.org", user.email);
		assertEquals("-", user.notes);
	}
	
	
	@Test public void toStringListsTheDataFields()
	{
		User user = new User();
		user.name = "Ada";
		String text = user.toString();
		assertTrue(text, text.startsWith("{") && text.endsWith("}"));
		// The text is a braced list of name : value pairs, including the inherited id and null
		// fields, but no _error field.
		assertTrue(text, text.contains("name : Ada") && text.contains("email : null") && text.contains("id : 0"));
		assertFalse(text, text.contains("_error"));
	}
}
