/*
 * Acts as a folder name field: when Back is pressed, before the input method handles the key, the
 * folder commits the typed name, and normal handling then continues.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

    private Folder folder;

    public FolderEditText(final Context context) {
        super(context);
    }

    public FolderEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs for both the down and the up event of Back. setFolder must have been called
        // before then.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            folder.commitName();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
