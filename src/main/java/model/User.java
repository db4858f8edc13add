package model;

import elvotix.ElvotixDbRecord;

/**
 * The app's user record, the Java twin of model/User.hx that the migrator reads.
 */
public class User extends ElvotixDbRecord
{
	public String name;
	
	public String email;
	
	public String notes;
	
	public boolean active;
	
	public haxe.root.Date createdAt;
	
	public haxe.root.Date updatedAt;
	
	@Override public boolean validationOk()
	{
		if (( this.name == null ))
		{
			return this.validationError("Name is missing");
		}
		
		return true;
	}
}
