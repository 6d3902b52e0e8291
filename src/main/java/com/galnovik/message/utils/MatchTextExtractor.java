/*
 * Supplies the phone URL text, which TextPatterns.extractPhoneNumber takes from the match;
 * collectMatches then adds "tel:" unless it is already there.
 */
package com.galnovik.message.utils;

import com.belvodor.util.TextPatterns;

import java.util.regex.Matcher;

final class MatchTextExtractor implements MatchTransform {
    @Override
	public final String transform(Matcher matcher) {
        String s = TextPatterns.extractPhoneNumber(matcher);
        return s;
    }
}
