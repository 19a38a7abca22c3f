/*
 * When run as a standalone main program, writes the OrmLite table configuration for the annotated
 * models to config.txt.
 */
package com.beltetra.helper;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * Create our config file.
	 */
	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("config.txt");
	}

}
