/*
 * Copies an HTTP GET response into a file; another thread can cancel the copy through a static
 * flag.
 */
package com.neusoft.jmssc.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoader {
	private static int START = 1;
	private static int STOP = 2;
	private static int STATE;
	
	public static boolean DownloadFile(String Fileurl,File Savefile) {
		try {

			// Each call resets the flag, so a StopDownLoad made before this point has no effect.
			STATE = START;
			FileOutputStream f = new FileOutputStream(Savefile);
			URL u = new URL(Fileurl);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();

			InputStream in = c.getInputStream();
			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = in.read(buffer)) > 0) {
				f.write(buffer, 0, len1);
				// Checked after each chunk of up to 1024 bytes, so a cancelled file keeps the
				// bytes already written and false is returned.
				if (STATE == STOP) {
					f.close();
					c.disconnect();
					return false;
				}
			}
			f.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static void StopDownLoad() {
		STATE = STOP;
	}
}
