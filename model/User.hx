package model;

import elvotix.ElvotixDbRecord;

class User extends ElvotixDbRecord
{
	public var name : String; // @50
	public var email : String;
	public var notes : String; // @text
	public var active : Bool;
	public var createdAt : Date;
	public var updatedAt : Date;
}
