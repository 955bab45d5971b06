/*
 * Stores, reads and resets a download id in the app's shared preferences, with -1 meaning no id is
 * held, and compares dotted version strings to decide whether one is newer.
 */
package com.neusoft.jmssc.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ApkUtil {
	
	public static void saveTempDownloadApkID(Context context, long downloadId){
        SharedPreferences settings = context.getApplicationContext()
                .getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME,
                        Context.MODE_PRIVATE);
        // apply writes in the background, so the call returns before the value reaches disk.
        settings.edit().putLong(Constants.SP_TEMP_DOWNLOAD_ID, downloadId)
                .apply();
    }
	
	public static long getTempDownloadApkID(Context context){
        SharedPreferences settings = context.getApplicationContext()
                .getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME,
                        Context.MODE_PRIVATE);
        // Returns -1 when nothing was saved or after cleanTempDownloadApkID.
        return settings.getLong(Constants.SP_TEMP_DOWNLOAD_ID, -1);
        
    }
	
	public static void cleanTempDownloadApkID(Context context){
        SharedPreferences settings = context.getApplicationContext()
                .getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME,
                        Context.MODE_PRIVATE);
        settings.edit()
                .putLong(Constants.SP_TEMP_DOWNLOAD_ID, -1)
                .apply();
    }
	
	/**
	 * True only when newVersionName is strictly newer; equal, older, null or non-numeric input
	 * gives false.
	 */
	public static boolean compareVersion(String newVersionName,String currentVersionName){
		
		if(newVersionName == null || currentVersionName == null)
			return false;
		
		try{
			int newVersion = 0;
			int currentVersion = 0;
			String[] strArray1 = newVersionName.split("\\.");
			String[] strArray2 = currentVersionName.split("\\.");
			if(strArray1 == null || strArray1.length <=0 || strArray2 == null || strArray2.length <= 0){
				return false;
			}
			
			int i = 0;
			// Compares segment by segment as integers, so "1.2.10" beats "1.2.9" at the third
			// segment (10 > 9).
			for(i = 0 ; i < strArray1.length && i < strArray2.length; i++){
				newVersion = Integer.valueOf(strArray1[i]);
				currentVersion = Integer.valueOf(strArray2[i]);
				if(newVersion != currentVersion){
					return newVersion > currentVersion ? true : false;
				}
				
			}
			
			if(i == strArray1.length && i == strArray2.length){
				return false;
			}
			
			// The shorter string is in effect padded with zeros: "1.2" against "1.2.0" is false,
			// while "1.2.1" against "1.2" is true because its extra segment is above 0.
			if(i == strArray1.length){
				for(i += 0 ; i < strArray2.length ; i++){
					currentVersion = Integer.valueOf(strArray2[i]);
					if(currentVersion>0){
						return false;
					}
				}
			}else{
				for(i += 0 ; i < strArray1.length ; i++){
					newVersion = Integer.valueOf(strArray1[i]);
					if(newVersion>0){
						return true;
					}
				}
			}
			return false;
			
		} catch (NumberFormatException e) {
		}
		return false;
	}
}
