package belvodor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Chainable alert builder: a sets the title, b the message; a with a listener is the positive
 * button, b with a listener the negative one; c shows the dialog.
 */
public class s {
    private final AlertDialogBuilder builder;

    public s(Context context) {
        builder = new AlertDialogBuilder(context);
    }

    public s a(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public s a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public s b(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public s b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public s a(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public s b(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return this;
    }

    public s a(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public s a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public s b(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public s b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public s a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public r c() {
        return new r(builder.show());
    }
}
