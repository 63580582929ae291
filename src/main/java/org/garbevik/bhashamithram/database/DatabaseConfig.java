package org.garbevik.bhashamithram.database;

import android.content.Context;

/**
* DatabaseConfig: shared database location and context
*/
public class DatabaseConfig {
	/**
	 * Set by the DictionaryDatabase constructors; null until one has run.
	 */
	public static Context appContext;

	/**
	 * Holds the files directory with no trailing separator, so "dictionary.db" is appended
	 * straight onto the last directory name.
	 */
	public static String dbPath = "";

}
