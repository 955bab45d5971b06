/*
 * Applies a fixed set of WebSettings defaults when constructed, then exposes pass-through setters
 * for database, geolocation and zoom options. Every method checks the wrapped settings for null,
 * so a null WebSettings makes construction and all setters do nothing.
 */
package com.neusoft.jmssc.app.jmpatient.webview;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.WebSettings;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WidgetSettings {
	private WebSettings m_oWebSettings = null;

	public WidgetSettings(WebSettings setttings, Context context) {
		m_oWebSettings = setttings;
		initSettings(context);
	}

	private void initSettings(Context context) {
		if (m_oWebSettings != null) {
			m_oWebSettings.setSavePassword(false);
			m_oWebSettings.setSaveFormData(false);
			m_oWebSettings.setJavaScriptEnabled(true);
			m_oWebSettings.setSupportZoom(false);
			m_oWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			m_oWebSettings.setLightTouchEnabled(true);
			m_oWebSettings.setDomStorageEnabled(true);
			m_oWebSettings.setBuiltInZoomControls(false);
			// app cache limited to a tenth of the free space on the data partition
			long appCacheSize = getAvailableSizeInPath(Environment
					.getDataDirectory()) / 10;
			// For example, 2,000,000 available blocks of 4096 bytes give 8,192,000,000 free bytes,
			// so the cache limit becomes 819,200,000 bytes.
			m_oWebSettings.setAppCacheMaxSize(appCacheSize);
			m_oWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			m_oWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);			
			m_oWebSettings.setGeolocationEnabled(true);
			File dbPath = context.getDir("database", Context.MODE_PRIVATE);
			String filePath = dbPath.getAbsolutePath();
			m_oWebSettings.setDatabasePath(filePath);
			m_oWebSettings.setDatabaseEnabled(true);
			try {
				// The universal file-URL access setter is looked up by reflection, and only on API
				// 16 and above. Any failure, including a missing method, is printed and ignored,
				// and setup continues to setAllowFileAccess.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Class<?> clazz = m_oWebSettings.getClass();
					Method method = clazz.getMethod(
							"setAllowUniversalAccessFromFileURLs",
							boolean.class);
					if (method != null) {
						method.invoke(m_oWebSettings, false);
					}

				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_oWebSettings.setAllowFileAccess(true);
		}
	}

	public void setDatabasePath(String path) {
		if (m_oWebSettings != null) {
			m_oWebSettings.setDatabasePath(path);
		}
	}

	public void setDatabaseEnabled(boolean flag) {
		if (m_oWebSettings != null) {
			m_oWebSettings.setDatabaseEnabled(flag);
		}
	}
	
	public void setGeolocationDatabasePath(String path) {
		if (m_oWebSettings != null) {
			m_oWebSettings.setGeolocationDatabasePath(path);
		}
	}

	public void setGeolocationEnabled(boolean flag) {
		if (m_oWebSettings != null) {			
			m_oWebSettings.setGeolocationEnabled(flag);
		}
	}
	
	public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
		if (m_oWebSettings != null) {
			m_oWebSettings.setDefaultZoom(zoom);
		}
	}
	/**
	 * Returns the free bytes of the filesystem that holds path, or 0 for a null path.
	 */
	private long getAvailableSizeInPath(File path) {
		long lRet = 0;
		if (path != null) {
			StatFs fs = new StatFs(path.getPath());
			long blockSize = fs.getBlockSize();
			long availableBlocks = fs.getAvailableBlocks();
			// Both counts are held in long variables before multiplying, so the product is
			// computed in 64 bits and does not wrap at int range on large partitions.
			lRet = availableBlocks * blockSize;
		}
		return lRet;
	}

}
