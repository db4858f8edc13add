/*
 * Enum-style value with eight cases told apart by index: get and post, each with one- and
 * two-parameter variants, plus delete with one or two parameters. Each factory builds a new
 * instance whose params array holds the given strings. The two parameterless cases are single
 * shared instances made in the static block.
 */
package elvotix;

public class Route extends haxe.lang.Enum
{
	public Route(int index, haxe.root.Array<java.lang.Object> params)
	{
		super(index, params);
	}
	
	
	/**
	 * The index passed to the constructor must equal the case's position in constructs; here 0
	 * matches "get_param".
	 */
	public static  elvotix.Route get_param(java.lang.String param)
	{
		return new elvotix.Route(0, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{param}));
	}
	
	
	public static  elvotix.Route get_param2(java.lang.String param, java.lang.String param2)
	{
		return new elvotix.Route(1, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{param, param2}));
	}
	
	
	public static  elvotix.Route post_param(java.lang.String param)
	{
		return new elvotix.Route(3, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{param}));
	}
	
	
	public static  elvotix.Route post_param2(java.lang.String param, java.lang.String param2)
	{
		return new elvotix.Route(4, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{param, param2}));
	}
	
	
	public static  elvotix.Route delete_param(java.lang.String param)
	{
		return new elvotix.Route(6, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{param}));
	}
	
	
	public static  elvotix.Route delete_param2(java.lang.String param, java.lang.String param2)
	{
		return new elvotix.Route(7, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{param, param2}));
	}
	
	
	public static  haxe.root.Array<java.lang.String> constructs;
	
	public static  elvotix.Route get;
	
	public static  elvotix.Route post;
	
	static
	{
		// Position i names the case with index i, e.g. 2 is "get" and 5 is "post"; there is no
		// parameterless delete case.
		elvotix.Route.constructs = new haxe.root.Array<java.lang.String>(new java.lang.String[]{"get_param", "get_param2", "get", "post_param", "post_param2", "post", "delete_param", "delete_param2"});
		elvotix.Route.get = new elvotix.Route(2, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{}));
		elvotix.Route.post = new elvotix.Route(5, new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{}));
	}
	
}
