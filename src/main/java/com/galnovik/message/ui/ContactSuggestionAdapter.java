/*
 * A TemplateWidget whose only contribution is the compose_address_item layout id, which it hands
 * back through getLayoutResId.
 */
package com.galnovik.message.ui;

import android.content.Context;

import com.galnovik.message.R;
import com.galnovik.message.widget.TemplateWidget;

final class ContactSuggestionAdapter extends TemplateWidget {
    public ContactSuggestionAdapter(Context context) {
        super(context);
        // init runs after the superclass constructor has finished, so the base widget is fully set
        // up before it builds from the layout id.
        init();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.compose_address_item;
    }
}
