/*
 * Accepts a match with at least five digits in [start, end) and returns at the fifth; "555-12"
 * passes, while "12-34", with four digits, fails.
 */
package com.galnovik.message.utils;

final class DigitCountFilter implements MatchFilter {
    public boolean accept(CharSequence s, int start, int end) {
        int i = start;
        int digits = 0;
        while (i < end) {
        	if (Character.isDigit(s.charAt(i++))) {
        		digits++;
        		if (digits >= 5) {
        			return true;
        		}
        	}
        }
        return false;
    }
}
