/*
 * Sorts row arrays so rows whose column 6 string holds the keyword earlier come first.
 */
package com.galnovik.dialer.data;

import java.util.Comparator;

final class KeywordComparator implements Comparator {
  private final String keyword;

  public KeywordComparator(String string) {
    keyword = string;
  }

  // Orders rows by where the keyword occurs in column 6.
  @Override
  public final int compare(Object lhs, Object rhs) {
    String word1 = (String) ((Object[]) lhs)[6];
    String word2;
    word2 = (String) ((Object[]) rhs)[6];
    // A missing keyword gives -1, so such rows sort ahead of any match.
    return word1.indexOf(keyword) - word2.indexOf(keyword);
  }
}
