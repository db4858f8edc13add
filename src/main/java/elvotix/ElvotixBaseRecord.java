/*
 * Base for data records that collect validation errors, fill in default values and print their own
 * fields, all through Haxe reflection. Validation goes through validate, which calls the
 * overridable validationOk. A subclass reports a record-wide message with validationError or
 * per-field messages with addFieldError, and getError reads them back later. The error state lives
 * in _error and _errorFields; both are null until first set and are reset together by clearErrors.
 * fillInDefaults, getFieldNames and toString look up properties by name with Reflect, and the
 * __hx_ overrides route dynamic reads, writes and calls to the real Java fields and methods.
 */
package elvotix;

import _Array.ArrayIterator;

import elvotix.util.StringUtil;

import haxe.ds.StringMap;
import haxe.lang.Closure;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.StringExt;
import haxe.root.Array;
import haxe.root.List;
import haxe.root.Reflect;
import haxe.root.Std;

public class ElvotixBaseRecord extends HxObject
{
	public ElvotixBaseRecord(EmptyObject empty)
	{
	}
	
	
	public ElvotixBaseRecord()
	{
		ElvotixBaseRecord.__hx_ctor_elvotix_ElvotixBaseRecord(this);
	}
	
	
	public static   void __hx_ctor_elvotix_ElvotixBaseRecord(ElvotixBaseRecord record)
	{
	}
	
	
	public static   Object __hx_createEmpty()
	{
		return new ElvotixBaseRecord(EmptyObject.EMPTY);
	}
	
	
	public static   Object __hx_create(Array arr)
	{
		return new ElvotixBaseRecord();
	}
	
	
	public   Object defaults()
	{
		// Four empty arrays give an object with no fields, so fillInDefaults sets nothing unless a
		// subclass returns its own defaults.
		return new DynamicObject(new Array(new String[]{}), new Array(new Object[]{}), new Array(new String[]{}), new Array(new Object[]{}));
	}
	
	
	public   void beforeSave()
	{
	}
	
	
	public   void addFieldError(String field, String errorMsg)
	{
		// The map is created on the first error, so a record with no field errors keeps
		// _errorFields null. A second message for the same field replaces the first.
		if (( _errorFields == null )) 
		{
			this._errorFields = new StringMap();
		}
		
		_errorFields.set(field, errorMsg);
	}
	
	
	public   boolean fieldHasError(String field)
	{
		// The null check is needed because _errorFields stays null until addFieldError runs, and
		// is null again after clearErrors.
		return ( ( this._errorFields != null )  &&  _errorFields.exists(field) );
	}
	
	
	public   String getErrorMsgForField(String field)
	{
		// Precondition: at least one field error has been added, because _errorFields is used here
		// without a null check. A field with no error gives null.
		return _errorFields.get(field);
	}
	
	
	public   void clearErrors()
	{
		this._error = null;
		this._errorFields = null;
	}
	
	
	public   String getErrorFieldsAsHtml()
	{
		// Precondition: _errorFields is non-null, which getError checks before calling. Items
		// follow the map's key order and hold only the message, so two errors give
		// <ul><li>msg1</li><li>msg2</li></ul>.
		Object fieldIterator = this._errorFields.keys();
		String html = "<ul>";
		while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(fieldIterator, "hasNext", null)))
		{
			String field = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(fieldIterator, "next", null));
			html += ( "<li>" + getErrorMsgForField(field) + "</li>" );
		}
		
		return html + "</ul>";
	}
	
	
	public   boolean validationError(String errorMsg)
	{
		// Returns false so an overriding validationOk can end with return validationError(msg) and
		// report failure in one statement.
		this._error = errorMsg;
		return false;
	}
	
	
	public   String getError()
	{
		// The record-wide message wins over field errors. With neither set the result is the empty
		// string, never null.
		if (( this._error != null )) 
		{
			return this._error;
		}
		
		if (( this._errorFields != null )) 
		{
			return getErrorFieldsAsHtml();
		}
		
		return "";
	}
	
	
	public   boolean validationOk()
	{
		return true;
	}
	
	
	public   boolean validate()
	{
		return validationOk();
	}
	
	
	public   void fillInDefaults()
	{
		Object defs = defaults();
		if (( defs == null )) 
		{
			return;
		}
		
		// Each defaults key is passed through StringUtil.camelizeWithFirstAsLower to find the
		// property, but the value is still read from defs under the original key.
		ArrayIterator iterator = new ArrayIterator(Reflect.fields(defs));
		while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(iterator, "hasNext", null)))
		{
			String field = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(iterator, "next", null));
			String camelized = StringUtil.camelizeWithFirstAsLower(field);
			// only fill properties that exist on this record and are still unset
			if (Reflect.hasField(this, camelized) && Reflect.field(this, camelized) == null)
			{
				Reflect.setField(this, camelized, Reflect.field(defs, field));
			}
			
		}
		
	}
	
	
	public   List<String> getFieldNames()
	{
		Array reflectionFields = Reflect.fields(this);
		// The list is rebuilt on every call, so it always matches the current set of properties.
		this._fieldNames = new List();
		int i = 0;
		while (( i < reflectionFields.length ))
		{
			String f = ((String) (reflectionFields.__get(i)) );
			++ i;
			// This also skips the three bookkeeping fields, because __hx_getFields adds their
			// underscore names to the reflected list.
			if (haxe.lang.Runtime.valEq(StringExt.charAt(f, 0), "_")) 
			{
				continue;
			}
			
			if (Reflect.isFunction(Reflect.field(this, f)))
			{
				continue;
			}
			
			_fieldNames.add(f);
		}
		
		return _fieldNames;
	}
	
	
	@Override public   String toString()
	{
		// Produces the form {a : 1, b : null}: names from getFieldNames, separated by a comma and
		// a space, with values rendered by Std.string. A record with no listed fields gives {}.
		List<String> flds = this.getFieldNames();
		Object fieldIterator = flds.iterator();
		String str = "{";
		boolean first = true;
		String f = null;
		while (haxe.lang.Runtime.toBool(haxe.lang.Runtime.callField(fieldIterator, "hasNext", null)))
		{
			if (first) 
			{
				first = false;
			}
			else
			{
				str += ", ";
			}
			
			f = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(fieldIterator, "next", null));
			// The value is looked up under the camelized name, while the printed label keeps the
			// raw reflected name.
			String camelized = StringUtil.camelizeWithFirstAsLower(f);
			Object value = Reflect.field(this, camelized);
			str += f;
			str += " : ";
			str += Std.string(value);
		}
		
		str += "}";
		return str;
	}
	
	
	/**
	 * Dynamic writes to the three bookkeeping fields go straight to the Java fields and return the
	 * written value. Any other name is passed to HxObject's default handling.
	 */
	@Override public   Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		boolean executeDefault = true;
		switch (field)
		{
			case "_fieldNames":
			{
				executeDefault = false;
				this._fieldNames = ((List) (value) );
				break;
			}
			
			
			case "_errorFields":
			{
				executeDefault = false;
				this._errorFields = ((StringMap) (value) );
				break;
			}
			
			
			case "_error":
			{
				executeDefault = false;
				this._error = haxe.lang.Runtime.toString(value);
				break;
			}
			
			
			default:
			{
				
			}
			
		}
		
		if (executeDefault)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		else
		{
			return value;
		}
		
	}
	
	
	/**
	 * Returns the bookkeeping fields directly, and each method name as a Closure bound to this
	 * record so reflective code can fetch it and call it later. Every matching case returns, so
	 * the throw below is only reached if that changes.
	 */
	@Override public   Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		boolean executeDefault = true;
		switch (field)
		{
			case "_fieldNames":
			{
				executeDefault = false;
				return this._fieldNames;
			}
			
			
			case "_errorFields":
			{
				executeDefault = false;
				return this._errorFields;
			}
			
			
			case "_error":
			{
				executeDefault = false;
				return this._error;
			}
			
			
			case "toString":
			{
				executeDefault = false;
				return new Closure(this, "toString");
			}
			
			
			case "getFieldNames":
			{
				executeDefault = false;
				return new Closure(this, "getFieldNames");
			}
			
			
			case "fillInDefaults":
			{
				executeDefault = false;
				return new Closure(this, "fillInDefaults");
			}
			
			
			case "clearErrors":
			{
				executeDefault = false;
				return new Closure(this, "clearErrors");
			}
			
			
			case "getErrorFieldsAsHtml":
			{
				executeDefault = false;
				return new Closure(this, "getErrorFieldsAsHtml");
			}
			
			
			case "validate":
			{
				executeDefault = false;
				return new Closure(this, "validate");
			}
			
			
			case "fieldHasError":
			{
				executeDefault = false;
				return new Closure(this, "fieldHasError");
			}
			
			
			case "validationError":
			{
				executeDefault = false;
				return new Closure(this, "validationError");
			}
			
			
			case "beforeSave":
			{
				executeDefault = false;
				return new Closure(this, "beforeSave");
			}
			
			
			case "addFieldError":
			{
				executeDefault = false;
				return new Closure(this, "addFieldError");
			}
			
			
			case "defaults":
			{
				executeDefault = false;
				return new Closure(this, "defaults");
			}
			
			
			case "validationOk":
			{
				executeDefault = false;
				return new Closure(this, "validationOk");
			}
			
			
			case "getErrorMsgForField":
			{
				executeDefault = false;
				return new Closure(this, "getErrorMsgForField");
			}
			
			
			case "getError":
			{
				executeDefault = false;
				return new Closure(this, "getError");
			}
			
			
			default:
			{
				
			}
			
		}
		
		if (executeDefault)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Arguments are taken by position from dynargs and converted with Runtime.toString. Methods
	 * with a result return it; void methods break out of the switch and the call yields null.
	 */
	@Override public   Object __hx_invokeField(String field, Array dynargs)
	{
		boolean executeDefault = true;
		switch (field)
		{
			case "getError":
			{
				executeDefault = false;
				return getError();
			}
			
			
			case "addFieldError":
			{
				executeDefault = false;
				addFieldError(haxe.lang.Runtime.toString(dynargs.__get(0)), haxe.lang.Runtime.toString(dynargs.__get(1)));
				break;
			}
			
			
			case "validationOk":
			{
				executeDefault = false;
				return validationOk();
			}
			
			
			case "clearErrors":
			{
				executeDefault = false;
				clearErrors();
				break;
			}
			
			
			case "beforeSave":
			{
				executeDefault = false;
				beforeSave();
				break;
			}
			
			
			case "getFieldNames":
			{
				executeDefault = false;
				return this.getFieldNames();
			}
			
			
			case "getErrorFieldsAsHtml":
			{
				executeDefault = false;
				return getErrorFieldsAsHtml();
			}
			
			
			case "fillInDefaults":
			{
				executeDefault = false;
				fillInDefaults();
				break;
			}
			
			
			case "getErrorMsgForField":
			{
				executeDefault = false;
				return getErrorMsgForField(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "fieldHasError":
			{
				executeDefault = false;
				return fieldHasError(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			case "toString":
			{
				executeDefault = false;
				return this.toString();
			}
			
			
			case "validate":
			{
				executeDefault = false;
				return validate();
			}
			
			
			case "defaults":
			{
				executeDefault = false;
				return defaults();
			}
			
			
			case "validationError":
			{
				executeDefault = false;
				return validationError(haxe.lang.Runtime.toString(dynargs.__get(0)));
			}
			
			
			default:
			{
				
			}
			
		}
		
		if (executeDefault)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		else
		{
			return null;
		}
		
	}
	
	
	/**
	 * The bookkeeping names go in before the superclass adds its own names.
	 */
	@Override public   void __hx_getFields(Array<String> baseArr)
	{
		baseArr.push("_fieldNames");
		baseArr.push("_error");
		baseArr.push("_errorFields");
		super.__hx_getFields(baseArr);
	}
	
	
	/**
	 * Per-field error messages keyed by field name. Null means no field errors have been recorded.
	 */
	public StringMap<String> _errorFields;
	
	public String _error;
	
	public List<String> _fieldNames;
	
}
