/*
 * Keeps one SQLiteOpenHelper per database file name, created lazily and versioned by the app's
 * version code, and forwards user-info reads and writes to UserInfoTableImpl. getInstance maps a
 * database type constant to a file name, and USER_INFO is the only type accepted. onCreate and
 * onUpgrade choose the table logic by checking whether the database path contains that file name.
 * Each user method opens the readable or writable database and passes it, with its arguments, to
 * the table implementation.
 */
package com.neusoft.jmssc.app.jmpatient.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.neusoft.jmssc.app.util.Utils;

import java.util.HashMap;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Helpers cached by file name for the life of the process, so every caller shares one helper
	 * per database.
	 */
	private static HashMap<String, DatabaseHelper> theInstanceMap = new HashMap<String, DatabaseHelper>();
	
	protected static final int VERSION_CODE_950 = 950;
	
	/**
	 * -1 means not yet read. It is filled once from the app version code, so installing a build
	 * with a higher version code triggers onUpgrade.
	 */
	private static int currentVersion = -1;
    
	private static final String USER_INFO_TABLE = "user_info.db";
	private static final int USER_INFO = 1;
	
	private Context context;

	/**
	 * Any database value other than USER_INFO throws IllegalArgumentException. The helper is built
	 * with the application context, not the caller's.
	 */
	public static DatabaseHelper getInstance(Context context, int database) {
		if (currentVersion == -1) {
			currentVersion = Utils.getAppVersionCode(context);
		}
		switch (database) {
		
		case USER_INFO:
			return instance(context.getApplicationContext(), USER_INFO_TABLE, currentVersion);
			
		default:
			throw new IllegalArgumentException(
					"Invalid database type of:" + database + "valid types are:USER_INFO="
							+ USER_INFO);
		}
	}
	
	public static DatabaseHelper getInstance(Context context) {
		return getInstance(context,USER_INFO);
	}
	
	private DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context.getApplicationContext();
	}
	
	@SuppressLint("NewApi")
	private DatabaseHelper(Context context, String name, CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
		this.context = context.getApplicationContext();
	}

	@SuppressLint("NewApi")
	private static synchronized DatabaseHelper instance(Context context, String name, int version) {
		DatabaseHelper instance = theInstanceMap.get(name);
		if (instance == null) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				instance = new DatabaseHelper(context, name, null, version,
						new DefaultDatabaseErrorHandler());
			else
				instance = new DatabaseHelper(context, name, null, version);
			theInstanceMap.put(name, instance);
		}
		return instance;
	}

	/**
	 * Overridden with an empty body so that opening the database with a lower version code leaves
	 * it unchanged instead of failing, as the default SQLiteOpenHelper behaviour does.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db.getPath().contains(USER_INFO_TABLE)) {
			UserInfoTable um = UserInfoTableImpl.instance();
			um.createTable(db);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Schema changes are delegated to UserInfoTableImpl along with both version codes.
		if (newVersion >= 0 && db.getPath().contains(USER_INFO_TABLE)) {
			UserInfoTable um = UserInfoTableImpl.instance();
			um.updateTable(db, oldVersion, newVersion);
		}
	}

	/******************************************    user manage    START    *********************************************/
	public void addOrUpdateUserInfo(final UserInfoEntity response) {
		// Opens the writable database and lets the table implementation insert or update the
		// entity.
		UserInfoTable uit = UserInfoTableImpl.instance();
		uit.addOrUpdate(getWritableDatabase(),response);
	}
	
	/**
	 * The id is passed on as a card id, so callers must pass a card id.
	 */
	public UserInfoEntity getUserInfoById(String userId) {
		UserInfoTable uit = UserInfoTableImpl.instance();
		return uit.getOneByCardId(getReadableDatabase(), userId);
	}
	
	public UserInfoEntity getUserInfoByPationtId(String patientId) {
		// Looks the user up by patient id through the readable database.
		UserInfoTable uit = UserInfoTableImpl.instance();
		return uit.getOneByPatientId(getReadableDatabase(), patientId);
	}
	
	public List<UserInfoEntity> getAllUserInfoEntity(){
		UserInfoTable uit = UserInfoTableImpl.instance();
		// Returns whatever list the table implementation builds from all user_info rows.
		return uit.getAllUserInfo(getReadableDatabase());
	}

	public void delUserInfoByCardId(String cardId){
		UserInfoTable uit = UserInfoTableImpl.instance();
		// Deletes rows matching the card id through the writable database.
		uit.delByCardId(getWritableDatabase(), cardId);
	}
	/******************************************    user manage    END    *********************************************/
	
}
