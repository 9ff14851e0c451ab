/*
 * Reads the first line of a file and parses it as a Double.
 */
package com.pridazo.batterybooster.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class OneLineReader {
	private static final String TAG = OneLineReader.class.getSimpleName();

	/**
	 * A missing file is rethrown as FileNotFoundException; an empty file, a non-numeric line or
	 * any other read error yields null instead, so callers must handle both outcomes.
	 */
	public static Double getValue(String path) throws FileNotFoundException {
		Double value = null;
		try {
			File file = new File(path);
			FileInputStream stream = new FileInputStream(file);
			InputStreamReader sReader = new InputStreamReader(stream);
			BufferedReader reader = new BufferedReader(sReader);
			String line = reader.readLine();
			reader.close();
			sReader.close();
			stream.close();
			if (line != null) {
				try {
					value = Double.parseDouble(line);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					value = null;
				}
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
