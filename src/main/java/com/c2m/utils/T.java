/*
 * Loads localized texts from a resource file picked by F.RES and F.LANG into a table, then exposes
 * each entry as a typed constant cast from that table. Static initializers run in textual order:
 * the first block fills the table before the fields read it, and the last block clears the table
 * and then patches the help texts.
 */
package com.c2m.utils;

import com.c2m.screens.Screen;

import java.util.Hashtable;

public class T {
	private static final Hashtable values = new Hashtable();
	
	static {
		U.loadHash(values, U.getResourceAsStream("/"+F.RES+F.LANG+"texts.dat"));
	}
	
	/**
	 * This is the only entry dereferenced here, so its key must be present; a missing array key
	 * just leaves that constant null.
	 */
	public static final String	 SPLASH_SOUND				= values.get("SPLASH_SOUND").toString();
	public static final String[] MENU_BUTTONS				= (String[])values.get("MENU_BUTTONS");
	public static final String[] INGAME_BUTTONS				= (String[])values.get("INGAME_BUTTONS");
	public static final String[] QUIT_MESSAGE				= (String[])values.get("QUIT_MESSAGE");
	public static final String[] QUIT_BUTTONS				= (String[])values.get("QUIT_BUTTONS");
	public static final String[] MORE_GAMES_MESSAGE			= (String[])values.get("MORE_GAMES_MESSAGE");
	
	public static final String[][][]SUMMARY_TEXTS			= (String[][][])values.get("SUMMARY_TEXTS");
	public static final String[][] HELP_TEXTS				= (String[][])values.get("HELP_TEXTS");
	public static final String[][] ACHIEVEMENTS_TEXTS		= (String[][])values.get("ACHIEVEMENTS_TEXTS");
	public static final String[]   ACHIEVEMENTS_TITLES		= (String[])values.get("ACHIEVEMENTS_TITLES");
	public static final String[]   MACHINE_TITLES			= (String[])values.get("MACHINE_TITLES");
	public static final String[]   MACHINE_TEXTS			= (String[])values.get("MACHINE_TEXTS");
	
	public static final String[][] SHAPES_TEXTS				= (String[][])values.get("SHAPES_TEXTS");
	public static final String[]   SHAPES_COLORS			= (String[])values.get("SHAPES_COLORS");
	public static final String[]   SHAPES_SHAPES			= (String[])values.get("SHAPES_SHAPES");
	
	public static final String[]   MATH_TEXTS				= (String[])values.get("MATH_TEXTS");
	
	public static final String[]   RHYMES_TEXTS				= (String[])values.get("RHYMES_TEXTS");
	public static final String[][][]RHYMES_QUESTIONS		= (String[][][])values.get("RHYMES_QUESTIONS");
	
	public static final String[]   SPELLING_TEXTS			= (String[])values.get("SPELLING_TEXTS"); 
	public static final String[][][]SPELLING_QUESTIONS		= (String[][][])values.get("SPELLING_QUESTIONS");
	
	public static final String[]   EXCEPTIONAL_TEXTS		= (String[])values.get("EXCEPTIONAL_TEXTS");
	public static final String[][] EXCEPTIONAL_QUESTIONS	= (String[][])values.get("EXCEPTIONAL_QUESTIONS");
	
	public static final String[][] WHICH_QUESTIONS			= (String[][])values.get("WHICH_QUESTIONS");
	public static final String[][] COUNTRY_TEXTS			= (String[][])values.get("COUNTRY_TEXTS");
	public static final String[][] COUNTRY_QUESTIONS		= (String[][])values.get("COUNTRY_QUESTIONS");
	public static final String[][] LANGUAGE_QUESTIONS		= (String[][])values.get("LANGUAGE_QUESTIONS");
	
	public static final String[]   CHANGE_ORIENTATION		= (String[])values.get("CHANGE_ORIENTATION");
	
	static {
		// The constants keep their own references to the arrays, so clearing the table frees only
		// the table itself.
		values.clear();
		
		for(int i=0;i<HELP_TEXTS.length;i++)
			for(int j=0;j<HELP_TEXTS[i].length;j++) {
				int p;
				// Replaces the first "VERSION" with the MIDlet-Version property; 7 is the length
				// of "VERSION". For example, "v VERSION" with version 1.0.3 becomes "v 1.0.3".
				if((p = HELP_TEXTS[i][j].indexOf("VERSION")) >= 0)
					HELP_TEXTS[i][j] = HELP_TEXTS[i][j].substring(0, p) + Screen.getCurrent().getAppProperty("MIDlet-Version") + HELP_TEXTS[i][j].substring(p+7);
				// A match at index 0 is not counted, and the sequel number goes at the end of the
				// string, so "About Brain Games" with SEQUEL_NO 2 becomes "About Brain Games2".
				if(HELP_TEXTS[i][j].indexOf("Brain Games") > 0 && F.SEQUEL_NO > 1)
					HELP_TEXTS[i][j] += F.SEQUEL_NO;
			}
	}
}
