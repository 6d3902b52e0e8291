/*
 * Builds a vertical layout when called and makes it the content view, so dialogParams must be
 * filled first and later changes need another call.
 */
package belvodor.app;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An activity laid out like a dialog, title above view: a subclass fills dialogParams,
 * showDialogContent() shows it.
 */
public class DialogActivity extends BaseActivity {
    protected final DialogParams dialogParams = new DialogParams();

    protected final void showDialogContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A null or empty title leaves the title view out, so the view starts at the top.
        if (!TextUtils.isEmpty(dialogParams.title)) {
            TextView title = new TextView(this);
            title.setText(dialogParams.title);
            title.setTextSize(20);
            // 16 dp on every side, e.g. 32 px at density 2.0.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title);
        }
        if (dialogParams.view != null) {
            // Full width, own height; the view must have no parent, so a second call with the same
            // view throws IllegalStateException.
            root.addView(dialogParams.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }
}
