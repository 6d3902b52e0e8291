/*
 * Accepts a match when it starts the text or when the character just before it is not '@'.
 */
package com.galnovik.message.utils;

final class AtSignFilter implements MatchFilter {
    @Override
	public final boolean accept(CharSequence s, int start, int end) {
    	return (start == 0) || (s.charAt(start - 1) != '@');
    }
}
