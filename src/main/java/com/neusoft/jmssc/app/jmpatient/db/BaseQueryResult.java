/*
 * Fills the fields of a subclass from the current Cursor row by reflection. For each field
 * declared on the runtime class, it finds a public setter by bean naming and, if the field has
 * @Column, reads that column with the Cursor getter chosen by the column's type code and passes
 * the value to the setter. The type constants are the codes that Column.type holds.
 */
package com.neusoft.jmssc.app.jmpatient.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BaseQueryResult {
	
	/**
	 * Codes stored in Column.type. TYPE_NULL, TYPE_BLOB and TYPE_SHORT have no case in fromCursor,
	 * so fields marked with them are left unset.
	 */
	protected static final int TYPE_NULL = 0;
	protected static final int TYPE_INTEGER = 1;
	protected static final int TYPE_FLOAT = 2;
	protected static final int TYPE_STRING = 3;
	protected static final int TYPE_BLOB = 4;
	protected static final int TYPE_LONG = 5;
	protected static final int TYPE_SHORT = 6;
	protected static final int TYPE_DOUBLE = 7;
	
	public void fromCursor(Cursor c, BaseColumn table) {
		Field[] declaredFields = this.getClass().getDeclaredFields();
		for (Field field : declaredFields) {
			Column column = field.getAnnotation(Column.class);
			try {
				Method setter = getSetterMethodForField(field);
				if ( column != null ) {
					switch (column.type()) {
					case TYPE_INTEGER:
						// The setter must take the field's exact type. invoke boxes the primitive,
						// and reflection unboxes it for a primitive parameter.
						int intAttr = c.getInt(c.getColumnIndex(column.name()));
						setter.invoke(this, intAttr);
						break;
					case TYPE_FLOAT:
						float floatAttr = c.getFloat(c.getColumnIndex(column.name()));
						setter.invoke(this, floatAttr);
						break;
					case TYPE_STRING:
						String stringAttr = c.getString(c.getColumnIndex(column.name()));
						setter.invoke(this, stringAttr);
						break;
					case TYPE_LONG:
						long longAttr = c.getLong(c.getColumnIndex(column.name()));
						setter.invoke(this, longAttr);
						break;
					case TYPE_DOUBLE:
						double doubleAttr = c.getDouble(c.getColumnIndex(column.name()));
						setter.invoke(this, doubleAttr);
						break;
					default:
						break;
					}
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the getter name. For a boolean field "isActive", "is" is removed and the result is
	 * "isActive"; a boolean "open" gives "isOpen"; any other type gives "get" plus the capitalised
	 * name. Public inherited methods are also found.
	 */
	protected Method getGetterMethodForField(Field field) throws NoSuchMethodException {
		String fieldName = field.getName();
		String getterMethodPrefix = "get";
		if (field.getType().equals(boolean.class)) {
			getterMethodPrefix = "is";
			if (field.getName().startsWith("is"))
				fieldName = fieldName.replace("is", "");
		}
		
		String firstChar = String.valueOf(fieldName.charAt(0));
		String getterMethodName = getterMethodPrefix
				+ firstChar.toUpperCase(Locale.ENGLISH)
				+ fieldName.substring(1);

		return this.getClass().getMethod(getterMethodName);
	}
	
	/**
	 * Builds the setter name the same way with the prefix "set", e.g. a boolean "isActive" gives
	 * setActive(boolean). The parameter type must equal the field type.
	 */
	protected Method getSetterMethodForField(Field field) throws NoSuchMethodException {
		String fieldName = field.getName();
		if (field.getType().equals(boolean.class)) {
			if (field.getName().startsWith("is"))
				fieldName = fieldName.replace("is", "");
		}
		
		String firstChar = String.valueOf(fieldName.charAt(0));
		String setterMethodName = "set"
				+ firstChar.toUpperCase(Locale.ENGLISH)
				+ fieldName.substring(1);
		return this.getClass().getMethod(setterMethodName, field.getType());
	}
}
