package elvotix;

/**
 * A second record for the association tests: a post belongs to a user through user_id.
 */
public class Post extends ElvotixDbRecord
{
	public int userId;
	
	public String title;
}
