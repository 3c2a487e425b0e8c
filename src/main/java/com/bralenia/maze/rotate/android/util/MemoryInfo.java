/*
 * Reads the per-process heap limit in megabytes once; getInstance builds one shared instance from
 * the first caller's context and returns that same instance on every later call.
 */
package com.bralenia.maze.rotate.android.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MemoryInfo {
	public int memoryClass;
	private static MemoryInfo instance;
	
	@SuppressLint("NewApi")
	public MemoryInfo(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		memoryClass = activityManager.getMemoryClass();
		// From Honeycomb on, the large-heap class replaces the normal one, so older devices keep
		// the normal value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			memoryClass = activityManager.getLargeMemoryClass();
		}
		Log.e("onCreate", "memoryClass:" + Integer.toString(memoryClass));
	}
	
	public static MemoryInfo getInstance(Context context){
		if ( instance == null )
			instance = new MemoryInfo(context);
		return instance;
	}
}
