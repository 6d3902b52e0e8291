package belvodor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Chainable alert builder: setTitle, setMessage, setItems or setAdapter, setPositiveButton,
 * setNegativeButton and setCancelable set up the dialog; show shows it.
 */
public class s {
    private final AlertDialogBuilder builder;

    public s(Context context) {
        builder = new AlertDialogBuilder(context);
    }

    public s setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public s setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public s setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public s setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public s setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public s setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return this;
    }

    public s setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public s setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public s setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public s setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public s setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public ShownDialog show() {
        return new ShownDialog(builder.show());
    }
}
