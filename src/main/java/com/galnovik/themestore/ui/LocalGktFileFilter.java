/*
 * Case-insensitive .gkt filter held by LocalThemeFragment; it accepts names like theme.GKT and
 * rejects every other extension.
 */
package com.galnovik.themestore.ui;

import java.io.File;
import java.io.FilenameFilter;

final class LocalGktFileFilter implements FilenameFilter {
	final LocalThemeFragment fragment;

	LocalGktFileFilter(LocalThemeFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean accept(File dir, String filename) {
		return filename.toLowerCase().endsWith(".gkt");
	}
}
