/*
 * Keeps one row of login data per card in an SQLite table keyed by card id, reached through one
 * lazily created shared instance. createTable builds the schema by filling the table and column
 * names inherited from UserInfoTable into a format string. addOrUpdate writes a row with an upsert
 * keyed on card id, and the read methods copy cursor rows back into UserInfoEntity objects by
 * looking up each column by name. Every method takes its SQLiteDatabase from the caller, so
 * opening and closing the database are the caller's job.
 */
package com.neusoft.jmssc.app.jmpatient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTableImpl extends UserInfoTable {
	/**
	 * Stays null until the first call to instance(), then holds the one shared object.
	 */
	private static UserInfoTableImpl theInstance = null;

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot each build
	 * their own instance.
	 */
	public static synchronized UserInfoTableImpl instance() {
		if (theInstance == null) {
			theInstance = new UserInfoTableImpl();
		}
		return theInstance;
	}

	/* 数据库schema */
	private static final String TABLE_DB_SCHEMA = "create table if not exists '%s'("
			+ "'%s' varchar primary key, "
			+ "'%s' varchar not null default '',"
			+ "'%s' varchar default '',"
			+ "'%s' varchar default '',"
			+ "'%s' varchar not null default 0, "
			+ "'%s' integer default 0, "
			+ "'%s' varchar default ''" + ");";

	/**
	 * Same column order as the format arguments in createTable, and used as the projection for
	 * every query in this class.
	 */
	private static final String[] ALL_COLUMNS = { CARD_ID, PATIENT_ID,
			USER_NAME, PASS_STATUS, PASS_ERROR_NUM, LOGIN_INDEX,
			PASS_STRING };

	public void createTable(SQLiteDatabase db) {
		// The eight placeholders are filled by position: first the table name, then the seven
		// columns in the same order as ALL_COLUMNS. That order makes CARD_ID the primary key and
		// PASS_ERROR_NUM the not-null column with default 0, so reordering the arguments changes
		// each column's type.
		db.execSQL(String.format(TABLE_DB_SCHEMA, TABLE_NAME, CARD_ID,
				PATIENT_ID, USER_NAME, PASS_STATUS, PASS_ERROR_NUM, LOGIN_INDEX, PASS_STRING));
	}

	/**
	 * Because the schema uses "if not exists", this leaves an existing table and its rows
	 * untouched for every version pair and adds no columns.
	 */
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.createTable(db);
	}

	/**
	 * Returns the shared array itself rather than a copy.
	 */
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}

	public void addOrUpdate(SQLiteDatabase db, UserInfoEntity response) {
		// Returns without writing when the database is read-only or the entity is null.
		if (db.isReadOnly() ||  response == null)
			return;

		ContentValues v = new ContentValues();
		v.put(CARD_ID, response.getCardId());
		v.put(USER_NAME, response.getUserName());
		v.put(PATIENT_ID, response.getPatientId());
		v.put(PASS_STATUS, response.getPasswordStatus());
		v.put(PASS_STRING, response.getPassword());
		v.put(PASS_ERROR_NUM, response.getPasswordErrorNumber());
		v.put(LOGIN_INDEX, response.getLoginIndex());
		Cursor c = db.query(TABLE_NAME, getAllColumns(), CARD_ID + "=?",
				new String[] { "" + response.getCardId() }, null, null, null);
		// CARD_ID is the primary key, so at most one row can match: one match means update, and
		// zero means insert.
		if (c != null && c.getCount() == 1) {
			db.update(TABLE_NAME, v, CARD_ID + "=?",
					new String[] { "" + response.getCardId() });
		} else {
			db.insert(TABLE_NAME, null, v);
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Rows come back in ascending LOGIN_INDEX order. When there are no rows the method returns
	 * null, not an empty list.
	 */
	public List<UserInfoEntity> getAllUserInfo(SQLiteDatabase db) {
		Cursor c = db.query(TABLE_NAME, getAllColumns(), null, null, null,
				null, LOGIN_INDEX);
		if (c != null && c.getCount() > 0) {
			List<UserInfoEntity> r = new ArrayList<UserInfoEntity>();
			while (c.moveToNext()) {
				UserInfoEntity item = new UserInfoEntity();
				item.setCardId(c.getString(c.getColumnIndex(CARD_ID)));
				item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
				item.setPassword(c.getString(c.getColumnIndex(PASS_STRING)));
				item.setPasswordErrorNumber(c.getInt(c.getColumnIndex(PASS_ERROR_NUM)));
				item.setPasswordStatus(c.getString(c.getColumnIndex(PASS_STATUS)));
				item.setPatientId(c.getString(c.getColumnIndex(PATIENT_ID)));
				item.setLoginIndex(c.getInt(c.getColumnIndex(LOGIN_INDEX)));
				r.add(item);
			}
			c.close();
			return r;
		} else {
			if (c != null) {
				c.close();
			}
			return null;
		}
	}
	
	/**
	 * Returns the row for this card as an entity, or null when no row matches.
	 */
	public UserInfoEntity getOneByCardId(SQLiteDatabase db, String cardId) {
		Cursor c = db.query(TABLE_NAME, getAllColumns(), CARD_ID + "=?",
				new String[] { "" + cardId }, null, null, null);
		UserInfoEntity item = null;
		if (c != null && c.getCount() != 0){
			if(c.moveToFirst()){
				item = new UserInfoEntity();
				item.setCardId(c.getString(c.getColumnIndex(CARD_ID)));
				item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
				item.setPassword(c.getString(c.getColumnIndex(PASS_STRING)));
				item.setPasswordErrorNumber(c.getInt(c.getColumnIndex(PASS_ERROR_NUM)));
				item.setPasswordStatus(c.getString(c.getColumnIndex(PASS_STATUS)));
				item.setPatientId(c.getString(c.getColumnIndex(PATIENT_ID)));
				item.setLoginIndex(c.getInt(c.getColumnIndex(LOGIN_INDEX)));
			}
		}
		if (c != null) {
			c.close();
		}
		return item;
	}
	
	/**
	 * The schema does not make PATIENT_ID unique, so if several cards share a patient id only the
	 * first row in the cursor is mapped.
	 */
	public UserInfoEntity getOneByPatientId(SQLiteDatabase db, String patientId){
		String sql = "select * from " + TABLE_NAME + " where " + PATIENT_ID + "=?";
		Cursor c = db.rawQuery(sql, new String[] { "" + patientId });
		UserInfoEntity item = null;
		if (c != null && c.getCount() != 0){
			c.moveToFirst();
			item = new UserInfoEntity();
			item.setCardId(c.getString(c.getColumnIndex(CARD_ID)));
			item.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
			item.setPassword(c.getString(c.getColumnIndex(PASS_STRING)));
			item.setPasswordErrorNumber(c.getInt(c.getColumnIndex(PASS_ERROR_NUM)));
			item.setPasswordStatus(c.getString(c.getColumnIndex(PASS_STATUS)));
			item.setPatientId(c.getString(c.getColumnIndex(PATIENT_ID)));
			item.setLoginIndex(c.getInt(c.getColumnIndex(LOGIN_INDEX)));
		}
		if (c != null) {
			c.close();
		}
		return item;
	}

	/**
	 * Deletes the row for this card and does nothing when no row matches.
	 */
	public void delByCardId(SQLiteDatabase db, String cardId) {
		db.delete(TABLE_NAME, CARD_ID+ "=?",
				new String[] { "" + cardId });
	}

}
