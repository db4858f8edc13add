/*
 * Runs the servlet and UserController end to end over HTTP in an embedded Jetty server, against
 * the migrated database. The server starts once for the class on a free port, serving
 * ElvotixServlet under /hailsdemo/Test/, and the user table is emptied before each test. Each test
 * gets its own HttpClient with a cookie store, so the session holding info and error messages
 * carries from a post or redirect to the next GET, but not between tests.
 */
package elvotix.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import elvotix.ElvotixDbRecord;
import elvotix.RecordTest;
import elvotix.config.ElvotixConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import model.User;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebAppTest
{
	/**
	 * Shared by all tests; set in start and stopped in stop.
	 */
	static Server server;
	
	static String base;
	
	/**
	 * JUnit makes a new instance for each test, so each test starts without a session cookie; the
	 * client does not follow redirects, so 302 answers are seen as they are.
	 */
	HttpClient client = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();
	
	@BeforeClass public static void start() throws Exception
	{
		RecordTest.migrate();
		// Port 0 lets the system choose a free port, read back after start to build base.
		server = new Server(0);
		// SESSIONS gives requests an HttpSession, which WebContext.setSession and getSession use.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/hailsdemo");
		// A URI such as /hailsdemo/Test/user splits into an empty segment, hailsdemo, Test and
		// user, so the servlet finds the controller name at index 3 only when getUriScriptnameNo()
		// is 2.
		ServletHolder holder = context.addServlet(ElvotixServlet.class, "/Test/*");
		// Without a multipart configuration getParts fails, so the upload action needs it; the
		// temp directory is where parts may be stored.
		holder.getRegistration().setMultipartConfig(new javax.servlet.MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + server.getURI().getPort() + "/hailsdemo/Test/";
	}
	
	
	@AfterClass public static void stop() throws Exception
	{
		server.stop();
	}
	
	
	@Before public void empty()
	{
		RecordTest.sql("DELETE FROM user");
	}
	
	
	HttpResponse<String> send(String method, String path, String contentType, byte[] body) throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		if (( contentType != null ))
		{
			request.header("Content-Type", contentType);
		}
		
		// A null body sends none; the response body is read as a string.
		return this.client.send(request.method(method, ( body == null ) ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
	}
	
	
	HttpResponse<String> get(String path) throws Exception
	{
		return this.send("GET", path, null, null);
	}
	
	
	HttpResponse<String> postForm(String path, String form) throws Exception
	{
		// form must already be URL-encoded.
		return this.send("POST", path, "application/x-www-form-urlencoded", form.getBytes());
	}
	
	
	@Test public void indexRendersTheListAndTheFormPartialInTheLayout() throws Exception
	{
		User ada = RecordTest.user("Ada & co", false);
		HttpResponse<String> page = this.get("user");
		assertEquals(200, page.statusCode());
		assertTrue(page.headers().firstValue("Content-Type").get().startsWith("text/html"));
		String html = page.body();
		assertTrue(html, html.contains("<title>Users</title>") && html.trim().endsWith("</html>"));
		assertTrue(html, html.contains("<a href='/hailsdemo/Test/user/" + ada.id + "'>Ada &amp; co</a>"));
		assertTrue(html, html.contains("<input id='user_name' name='user(name)' value=''/>") && html.contains("<textarea id='user_notes' name='user(notes)'></textarea>"));
		// No message was set, so neither message box may appear.
		assertFalse(html, html.contains("class='error'") || html.contains("class='info'"));
	}
	
	
	@Test public void postedFormCreatesTheUserAndTheInfoShowsOnceAfterTheRedirect() throws Exception
	{
		// %C3%86 is Æ encoded as UTF-8, so the name is stored as Ærlig Ola; active=on sets the
		// flag, the absent notes stay null, and other(name) does not change this user's name.
		HttpResponse<String> posted = this.postForm("user", "user(name)=%C3%86rlig+Ola&user(email)=ola%40example.org&user(active)=on&other(name)=x");
		assertEquals(302, posted.statusCode());
		assertTrue(posted.headers().firstValue("Location").get().endsWith("/hailsdemo/Test/user"));
		User ola = ElvotixDbRecord.findByType(User.class, "name", "\u00c6rlig Ola").first();
		assertEquals("ola@example.org", ola.email);
		assertTrue(ola.active);
		assertNull(ola.notes);
		// The info is shown on the first list after the redirect and gone from the second.
		assertTrue(this.get("user").body().contains("<div class='info'>Created user \u00c6rlig Ola</div>"));
		assertFalse(this.get("user").body().contains("class='info'"));
	}
	
	
	@Test public void formWithoutANameShowsTheError() throws Exception
	{
		// user/create names the public create method directly, so the action is create whatever
		// route() would pick.
		assertEquals(302, this.postForm("user/create", "user(email)=x%40example.org").statusCode());
		assertTrue(this.get("user").body().contains("<div class='error'>Name is missing</div>"));
		assertEquals(0, ElvotixDbRecord.countAll(User.class, null, null));
	}
	
	
	@Test public void userIsShownThroughRoute() throws Exception
	{
		User ada = RecordTest.user("Ada", false);
		// The id segment is not a method name, so route() picks the action from GET and the id
		// becomes urlParam; an unknown id redirects with an error shown on the list.
		String html = this.get("user/" + ada.id).body();
		assertTrue(html, html.contains("<h1>Ada</h1>") && html.contains("action='/hailsdemo/Test/user/remove/" + ada.id + "'"));
		assertTrue(html, html.contains("<title>Users</title>"));
		assertEquals(302, this.get("user/" + ( ada.id + 1 )).statusCode());
		assertTrue(this.get("user").body().contains("There is no user " + ( ada.id + 1 )));
	}
	
	
	@Test public void userIsChangedThroughTheFormOnItsPage() throws Exception
	{
		User ada = RecordTest.user("Ada", true);
		String html = this.get("user/" + ada.id).body();
		assertTrue(html, html.contains("<form method='post' action='/hailsdemo/Test/user/" + ada.id + "'>") && html.contains("value='Ada'/>") && html.contains("checked='1'"));
		assertTrue(html, html.contains("<p>Email: </p>") && html.contains("<p>Notes: </p>"));
		assertEquals(302, this.postForm("user/" + ada.id, "user(name)=Bea&user(notes)=x").statusCode());
		User bea = ElvotixDbRecord.findById(User.class, ada.id);
		assertEquals("Bea", bea.name);
		// active was left out of the post and reads back false.
		assertFalse(bea.active);
		assertEquals(1, ElvotixDbRecord.countAll(User.class, null, null));
		html = this.get("user/" + ada.id).body();
		assertTrue(html, html.contains("<div class='info'>Updated user Bea</div>") && html.contains("Active: false"));
		// An empty name fails validation: the error shows on the user's page and the stored name
		// stays Bea.
		assertEquals(302, this.postForm("user/" + ada.id, "user(name)=").statusCode());
		assertTrue(this.get("user/" + ada.id).body().contains("<div class='error'>Name is missing</div>"));
		assertEquals("Bea", ElvotixDbRecord.findById(User.class, ada.id).name);
		assertEquals(302, this.postForm("user/" + ( ada.id + 1 ), "user(name)=Cy").statusCode());
		assertTrue(this.get("user").body().contains("There is no user " + ( ada.id + 1 )));
	}
	
	
	@Test public void usersAreDeletedByDeleteOrByTheRemoveAction() throws Exception
	{
		User ada = RecordTest.user("Ada", false);
		User bob = RecordTest.user("Bob", false);
		// DELETE user/<id> goes through route() to delete, which __hx_invokeField runs as remove;
		// user/remove/<id> names remove directly, with the id as urlParam.
		assertEquals(302, this.send("DELETE", "user/" + ada.id, null, null).statusCode());
		assertEquals(302, this.postForm("user/remove/" + bob.id, "").statusCode());
		assertEquals("0", this.get("user/count").body());
	}
	
	
	@Test public void uploadAnswersTheBytesAndFailsPastItsLimit() throws Exception
	{
		byte[] data = new byte[5000];
		// A fixed seed gives the same 5000 bytes each run, under MAX_UPLOAD; one byte over must
		// answer 500, the servlet's answer to a failure.
		new java.util.Random(7).nextBytes(data);
		HttpResponse<byte[]> echoed = this.client.send(multipart(data), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, echoed.statusCode());
		assertTrue(java.util.Arrays.equals(data, echoed.body()));
		assertEquals(500, this.client.send(multipart(new byte[controller.UserController.MAX_UPLOAD + 1]), HttpResponse.BodyHandlers.ofString()).statusCode());
	}
	
	
	static HttpRequest multipart(byte[] data) throws Exception
	{
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		// The one part is named file, the name upload reads, and the closing boundary ends the
		// body.
		body.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f.bin\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes());
		body.write(data);
		body.write("\r\n--XyZ--\r\n".getBytes());
		return HttpRequest.newBuilder(URI.create(base + "user/upload")).header("Content-Type", "multipart/form-data; boundary=XyZ").POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
	}
	
	
	@Test public void routerAnswers404ForUnknownControllersAndMissingActions() throws Exception
	{
		RecordTest.user("Ada", false);
		assertEquals("1", this.get("user/count").body());
		assertEquals(404, this.get("nosuch").statusCode());
		// nosuch is not an application controller; an empty path falls to the default controller
		// main and answers 404; PUT has no route, and DELETE needs an id segment.
		assertEquals(404, this.get("").statusCode());
		assertEquals(404, this.send("PUT", "user", null, null).statusCode());
		assertEquals(404, this.send("DELETE", "user", null, null).statusCode());
		// defaultController is static and shared, so it is set back in finally even when the check
		// fails.
		ElvotixConfig.defaultController = "user";
		try
		{
			assertTrue(this.get("").body().contains("<h1>Users</h1>"));
		}
		finally
		{
			ElvotixConfig.defaultController = "main";
		}
	}
}
