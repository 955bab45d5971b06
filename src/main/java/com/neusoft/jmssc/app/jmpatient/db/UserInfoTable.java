/*
 * Declares the user_info table name, its column names and the operations DatabaseHelper delegates
 * to, with UserInfoTableImpl as the implementation it uses. Every method receives an already
 * opened database: writable for addOrUpdate and delByCardId, readable for the lookups.
 */
package com.neusoft.jmssc.app.jmpatient.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class UserInfoTable  extends BaseColumn{
	public static final String TABLE_NAME = "user_info";
	public static final String USER_NAME = "user_name";
	public static final String CARD_ID = "card_id";
	public static final String PATIENT_ID = "patient_id";
	public static final String PASS_STRING = "pass_string";
	public static final String PASS_ERROR_NUM = "pass_error_num";
	public static final String LOGIN_INDEX = "login_index";
	public static final String PASS_STATUS = "pass_status";

	abstract public void addOrUpdate(SQLiteDatabase db, UserInfoEntity user);

	abstract public UserInfoEntity getOneByCardId(SQLiteDatabase db,String cardId);

	/**
	 * DatabaseHelper.getUserInfoByPationtId passes its patient id through the parameter named
	 * cardId.
	 */
	abstract public UserInfoEntity getOneByPatientId(SQLiteDatabase db,String cardId);

	abstract public List<UserInfoEntity> getAllUserInfo(SQLiteDatabase db);

	abstract public void delByCardId(SQLiteDatabase db, String cardId);
}
