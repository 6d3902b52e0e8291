/*
 * Wraps an AlertDialogBuilder so every setter returns this wrapper and calls chain through to
 * show. Each setter forwards one call to the platform builder, so a later call to the same setter
 * replaces the earlier value. show can be called more than once, each time making a new dialog
 * from the same setup.
 */
package belvodor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Chainable alert builder: setTitle, setMessage, setItems or setAdapter, setPositiveButton,
 * setNegativeButton and setCancelable set up the dialog; show shows it.
 */
public class ChainedDialogBuilder {
    /**
     * Owned by this wrapper and never handed out, so all setup goes through the setters here.
     */
    private final AlertDialogBuilder builder;

    public ChainedDialogBuilder(Context context) {
        builder = new AlertDialogBuilder(context);
    }

    public ChainedDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ChainedDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public ChainedDialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public ChainedDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public ChainedDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public ChainedDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return this;
    }

    public ChainedDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public ChainedDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public ChainedDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public ChainedDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ChainedDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * The platform builder creates and shows the AlertDialog; ShownDialog wraps that dialog for
     * the caller.
     */
    public ShownDialog show() {
        return new ShownDialog(builder.show());
    }
}
