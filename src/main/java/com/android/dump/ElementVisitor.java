/*
 * Record.iterate drives this interface; newline is called once for each key that had at least one
 * non-empty element.
 */
package com.android.dump;

/**
 * Walks the elements of a Record: begin(), then for each key writeKey(), its items through
 * writeItem() (which returns false to skip the rest of that key) and newline(), then end().
 */
public interface ElementVisitor {
    void begin();

    void end();

    void newline();

    void writeKey(ElementKey key);

    boolean writeItem(Element element);
}
