/*
 * Maps a match to the URL text that collectMatches uses in place of the matched text.
 */
package com.galnovik.message.utils;

import java.util.regex.Matcher;

public interface MatchTransform {
    String transform(Matcher match);
}
