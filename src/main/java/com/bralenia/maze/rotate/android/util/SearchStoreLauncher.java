/*
 * Opens a store page for a publisher or seller by choosing one of three fixed links from two
 * global flags and starting it as a view intent.
 */
package com.bralenia.maze.rotate.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralenia.constants.GameFlags;

public class SearchStoreLauncher {
	// Google Play, then Amazon, otherwise Samsung
	private static String  storeUrl(){
		String storeLink;
		// musicEnabled wins over testMode; the testMode branch reuses this app's Amazon detail
		// link rather than a search.
		if ( GameFlags.musicEnabled ){
			storeLink = "market://search?q=pub:MBytes";
		}else if ( GameFlags.testMode ){
			storeLink = "http://www.amazon.com/gp/mas/dl/android?p=com.bralenia.maze.rotate.android&showAll=1";
		}else{
			storeLink = "samsungapps://SellerDetail/kuwk8swtdq";
		}
		return storeLink;
	}
	
	public static void openStore(Context context){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl()));

    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    	context.startActivity(i);	
	}
}
