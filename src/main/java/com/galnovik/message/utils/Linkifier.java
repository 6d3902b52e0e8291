/*
 * Finds web addresses, e-mail addresses and phone numbers in a Spannable and marks each one with a
 * clickable MyURLSpan. addLinks first clears old URLSpans. collectMatches then gathers ranges for
 * each pattern, each with its own filter, transform and scheme list, and removeOverlaps settles
 * conflicts before the spans are set. Text between the first "<u>" and the next "</u>" is also
 * underlined and coloured blue.
 */
package com.galnovik.message.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.belvodor.util.TextPatterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Linkifier
{
    public static final MatchFilter webFilter = new AtSignFilter();

    public static final MatchFilter phoneFilter = new DigitCountFilter();

    public static final MatchTransform phoneTransform = new MatchTextExtractor();

    /**
     * After sorting, only neighbours are compared. A range wholly inside its predecessor is
     * removed. On a partial overlap the shorter range goes: [0,10) and [5,12) drops the second,
     * while [0,4) and [2,8) drops the first. Equal-length partial overlaps such as [0,5) and [3,8)
     * are both kept.
     */
    private static final void removeOverlaps(final ArrayList list)
    {
        Collections.sort(list, new LinkRangeComparator());
        int scheme = list.size();
        for (int ruleindex = 0; ruleindex < scheme - 1; ruleindex++) {
            LinkRange firstrange = (LinkRange) list.get(ruleindex);
            LinkRange secondrange = (LinkRange) list.get(ruleindex + 1);
            if (firstrange.start <= secondrange.start
                    && firstrange.end > secondrange.start) {
                int index = -1;
                if (secondrange.end <= firstrange.end) {
                    index = ruleindex + 1;
                } else if (firstrange.end - firstrange.start > secondrange.end
                        - secondrange.start) {
                    index = ruleindex + 1;
                } else if (firstrange.end - firstrange.start < secondrange.end
                        - secondrange.start) {
                    index = ruleindex;
                }

                if (index != -1) {
                    list.remove(index);
                    scheme--;
                    // Stepping back re-checks the same slot against its new neighbour, because a
                    // removal can bring another overlapping range alongside it.
                    ruleindex--;
                }
            }
        }
    }

    private static final void collectMatches(ArrayList list, Spannable text, Pattern pattern,
            String[] schemes, MatchFilter matchfilter, MatchTransform transform)
    {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A null filter accepts every match.
            if (matchfilter != null && !matchfilter.accept(text, start, end))
                continue;
            LinkRange range = new LinkRange();
            String url = matcher.group(0);
            if (transform != null) {
                url = transform.transform(matcher);
            }
            boolean hasPrefix = false;
            for (int i = 0; i < schemes.length; i++) {
                if (url.regionMatches(true, 0, schemes[i], 0,
                        schemes[i].length())) {
                    hasPrefix = true;
                    if (!url.regionMatches(false, 0, schemes[i], 0,
                            schemes[i].length())) {
                        url = schemes[i] + url.substring(schemes[i].length());
                    }
                    break;
                }
            }
            if (!hasPrefix) {
                url = schemes[0] + url;
            }
            range.url = url;
            range.start = start;
            // The range covers the raw matched text even when transform changed the URL.
            range.end = end;

            list.add(range);
        }
    }

    public static final boolean addLinks(Spannable text)
    {
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        
        // Removing existing URLSpans first, MyURLSpan included, keeps repeated calls on the same
        // text from stacking links.
        for (int i = urlSpans.length - 1; i >= 0; i--) {
            text.removeSpan(urlSpans[i]);
        }
        
        ArrayList linkList = new ArrayList();
        collectMatches(linkList, text, TextPatterns.WEB_URL,
                new String[] { "http://", "https://", "rtsp://" }, webFilter,
                null);

        collectMatches(linkList, text, TextPatterns.EMAIL_ADDRESS,
                new String[] { "mailto:" }, null, null);
        collectMatches(linkList, text, TextPatterns.PHONE,
                new String[] { "tel:" }, phoneFilter, phoneTransform);

        // Overlaps are settled across all three kinds together, so a web match and an e-mail match
        // over the same characters are compared with each other.
        removeOverlaps(linkList);

        if (linkList.size() == 0) {
            // The underline markup is applied whether or not links were found; the return value
            // reports only links.
            applyUnderlineTag(text);
            return false;
        } else {
            Iterator iter = linkList.iterator();
            while (iter.hasNext()) {
                LinkRange range = (LinkRange) iter.next();
                String url = range.url;
                int start = range.start;
                int end = range.end;
                text.setSpan(new MyURLSpan(url), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            applyUnderlineTag(text);
            return true;
        }
    }

    /**
     * Only the first "<u>" and the first "</u>" after it are used, and the tags stay in the text.
     * For "a<u>bc</u>", start is 1 and end is 6, so the spans cover "bc" at [4,6). Without a
     * closing tag, end is -1 and no span is set.
     */
    private static boolean applyUnderlineTag(Spannable text)
    {
        String s = text.toString();
        boolean hasSpan = false;
        int start = s.indexOf("<u>");
        if (start >= 0) {
            int end = s.indexOf("</u>", start);
            if (end >= start) {
                text.setSpan(new UnderlineSpan(), start + 3, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                ForegroundColorSpan colorspan = new ForegroundColorSpan(Color.BLUE);
                text.setSpan(colorspan, start + 3, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasSpan = true;
            }
        }
        return hasSpan;
    }
}
