package com.android.dump;

import com.android.a.e;

/** Works out the vCard type of a source from its VERSION lines; e() is that type. */
public class ap implements af.Interpreter {
    private int type = e.b;

    public int e() {
        return type;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onEntryStart() {
    }

    @Override
    public void onEntryEnd() {
    }

    @Override
    public void onProperty(af.Property property) {
        if ("VERSION".equals(property.name)) {
            String v = property.value.trim();
            type = "4.0".equals(v) ? e.d : "3.0".equals(v) ? e.c : e.a;
        }
    }
}
