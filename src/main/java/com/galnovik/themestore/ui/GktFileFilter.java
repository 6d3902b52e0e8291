/*
 * Filename filter that keeps only .gkt theme archives when ThemePictureFullScreanViewActivity
 * lists the themes directory.
 */
package com.galnovik.themestore.ui;

import java.io.File;
import java.io.FilenameFilter;

final class GktFileFilter implements FilenameFilter {
	final ThemePictureFullScreanViewActivity activity;

	GktFileFilter(ThemePictureFullScreanViewActivity activity) {
		this.activity = activity;
	}

	public final boolean accept(File dir, String filename) {
		// Lower-casing first makes the suffix test case-insensitive: Blue.GKT and blue.gkt pass,
		// blue.zip does not.
		return filename.toLowerCase().endsWith(".gkt");
	}
}
