/*
 * Global mutable switches for debug, test and music, shared as static fields.
 */
package com.bralenia.constants;

public class GameFlags {
	public static boolean debugMode = false;
	public static boolean testMode = false;
	public static boolean musicEnabled = true;
}
