/*
 * Reads the whole stream as UTF-8 into unfolded logical lines, then walks them with one flag that
 * says whether it is inside or outside a vCard. Every interpreter is called in the order added:
 * onStart once, onEntryStart at BEGIN, onProperty for each property, onEntryEnd at END, and onEnd
 * only when the input ends outside a vCard. parseLine splits each property line into group, name,
 * parameters and value, decoding quoted-printable and unescaping. Interpreters must be added
 * before parse, and a thrown error leaves them without onEnd.
 */
package com.android.dump;

import android.util.Log;

import com.android.dump.error.DumpError;
import com.android.dump.error.IoError;
import com.android.dump.error.NetworkError;
import com.android.dump.error.ParseError;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The vCard parser of one version (VCardParserV21 2.1, VCardParserV30 3.0, VCardParserV40 4.0).
 * It reads a stream of vCards and reports each entry and property to its interpreters. A VERSION
 * other than its own throws NetworkError, so the caller can try the next version; a line that is
 * no property is reported as a ParseError and skipped; a missing BEGIN or END throws IoError.
 */
public abstract class VCardParser {
    private static final String TAG = "vCard";
    private final List<Interpreter> interpreters = new ArrayList<Interpreter>();

    /** The VERSION value this parser reads. */
    protected abstract String version();

    public void addInterpreter(Interpreter interpreter) {
        interpreters.add(interpreter);
    }

    /**
     * All lines are read before onStart, so a read failure reaches no interpreter.
     */
    public void parse(InputStream in) throws IOException, DumpError {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<String> lines = unfold(reader);
        for (Interpreter i : interpreters) {
            i.onStart();
        }
        boolean inEntry = false;
        // n also moves forward inside the loop when a 2.1 BASE64 value takes the lines after it.
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            if (line.trim().length() == 0) {
                continue;
            }
            if (!inEntry) {
                // Outside a vCard anything but BEGIN:VCARD throws, even a valid property line.
                if (!"BEGIN:VCARD".equalsIgnoreCase(line.trim())) {
                    throw new IoError("Expected BEGIN:VCARD: \"" + line + "\"");
                }
                inEntry = true;
                for (Interpreter i : interpreters) {
                    i.onEntryStart();
                }
                continue;
            }
            if ("END:VCARD".equalsIgnoreCase(line.trim())) {
                inEntry = false;
                for (Interpreter i : interpreters) {
                    i.onEntryEnd();
                }
                continue;
            }
            Property property;
            // A line that is no property is logged and dropped, and the entry keeps its other
            // properties.
            try {
                property = parseLine(line);
            } catch (ParseError e) {
                Log.w(TAG, e.toString());
                continue;
            }
            // parseLine upper-cases names, so a lower-case begin inside an entry is caught here
            // too.
            if ("BEGIN".equals(property.name)) {
                throw new IoError("Nested vCard: \"" + line + "\"");
            }
            // a 2.1 BASE64 value runs on over the following lines up to an empty line
            if (property.isBase64() && "2.1".equals(version())) {
                StringBuilder sb = new StringBuilder(property.value);
                // Appends the following lines, each trimmed, up to the first blank line or the end
                // of input; the loop then skips that blank line. Example: value 'AB' followed by
                // the lines 'CD', 'EF' and '' becomes 'ABCDEF'.
                while (n + 1 < lines.size() && lines.get(n + 1).trim().length() > 0) {
                    sb.append(lines.get(++n).trim());
                }
                property.value = sb.toString();
                // values is reset to the one joined value, because the ';' split saw only the
                // first line.
                property.values.clear();
                property.values.add(property.value);
            }
            // Checked before the interpreters hear the property, so on a mismatch none of them
            // sees this VERSION, though onEntryStart has already run.
            if ("VERSION".equals(property.name) && !version().equals(property.value.trim())) {
                throw new NetworkError("Expected version " + version() + ", got " + property.value);
            }
            for (Interpreter i : interpreters) {
                i.onProperty(property);
            }
        }
        if (inEntry) {
            throw new IoError("END:VCARD missing");
        }
        for (Interpreter i : interpreters) {
            i.onEnd();
        }
    }

    /** Joins folded lines (a line starting with a space or tab goes on the one before) and
     * quoted-printable soft line breaks (a line ending with '='). */
    private static List<String> unfold(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<String>();
        String line;
        // True when the last kept line mentions QUOTED-PRINTABLE (case ignored) and ends with '=',
        // so the next physical line is glued onto it.
        boolean softBreak = false;
        while ((line = reader.readLine()) != null) {
            int last = lines.size() - 1;
            if (softBreak && last >= 0) {
                String prev = lines.get(last);
                // Drops the '=' and appends the next line whole, with its leading spaces kept:
                // '...QUOTED-PRINTABLE:ab=' followed by 'cd' gives '...:abcd'.
                lines.set(last, prev.substring(0, prev.length() - 1) + line);
            } else if (last >= 0 && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t')
                    && lines.get(last).length() > 0) {
                // A folded line loses exactly one leading space or tab. It never joins an empty
                // line, which keeps the blank line that ends a 2.1 BASE64 value.
                lines.set(last, lines.get(last) + line.substring(1));
            } else {
                lines.add(line);
            }
            String current = lines.get(lines.size() - 1);
            softBreak = current.endsWith("=") && current.toUpperCase(Locale.US).contains("QUOTED-PRINTABLE");
        }
        return lines;
    }

    private Property parseLine(String line) throws ParseError {
        if (line.startsWith("#")) {
            throw new ParseError("Comment line: \"" + line + "\"");
        }
        // Finds the first ':' outside double quotes, so a quoted parameter value may hold a colon.
        int colon = -1;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ':' && !quoted) {
                colon = i;
                break;
            }
        }
        // If there is no such colon, or it is the first character, the line has no name.
        if (colon <= 0) {
            throw new ParseError("Invalid line: \"" + line + "\"");
        }
        String[] head = line.substring(0, colon).split(";");
        Property p = new Property();
        String name = head[0];
        // 'item1.TEL' gives group 'item1' and name 'TEL'. With several dots, the group keeps
        // everything before the last one.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            p.group = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        p.name = name.toUpperCase(Locale.US);
        if (p.name.length() == 0) {
            throw new ParseError("Invalid line: \"" + line + "\"");
        }
        for (int i = 1; i < head.length; i++) {
            String param = head[i];
            int eq = param.indexOf('=');
            // A parameter without '=' counts as a TYPE, so 'TEL;CELL:1' gives TYPE CELL.
            String key = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.US);
            String value = eq < 0 ? param : param.substring(eq + 1);
            // Each comma-separated value is added on its own with quotes removed, so
            // 'TYPE=home,"work"' adds HOME and WORK.
            for (String v : value.split(",")) {
                String t = v.replace("\"", "").trim();
                // a custom type (X-label) keeps its case
                p.addParam(key, t.toUpperCase(Locale.US).startsWith("X-") ? "X-" + t.substring(2) : t.toUpperCase(Locale.US));
            }
        }
        String raw = line.substring(colon + 1);
        // Decoding comes before unescaping and splitting. It uses the CHARSET parameter, or UTF-8
        // when none is given.
        if ("QUOTED-PRINTABLE".equals(p.param("ENCODING"))) {
            String charset = p.param("CHARSET");
            raw = decodeQuotedPrintable(raw, charset == null ? "UTF-8" : charset);
        }
        p.value = unescape(raw, 0, raw.length());
        // structured values are split at the unescaped ';'
        int start = 0;
        boolean escaped = false;
        // Runs one step past the end and reads that step as a ';', so the last part is always
        // added and an empty value gives one empty part. Example: a\;b;c gives 'a;b' and 'c'.
        for (int i = 0; i <= raw.length(); i++) {
            char c = i < raw.length() ? raw.charAt(i) : ';';
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == ';') {
                p.values.add(unescape(raw, start, i));
                start = i + 1;
            }
        }
        return p;
    }

    private static String unescape(String raw, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            char c = raw.charAt(i);
            // A backslash before n or N becomes a newline, and before any other character it
            // yields that character. A backslash at the end of the range is kept.
            if (c == '\\' && i + 1 < to) {
                char next = raw.charAt(++i);
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String decodeQuotedPrintable(String s, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An '=' without two hex digits after it is copied as text, so '=4' at the end stays
            // '=4'.
            if (c == '=' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 2;
            } else {
                // Other characters are written as their UTF-8 bytes, whatever charset decodes the
                // result below.
                byte[] bytes = String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        try {
            return new String(out.toByteArray(), charset);
        } catch (UnsupportedEncodingException e) {
            return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Receives what a parser reads. */
    public interface Interpreter {
        void onStart();

        void onEnd();

        void onEntryStart();

        void onEntryEnd();

        /**
         * One Property object is passed to every interpreter in turn, so a change made by one is
         * seen by the later ones.
         */
        void onProperty(Property property);
    }

    /** One property line: group.NAME;PARAM=VALUE:value, its value decoded and unescaped. */
    public static final class Property {
        public String group;
        public String name;
        /** the whole value */
        public String value;
        /** the value split at ';' */
        public final List<String> values = new ArrayList<String>();
        private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

        void addParam(String key, String value) {
            List<String> list = params.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                params.put(key, list);
            }
            list.add(value);
        }

        String param(String key) {
            List<String> list = params.get(key);
            return list == null || list.isEmpty() ? null : list.get(0);
        }

        /**
         * parseLine upper-cases ENCODING values, so 'b' and 'base64' match too.
         */
        boolean isBase64() {
            String encoding = param("ENCODING");
            return "BASE64".equals(encoding) || "B".equals(encoding);
        }

        /**
         * When types are present this is the stored list itself, so changing it changes the
         * property.
         */
        public List<String> getTypes() {
            List<String> list = params.get("TYPE");
            return list == null ? new ArrayList<String>() : list;
        }

        /**
         * Types are stored upper-case except the part after 'X-', so compare with 'HOME', not
         * 'home'.
         */
        public boolean hasType(String type) {
            return getTypes().contains(type);
        }
    }
}
