/*
 * One candidate link: its final URL and the [start, end) character range it covers in the text.
 */
package com.galnovik.message.utils;

final class LinkRange
{
    String url;

    int start;

    int end;
}
