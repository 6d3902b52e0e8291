/*
 * Builds a text dump of a Record as an ElementVisitor: begin() starts a fresh buffer headed by the
 * record's hash code, writeKey and writeItem append key labels and bracketed items, end() closes
 * the block, and toString returns the text so far.
 */
package com.android.dump;

final class StringDumper
implements ElementVisitor {
    private StringBuilder buffer;
    private boolean keyWritten;
    final Record owner;

    StringDumper(Record record) {
        this.owner = record;
    }

    @Override
    public final void begin() {
        // begin must run before any other callback, since only here is the buffer created; calling
        // it again discards earlier text.
        this.buffer = new StringBuilder();
        this.buffer.append("[[hash: " + this.owner.hashCode() + "\n");
    }

    @Override
    public final void end() {
        this.buffer.append("]]\n");
    }

    @Override
    public final void newline() {
        this.buffer.append("\n");
    }

    @Override
    public final void writeKey(ElementKey key) {
        this.buffer.append(key.toString() + ": ");
        this.keyWritten = true;
    }

    @Override
    public final boolean writeItem(Element element) {
        // every item after the first one of a key is separated by a comma
        if (!this.keyWritten) {
            this.buffer.append(", ");
        }
        // Reset so later items of this key get a separator, e.g. writeKey(k), writeItem(a),
        // writeItem(b) yields "k: [a], [b]".
        this.keyWritten = false;
        this.buffer.append("[").append(element.toString()).append("]");
        return true;
    }

    @Override
    public final String toString() {
        return this.buffer.toString();
    }
}
