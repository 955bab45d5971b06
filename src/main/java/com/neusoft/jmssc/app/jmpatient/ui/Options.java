/*
 * Builds a new image-loader display option set per call, caching loaded images in memory and on
 * disk.
 */
package com.neusoft.jmssc.app.jmpatient.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载显示参数
 */
public class Options {

	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
}
