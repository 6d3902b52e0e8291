/*
 * Holds a SingleFragment as a FragmentHost and adds no behaviour of its own.
 */
package com.galnovik.wallpaper.ui;

final class SingleFragmentRef implements FragmentHost {
	final SingleFragment fragment;

	SingleFragmentRef(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}
}
