package belvodor.app;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An activity laid out like a dialog, title above view: a subclass fills b, a() shows it. */
public class h extends BaseActivity {
    protected final k b = new k();

    protected final void a() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(b.f)) {
            TextView title = new TextView(this);
            title.setText(b.f);
            title.setTextSize(20);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title);
        }
        if (b.v != null) {
            root.addView(b.v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }
}
