/*
 * Collects the parts of a SQLite query (selection, arguments, group by, order by) and reads the
 * table name and result class from annotations on the concrete subclass. where calls add entries
 * to a map. selection and selectionArgs both walk its key set, so each "?" lines up with its
 * argument as long as the map is not changed between the two calls.
 */
package com.neusoft.jmssc.app.jmpatient.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseQuery {
	
	private HashMap<String, String> selections;
	private String groupBy;
	private String orderBy;
	
	
	public BaseQuery() {
		this.selections = new HashMap<String, String>();
	}
	
	/**
	 * Key and condition are joined into one map key. For example, where("age", ">=", "18") stores
	 * "age>=" → "18" and later yields "age>=?". Repeating the same key and condition overwrites
	 * the earlier parameter.
	 */
	public BaseQuery where(String key, String condition, String param) {
		selections.put(key+condition, param);
		return this;
	}
	
	public BaseQuery groupBy(String groupBy) {
		this.groupBy = groupBy;
		return this;
	}
	
	
	/**
	 * The argument is ignored; having() always returns null.
	 */
	public BaseQuery having(String having) {
		return this;
	}
	
	public BaseQuery orderBy(String orderBy, boolean ascending) {
		this.orderBy = orderBy + (ascending ? " ASC" : " DESC");
		return this;
	}

	/**
	 * Returns null when where was never called. With the entries "a=" and "b>", it returns "a=?
	 * and b>?", in HashMap iteration order rather than call order.
	 */
	public String selection() {
		Set<String> selectionKeys = selections.keySet();
		if (!selectionKeys.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			Iterator<String> iter = selectionKeys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				builder.append(key);
				builder.append("?");
				if (iter.hasNext())
					builder.append(" and ");
			}
			return builder.toString();
		} else
			return null;
	}
	
	/**
	 * Walks the same key set as selection, so argument i fills the i-th "?". Returns null when
	 * there are no conditions.
	 */
	public String[] selectionArgs() {
		Set<String> selectionKeys = selections.keySet();
		String[] selectionArgs = selectionKeys.isEmpty() ? null : new String[selectionKeys.size()];
		if (!selectionKeys.isEmpty()) {
			String[] keys = selectionKeys.toArray(new String[]{});
			for (int i = 0; i < selectionArgs.length; i++) {
				String key = keys[i];
				String value = selections.get(key);
				selectionArgs[i] = value;
			}
		}
		return selectionArgs;
	}

	public String groupBy() {
		return groupBy;
	}
	
	public String having() {
		return null;
	}
	
	public String orderBy() {
		return orderBy;
	}
	
	public String getTableName() {
		Table tableEntity = this.getClass().getAnnotation(Table.class);
		return tableEntity != null ? tableEntity.tableName() : "";
	}
	
	public Class<? extends BaseQueryResult> getResultClass() {
		QueryResultEntity valueObjEntity = this.getClass().getAnnotation(QueryResultEntity.class);
		return valueObjEntity != null ? valueObjEntity.resultClass() : null;
	}
	
}
