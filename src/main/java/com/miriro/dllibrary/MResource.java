/*
 * Looks up the id through Resources.getIdentifier in the calling context's package, which returns
 * 0 when nothing matches.
 */
package com.miriro.dllibrary;

import android.content.Context;

/**
 * 按类型和名称查找宿主应用的资源id，使本库不依赖宿主的R类
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
