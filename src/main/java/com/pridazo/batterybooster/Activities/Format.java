/*
 * Helpers for sizes. One turns a byte count into a short string with a unit label taken from
 * string resources; the other adds up the bytes of a file, or of every file under a directory.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;

import com.pridazo.batterybooster.R;

import java.io.File;
import java.text.NumberFormat;

public class Format {
	public static final int m_nKB = 1024;

	/**
	 * Picks the largest power-of-1024 unit that keeps the value at 1 or more, divides by it and
	 * keeps at most two fraction digits in the locale's number format. For example, 1536 gives
	 * 1536 / 1024 = 1.5 followed by the kb string.
	 */
	public static String formatByte(double n, Context m_o_context) {

		NumberFormat m_o_numFormat = NumberFormat.getInstance();
		m_o_numFormat.setMaximumFractionDigits(2);

		if (n < m_nKB)
			return m_o_numFormat.format(n) + " "
					+ m_o_context.getString(R.string.byteS);
		else if (n >= m_nKB && n < m_nKB * m_nKB)
			return m_o_numFormat.format((float)n / m_nKB) + " "
					+ m_o_context.getString(R.string.kb);
		else if (n >= m_nKB * m_nKB && n < m_nKB * m_nKB * m_nKB)
			return m_o_numFormat.format((float)n / (m_nKB * m_nKB)) + " "
					+ m_o_context.getString(R.string.mb);
		else if (n >= m_nKB * m_nKB * m_nKB)
			return m_o_numFormat.format((float)n / (m_nKB * m_nKB * m_nKB)) + " "
					+ m_o_context.getString(R.string.gb);

		return null;
	}

	/**
	 * Recurses into directories and adds each file's length; a directory whose listing returns
	 * null adds 0.
	 */
	public static long getLength(File o_file) {
		long l_length = 0;

		if (o_file.isDirectory() && o_file.exists()) {
			File[] files = o_file.listFiles();
			if (files != null) {
				for (File file : files) {
					l_length += getLength(file);
				}
			}
		} else {
			l_length += o_file.length();
		}

		return l_length;
	}

}
