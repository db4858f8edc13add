package elvotix;

// The declaration of the library's record that the migrator reads: every record has an id
class ElvotixDbRecord
{
	public var id : Int;
}
