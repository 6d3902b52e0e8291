package com.android.dump;

import android.accounts.Account;

import com.android.a.ad;
import com.android.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one entry (com.android.a.f) per vCard the parser reads, in the given account, and hands
 * each finished entry to its handlers; at the end of the source each handler's a() is called.
 */
public class ab implements af.Interpreter {
    private final int vcardType;
    private final Account account;
    private final List<ad> handlers = new ArrayList<ad>();
    private f current;

    public ab(int vcardType, Account account) {
        this.vcardType = vcardType;
        this.account = account;
    }

    public void a(ad handler) {
        handlers.add(handler);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        for (ad handler : handlers) {
            handler.a();
        }
    }

    @Override
    public void onEntryStart() {
        current = new f(vcardType, account);
    }

    @Override
    public void onEntryEnd() {
        f entry = current;
        current = null;
        for (ad handler : handlers) {
            handler.a(entry);
        }
    }

    @Override
    public void onProperty(af.Property property) {
        if (current != null) {
            current.addProperty(property);
        }
    }
}
