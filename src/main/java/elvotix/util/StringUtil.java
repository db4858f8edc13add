/*
 * String helpers that map between class and table naming. tableize turns CamelCase into lower
 * snake case, and the camelize pair reverses it; there are also helpers to keep the last dotted
 * segment and to test suffixes.
 */
package elvotix.util;

import _Array.ArrayIterator;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.root.Array;

public class StringUtil extends HxObject
{
	public StringUtil(EmptyObject fromEmpty)
	{
	}
	
	
	public StringUtil()
	{
		elvotix.util.StringUtil.__hx_ctor_elvotix_util_StringUtil(this);
	}
	
	
	public static   void __hx_ctor_elvotix_util_StringUtil(elvotix.util.StringUtil __hx_this)
	{
	}
	
	
	@SuppressWarnings("unchecked")
	public static   boolean isLowerCase(String s)
	{
		// Text without cased letters, such as "_" or "1", counts as both lower and upper case.
		return haxe.lang.Runtime.valEq(s, s.toLowerCase());
	}
	
	
	@SuppressWarnings("unchecked")
	public static   boolean isUpperCase(String s)
	{
		return haxe.lang.Runtime.valEq(s, s.toUpperCase());
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String camelize(String s)
	{
		return elvotix.util.StringUtil._camelizeWithFirstAsLower(s, false);
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String camelizeWithFirstAsLower(String s)
	{
		return elvotix.util.StringUtil._camelizeWithFirstAsLower(s, true);
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String removePackageNameFromClassName(String fullClassName)
	{
		// Clears the result at every dot, so only the last segment remains: "model.UserAccount"
		// gives "UserAccount", and a trailing dot gives "".
		String ret = "";
		int i = 0;
		int length = fullClassName.length();
		while (i < length)
		{
			if (haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(fullClassName, i), "."))
			{
				ret = "";
			}
			else
			{
				ret = ret + haxe.lang.StringExt.charAt(fullClassName, i);
			}
			i++;
		}
		return ret;
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String tableize(String s)
	{
		// Starting as true means a leading capital gets no underscore. An underscore is added only
		// when a capital follows a non-capital. For example, "UserAccount" becomes "user_account"
		// and "HTMLPage" becomes "htmlpage". Digits count as upper case, so "Item2Name" becomes
		// "item_2name".
		boolean prevWasUpperCase = true;
		String ret = "";
		int i = 0;
		int length = s.length();
		while (i < length)
		{
			if (!prevWasUpperCase && elvotix.util.StringUtil.isUpperCase(haxe.lang.StringExt.charAt(s, i)))
			{
				ret = ret + "_";
				ret = ret + haxe.lang.StringExt.charAt(s, i).toLowerCase();
				prevWasUpperCase = true;
			}
			else
			{
				prevWasUpperCase = elvotix.util.StringUtil.isUpperCase(haxe.lang.StringExt.charAt(s, i));
				ret = ret + haxe.lang.StringExt.charAt(s, i).toLowerCase();
			}
			i++;
		}
		return ret;
	}
	
	
	@SuppressWarnings("unchecked")
	public static   String _camelizeWithFirstAsLower(String s, boolean firstAsLower)
	{
		String ret = "";
		// Underscores are dropped and the next character is upper-cased; all other characters are
		// lower-cased. For example, "user_account" becomes "UserAccount", or "userAccount" with
		// firstAsLower. Lowering applies only at index 0, so "_user" still gives "User".
		boolean makeBig = true;
		int i = 0;
		int length = s.length();
		while (i < length)
		{
			String c = haxe.lang.StringExt.charAt(s, i);
			if (haxe.lang.Runtime.valEq(c, "_"))
			{
				makeBig = true;
			}
			else if (makeBig)
			{
				if (i == 0 && firstAsLower)
				{
					ret = ret + haxe.lang.StringExt.charAt(s, i).toLowerCase();
				}
				else
				{
					ret = ret + haxe.lang.StringExt.charAt(s, i).toUpperCase();
				}
				makeBig = false;
			}
			else
			{
				ret = ret + haxe.lang.StringExt.charAt(s, i).toLowerCase();
			}
			i++;
		}
		return ret;
	}
	
	
	/**
	 * Returns true at the first matching suffix and false for an empty array. An empty string
	 * among the suffixes matches any s.
	 */
	public static   boolean endsWithAnyOf(String s, Array<String> ends)
	{
		{
			ArrayIterator<String> iterator = new ArrayIterator<String>(ends);
			while (iterator.hasNext())
			{
				String e = iterator.next();
				if (s.endsWith(e))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	
	public static Object __hx_createEmpty()
	{
		return new StringUtil(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public static Object __hx_create(Array arr)
	{
		return new StringUtil();
	}
	
	
}
