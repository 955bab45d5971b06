/*
 * Each table subclass supplies its own create and version-upgrade steps against a given database.
 */
package com.neusoft.jmssc.app.jmpatient.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据表基类：建表与升级
 */
public abstract class BaseColumn {

	public abstract void createTable(SQLiteDatabase db);

	public abstract void updateTable(SQLiteDatabase db, int oldVersion, int newVersion);
}
