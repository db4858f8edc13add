package controller;

import elvotix.ElvotixController;
import elvotix.ElvotixDbRecord;
import elvotix.platform.IWebContext;

import haxe.lang.DynamicObject;
import haxe.lang.Runtime;
import haxe.root.Array;

import model.User;

/**
 * The user controller: lists and creates users, shows and changes one, deletes one, echoes an
 * upload and tells how many users there are.
 */
public class UserController extends ElvotixController
{
	public UserController(String action, IWebContext ctx)
	{
		super(action, ctx);
	}
	
	
	/**
	 * The most bytes an upload may hold.
	 */
	public static int MAX_UPLOAD = 65536;
	
	@Override public   void before(String action)
	{
		this.setDefaultLayout("main");
	}
	
	
	/**
	 * GET /user: the users and an empty form.
	 */
	public   void index()
	{
		Runtime.setField(this.viewData, "users", ElvotixDbRecord.findAllType(User.class, null, null));
		Runtime.setField(this.viewData, "user", new User());
		this.render(new DynamicObject(new Array<String>(new String[]{"sub"}), new Array<Object>(new Object[]{new Array<String>(new String[]{"form"})}), new Array<String>(new String[]{}), new Array<Object>(new Object[]{})));
	}
	
	
	/**
	 * POST /user: saves the posted form as a new user, then goes back to the list.
	 */
	public   void create()
	{
		if (this.isPost())
		{
			this.saveFromForm(new User(), "Created");
		}
		
		this.redirect(this.pathTo("user", null, null));
	}
	
	
	/**
	 * GET /user/<id>: one user, with the form to change it.
	 */
	public   void show()
	{
		User user = this.findUser();
		if (( user == null ))
		{
			return;
		}
		
		Runtime.setField(this.viewData, "user", user);
		Runtime.setField(this.viewData, "removePath", this.pathTo("user", "remove/" + user.id, null));
		this.render(new DynamicObject(new Array<String>(new String[]{"sub"}), new Array<Object>(new Object[]{new Array<String>(new String[]{"form"})}), new Array<String>(new String[]{}), new Array<Object>(new Object[]{})));
	}
	
	
	/**
	 * POST /user/<id>: saves the posted form over that user, then goes back to its page.
	 */
	public   void update()
	{
		User user = this.findUser();
		if (( user == null ))
		{
			return;
		}
		
		this.saveFromForm(user, "Updated");
		this.redirect(this.pathTo("user", "" + user.id, null));
	}
	
	
	/**
	 * Fills the user from the posted form and saves it: the info tells what was done, else the
	 * error why not.
	 */
	private   void saveFromForm(User user, String done)
	{
		user.updateFromHash(this.getParamsFor("user"), new Array<String>(new String[]{"name", "email", "notes", "active"}));
		if (user.save())
		{
			this.setInfo(done + " user " + this.h(user.name));
		}
		else
		{
			this.setError(user.getError());
		}
	}
	
	
	/**
	 * The user that urlParam names; when there is none, the error and the way back to the list.
	 */
	private   User findUser()
	{
		User user = ElvotixDbRecord.findById(User.class, this.urlParam);
		if (( user == null ))
		{
			this.setError("There is no user " + this.h(this.urlParam));
			this.redirect(this.pathTo("user", null, null));
		}
		
		return user;
	}
	
	
	/**
	 * POST /user/remove/<id>, or DELETE /user/<id>: deletes that user.
	 */
	public   void remove()
	{
		User user = ElvotixDbRecord.findById(User.class, this.urlParam);
		if (( user != null && user.destroy(null) ))
		{
			this.setInfo("Deleted user " + this.h(user.name));
		}
		
		this.redirect(this.pathTo("user", null, null));
	}
	
	
	/**
	 * POST /user/upload, a multipart form: answers the bytes of its part "file".
	 */
	public   void upload()
	{
		this.renderRawBinary(this.getMultipart(MAX_UPLOAD).get("file"));
	}
	
	
	/**
	 * GET /user/count: the number of users as text.
	 */
	public   void count()
	{
		this.renderRaw(haxe.root.Std.string(ElvotixDbRecord.countAll(User.class, null, null)));
	}
	
	
	/**
	 * The action that route() names delete is remove, as delete is a Java keyword.
	 */
	@Override public   Object __hx_invokeField(String field, Array dynargs)
	{
		if (field.equals("delete"))
		{
			this.remove();
			return null;
		}
		
		return super.__hx_invokeField(field, dynargs);
	}
}
