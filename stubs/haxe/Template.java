/*
 * Stands in for the Haxe 3 Java runtime: haxe.Template. ::name:: and ::a.b:: print a value,
 * ::if::, ::elseif::, ::else:: and ::end:: choose (true unless null or false), ::foreach:: runs
 * over an Array or List with each item as the context and ::__current__:: as the item itself, and
 * $$macro(arg,...) calls a function of the macros with a resolver and the arguments.
 */
package haxe;

public class Template
{
	public Template(String str)
	{
		java.util.regex.Matcher m = TOKEN.matcher(str);
		int pos = 0;
		while (m.find())
		{
			this.tokens.add(new String[]{"text", str.substring(pos, m.start())});
			if (( m.group(1) == null ))
			{
				this.tokens.add(new String[]{"macro", m.group(2), m.group(3)});
			}
			else
			{
				String[] words = m.group(1).trim().split("\\s+", 2);
				boolean keyword = words[0].matches("if|elseif|foreach|else|end");
				this.tokens.add(keyword ? new String[]{words[0], ( words.length > 1 ) ? words[1] : null} : new String[]{"expr", m.group(1).trim()});
			}
			
			pos = m.end();
		}
		
		this.tokens.add(new String[]{"text", str.substring(pos)});
	}
	
	
	private static final java.util.regex.Pattern TOKEN = java.util.regex.Pattern.compile("::(.*?)::|\\$\\$(\\w+)\\(([^)]*)\\)");
	
	private static final java.util.regex.Pattern VALUE = java.util.regex.Pattern.compile("::(.*)::");
	
	private final java.util.ArrayList<String[]> tokens = new java.util.ArrayList<String[]>();
	
	private final java.util.LinkedList<Object> stack = new java.util.LinkedList<Object>();
	
	private Object macros;
	
	// Looks a name up in the current context and then in the outer ones
	private final haxe.lang.Function resolver = new haxe.lang.Function(1, 0)
	{
		@Override public Object __hx_invoke1_o(double __fn_float1, Object name)
		{
			return resolve(haxe.lang.Runtime.toString(name));
		}
	};
	
	public String execute(Object context, Object macros)
	{
		this.macros = macros;
		this.stack.clear();
		this.stack.push(context);
		StringBuilder out = new StringBuilder();
		int end = this.block(0, out);
		if (( end < this.tokens.size() ))
		{
			throw haxe.lang.HaxeException.wrap("Unexpected ::" + this.tokens.get(end)[0] + "::");
		}
		
		return out.toString();
	}
	
	
	// Writes the tokens from pos on into out (skips them when out is null); returns where the
	// block stops: the end of the template, or an ::elseif::, ::else:: or ::end::
	private int block(int pos, StringBuilder out)
	{
		while (( pos < this.tokens.size() ))
		{
			String[] t = this.tokens.get(pos);
			switch (t[0])
			{
				case "text":
				case "expr":
				case "macro":
				{
					if (( out != null ))
					{
						out.append(t[0].equals("text") ? t[1] : haxe.root.Std.string(t[0].equals("expr") ? this.resolve(t[1]) : this.callMacro(t[1], t[2])));
					}
					
					pos++;
					break;
				}
				
				
				case "if":
				{
					pos = this.ifBlock(pos, out);
					break;
				}
				
				
				case "foreach":
				{
					pos = this.foreachBlock(pos, out);
					break;
				}
				
				
				default:
				{
					return pos;
				}
			}
		}
		
		return pos;
	}
	
	
	private int ifBlock(int pos, StringBuilder out)
	{
		boolean done = false;
		while (true)
		{
			String[] t = this.tokens.get(pos);
			boolean take = ( out != null ) && !done && ( t[0].equals("else") || truthy(this.resolve(t[1])) );
			pos = this.block(pos + 1, take ? out : null);
			done = done || take;
			if (( this.closed(pos) ))
			{
				return pos + 1;
			}
		}
	}
	
	
	private int foreachBlock(int pos, StringBuilder out)
	{
		int end = this.block(pos + 1, null);
		Object items = ( out == null ) ? null : this.resolve(this.tokens.get(pos)[1]);
		_Array.ArrayIterator<?> it = ( items instanceof haxe.root.List ) ? ( (haxe.root.List<?>) items ).iterator() : new _Array.ArrayIterator<Object>(( items == null ) ? new haxe.root.Array<Object>(new Object[]{}) : (haxe.root.Array<Object>) items);
		while (it.hasNext())
		{
			this.stack.push(it.next());
			this.block(pos + 1, out);
			this.stack.pop();
		}
		
		if (!this.closed(end))
		{
			throw haxe.lang.HaxeException.wrap("::foreach:: closed by ::" + this.tokens.get(end)[0] + "::");
		}
		
		return end + 1;
	}
	
	
	// True at an ::end::; throws where the template ends first
	private boolean closed(int pos)
	{
		if (( pos >= this.tokens.size() ))
		{
			throw haxe.lang.HaxeException.wrap("Missing ::end::");
		}
		
		return this.tokens.get(pos)[0].equals("end");
	}
	
	
	private Object resolve(String name)
	{
		String[] path = name.split("\\.");
		Object v = null;
		if (path[0].equals("__current__"))
		{
			v = this.stack.peek();
		}
		else
		{
			for (Object ctx : this.stack)
			{
				if (( ctx != null && haxe.root.Reflect.hasField(ctx, path[0]) ))
				{
					v = haxe.root.Reflect.field(ctx, path[0]);
					break;
				}
			}
		}
		
		for (int i = 1; i < path.length && v != null; i++)
		{
			v = haxe.root.Reflect.field(v, path[i]);
		}
		
		return v;
	}
	
	
	// Arguments are plain text, trimmed, or the value of ::name::
	private Object callMacro(String name, String argText)
	{
		haxe.root.Array<Object> args = new haxe.root.Array<Object>(new Object[]{this.resolver});
		haxe.root.Array<String> texts = haxe.lang.StringExt.split(argText, ",");
		for (int i = 0; i < texts.length; i++)
		{
			java.util.regex.Matcher v = VALUE.matcher(texts.__get(i).trim());
			args.push(v.matches() ? this.resolve(v.group(1).trim()) : texts.__get(i).trim());
		}
		
		return haxe.lang.Runtime.callField(this.macros, name, args);
	}
	
	
	private static boolean truthy(Object v)
	{
		return ( v != null ) && !Boolean.FALSE.equals(v);
	}
}
