package com.neusoft.jmssc.app.jmpatient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTableImpl extends UserInfoTable {
	private static UserInfoTableImpl theInstance = null;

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

	private static final String[] ALL_COLUMNS = { "card_id", "patient_id",
			"user_name", "pass_status", "pass_error_num", "login_index",
			"pass_string" };

	public void createTable(SQLiteDatabase db) {
		db.execSQL(String.format(TABLE_DB_SCHEMA, "user_info", "card_id",
				"patient_id", "user_name", "pass_status", "pass_error_num", "login_index", "pass_string"));
	}

	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.createTable(db);
	}

	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}

	public void addOrUpdate(SQLiteDatabase db, UserInfoEntity response) {
		if (db.isReadOnly() ||  response == null)
			return;

		ContentValues v = new ContentValues();
		v.put("card_id", response.getCardId());
		v.put("user_name", response.getUserName());
		v.put("patient_id", response.getPatientId());
		v.put("pass_status", response.getPasswordStatus());
		v.put("pass_string", response.getPassword());
		v.put("pass_error_num", response.getPasswordErrorNumber());
		v.put("login_index", response.getLoginIndex());
		Cursor c = db.query("user_info", getAllColumns(), "card_id" + "=?",
				new String[] { "" + response.getCardId() }, null, null, null);
		if (c != null && c.getCount() == 1) {
			db.update("user_info", v, "card_id" + "=?",
					new String[] { "" + response.getCardId() });
		} else {
			db.insert("user_info", null, v);
		}
		if (c != null) {
			c.close();
		}
	}

	public List<UserInfoEntity> getAllUserInfo(SQLiteDatabase db) {
		Cursor c = db.query("user_info", getAllColumns(), null, null, null,
				null, "login_index");
		if (c != null && c.getCount() > 0) {
			List<UserInfoEntity> r = new ArrayList<UserInfoEntity>();
			while (c.moveToNext()) {
				UserInfoEntity item = new UserInfoEntity();
				item.setCardId(c.getString(c.getColumnIndex("card_id")));
				item.setUserName(c.getString(c.getColumnIndex("user_name")));
				item.setPassword(c.getString(c.getColumnIndex("pass_string")));
				item.setPasswordErrorNumber(c.getInt(c.getColumnIndex("pass_error_num")));
				item.setPasswordStatus(c.getString(c.getColumnIndex("pass_status")));
				item.setPatientId(c.getString(c.getColumnIndex("patient_id")));
				item.setLoginIndex(c.getInt(c.getColumnIndex("login_index")));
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
	
	public UserInfoEntity getOneByCardId(SQLiteDatabase db, String cardId) {
		Cursor c = db.query("user_info", getAllColumns(), "card_id" + "=?",
				new String[] { "" + cardId }, null, null, null);
		UserInfoEntity item = null;
		if (c != null && c.getCount() != 0){
			if(c.moveToFirst()){
				item = new UserInfoEntity();
				item.setCardId(c.getString(c.getColumnIndex("card_id")));
				item.setUserName(c.getString(c.getColumnIndex("user_name")));
				item.setPassword(c.getString(c.getColumnIndex("pass_string")));
				item.setPasswordErrorNumber(c.getInt(c.getColumnIndex("pass_error_num")));
				item.setPasswordStatus(c.getString(c.getColumnIndex("pass_status")));
				item.setPatientId(c.getString(c.getColumnIndex("patient_id")));
				item.setLoginIndex(c.getInt(c.getColumnIndex("login_index")));
			}
		}
		if (c != null) {
			c.close();
		}
		return item;
	}
	
	public UserInfoEntity getOneByPatientId(SQLiteDatabase db, String patientId){
		String sql = "select * from " + "user_info" + " where " + "patient_id" + "=?";
		Cursor c = db.rawQuery(sql, new String[] { "" + patientId });
		UserInfoEntity item = null;
		if (c != null && c.getCount() != 0){
			c.moveToFirst();
			item = new UserInfoEntity();
			item.setCardId(c.getString(c.getColumnIndex("card_id")));
			item.setUserName(c.getString(c.getColumnIndex("user_name")));
			item.setPassword(c.getString(c.getColumnIndex("pass_string")));
			item.setPasswordErrorNumber(c.getInt(c.getColumnIndex("pass_error_num")));
			item.setPasswordStatus(c.getString(c.getColumnIndex("pass_status")));
			item.setPatientId(c.getString(c.getColumnIndex("patient_id")));
			item.setLoginIndex(c.getInt(c.getColumnIndex("login_index")));
		}
		if (c != null) {
			c.close();
		}
		return item;
	}

	public void delByCardId(SQLiteDatabase db, String cardId) {
		db.delete("user_info", "card_id"+ "=?",
				new String[] { "" + cardId });
	}

}
