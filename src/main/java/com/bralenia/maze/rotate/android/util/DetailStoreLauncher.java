/*
 * Opens this app's store detail page by picking one of three fixed links from two global flags and
 * starting it as a view intent.
 */
package com.bralenia.maze.rotate.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralenia.constants.GameFlags;

public class DetailStoreLauncher {
	private static String  marketUrl = "market://details?id=com.bralenia.maze.rotate.android";
	private static String  amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.bralenia.maze.rotate.android&showAll=1";
	private static String  samsungUrl = "samsungapps://ProductDetail/com.bralenia.maze.rotate.android";
	
	// Google Play, then Amazon, otherwise Samsung
	private static String  storeUrl(){
		String storeLink;
		// musicEnabled is checked before testMode and wins over it; when both are false the
		// Samsung link is used.
		if ( GameFlags.musicEnabled ){
			storeLink = marketUrl;
		}else if ( GameFlags.testMode ){
			storeLink = amazonUrl;
		}else{
			storeLink = samsungUrl;
		}
		return storeLink;
	}
	
	public static void openStore(Context context){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl()));

    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// setFlags above replaced any earlier flags with CLEAR_TOP; addFlags keeps that flag and
    	// ORs in both URI grants.
    	i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    	context.startActivity(i);	
	}
}
