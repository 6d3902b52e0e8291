package com.android.a;

/**
 * Receives the entries the entry constructor (com.android.dump.ab) builds: a(f) once per entry,
 * a() once when the whole source has been read.
 */
public interface ad {
    void a(f entry);

    void a();
}
