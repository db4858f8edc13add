/*
 * Tests framework helpers directly, without a servlet: the database settings, the logger's level
 * filter, name conversions, template helpers called through ViewTool.callBacks, form helpers and
 * their escaping, date parsing and a live connection. The settings and connection tests need the
 * configured database to exist and be reachable. Logger settings are static and shared, so the
 * logger test sets them and puts them back in finally.
 */
package elvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import elvotix.config.DatabaseConfig;
import elvotix.html.ViewTool;
import elvotix.util.StringUtil;

import haxe.lang.DynamicObject;
import haxe.root.Array;

import org.junit.Test;

public class FrameworkTest
{
	/**
	 * Builds an anonymous object whose fields are names[i] = values[i]; RecordTest imports it
	 * statically to build query options.
	 */
	static DynamicObject object(String[] names, Object[] values)
	{
		return new DynamicObject(new Array<String>(names), new Array<Object>(values), new Array<String>(new String[]{}), new Array<Object>(new Object[]{}));
	}
	
	
	@Test public void settingsAreReadFromConfigDbconfig()
	{
		assertEquals("mysql", DatabaseConfig.getType());
		assertEquals("elvotix", DatabaseConfig.getDatabase());
		assertEquals(3306, DatabaseConfig.getPort());
	}
	
	
	@Test public void loggerWritesAtOrUnderItsLevelOnly() throws Exception
	{
		java.io.File file = java.io.File.createTempFile("elvotix", ".log");
		String oldName = Logger.logFileName;
		int oldLevel = Logger.logLevel;
		try
		{
			Logger.logFileName = file.getPath();
			Logger.logLevel = Logger.LEVEL_ERROR;
			Logger.logError("disk full");
			Logger.logInfo("request served");
			String log = sys.io.File.getContent(file.getPath());
			// The pattern must match the whole log, so only the error line may have been written
			// at the ERROR level and the info line must be left out.
			assertTrue(log, log.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] 3: ERROR: disk full\n"));
		}
		finally
		{
			Logger.logFileName = oldName;
			Logger.logLevel = oldLevel;
		}
	}
	
	
	@Test public void namesAreTableizedAndCamelized()
	{
		assertEquals("created_at", StringUtil.tableize("createdAt"));
		assertEquals("user", StringUtil.tableize(StringUtil.removePackageNameFromClassName("model.User")));
		assertEquals("UserId", StringUtil.camelize("user_id"));
		assertEquals("createdAt", StringUtil.camelizeWithFirstAsLower("created_at"));
	}
	
	
	@Test public void viewHelpersRunInTemplates()
	{
		// The helper results are joined by bars into one string: admin false and guest true give
		// guest, the foreach prints each item as __current__ while ::name:: still resolves from
		// the outer context, and the query object becomes q=a+b&page=2, with the space as + and
		// 2.0 printed as 2.
		String text = "$$linkTo(user,show,Show)|$$pathToWithParam(user,list,::query::)|$$formatDate(::when::,%d.%m.%Y %H:%M)|$$h(::name::)|"
				+ "::if admin::admin::elseif guest::guest::else::nobody::end::|::foreach items::[::__current__::/$$h(::name::)]::end::|::query.q::";
		// Date months count from zero, so month 11 prints as 12 in the %m field.
		DynamicObject ctx = object(new String[]{"name", "when", "admin", "guest", "items", "query"},
				new Object[]{"<b>Ola</b>", new haxe.root.Date(2020, 11, 31, 23, 5, 0), false, true, new Array<Object>(new Object[]{1, "two"}), object(new String[]{"q", "page"}, new Object[]{"a b", 2.0})});
		assertEquals("<a href='/hailsdemo/Test/user/show'>Show</a>|/hailsdemo/Test/user/list?q=a+b&page=2|31.12.2020 23:05|&lt;b&gt;Ola&lt;/b&gt;|"
				+ "guest|[1/&lt;b&gt;Ola&lt;/b&gt;][two/&lt;b&gt;Ola&lt;/b&gt;]|a b",
				new haxe.Template(text).execute(ctx, ViewTool.callBacks));
	}
	
	
	@Test public void formHelpersShowTheRecordsValuesEscaped()
	{
		model.User user = new model.User();
		// The raw Æ stays as is in the input's value while < and > are escaped; htmlEntities also
		// turns Æ into &#198; and the surrogate pair after it into a single &#128512;.
		user.email = "\u00c6rlig <a@b>";
		user.active = true;
		DynamicObject ctx = object(new String[]{"user"}, new Object[]{user});
		String html = new haxe.Template("$$inputFor(user,name)$$inputFor(user,email)$$checkboxFor(user,active)$$textareaFor(user,notes)").execute(ctx, ViewTool.callBacks);
		assertEquals("<input id='user_name' name='user(name)' value=''/>"
				+ "<input id='user_email' name='user(email)' value='\u00c6rlig &lt;a@b&gt;'/>"
				+ "<input type='checkbox' id='user_active' name='user(active)'  checked='1'/>"
				+ "<textarea id='user_notes' name='user(notes)'></textarea>", html);
		assertEquals("&#198;rlig &lt;a@b&gt; &#128512;", ViewTool.htmlEntities(user.email + " \ud83d\ude00"));
		// Each field of the extra object becomes a hidden input, with the apostrophe escaped as
		// &#039;.
		String link = ViewTool.linkWithConfirm("/hailsdemo/Test/user/remove/1", "Delete", "Sure?", object(new String[]{"note"}, new Object[]{"Ola's <b>"}));
		assertTrue(link, link.contains("<input type='hidden' name='note' value='Ola&#039;s &lt;b&gt;'/>"));
	}
	
	
	@Test public void datesAreParsedAsDayMonthYear()
	{
		// A two-digit year 99 is widened to a four-digit year in the 1900s; each bad input,
		// whether day 32, month 13, a missing part or letters, must throw the one message checked
		// below.
		assertEquals("1999-12-31 00:00:00", ViewTool.parseDateDefault("31.12.99").toString());
		for (String bad : new String[]{"32.1.2020", "1.13.2020", "1.2020", "a.b.c"})
		{
			try
			{
				ViewTool.parseDateDefault(bad);
				fail(bad);
			}
			catch (RuntimeException e)
			{
				assertEquals("Dato m\u00e5 angis p\u00e5 formatet dd.mm.\u00e5\u00e5\u00e5\u00e5", e.getMessage());
			}
		}
	}
	
	
	@Test public void createConnectionReachesMariadb()
	{
		sys.db.Connection cnx = ElvotixDbRecord.createConnection();
		try
		{
			// getIntResult(0) reads column 0 of the row next would return, without moving on; a
			// query with no rows has nothing next.
			assertEquals(42, cnx.request("SELECT 42 AS answer").getIntResult(0));
			assertFalse(cnx.request("SELECT 1 FROM DUAL WHERE 1 = 0").hasNext());
		}
		finally
		{
			cnx.close();
		}
	}
}
