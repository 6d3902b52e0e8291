/*
 * Holds the views of one list row. Once XML inflation finishes, onFinishInflate looks up each
 * child by id a single time and keeps it in a public field. Adapters then bind straight to these
 * fields instead of searching the row on every bind.
 */
package com.galnovik.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.dialer.R;

/** A row of the dialer's list: photo, name, number, location, call time and type, SIM, detail button. */
public class ListItemView extends LinearLayout {
    public ImageView photoView;
    public TextView nameView;
    public TextView numberView;
    public TextView locationView;
    public TextView timeView;
    public ImageView callTypeView;
    public ImageView simView;
    public ImageView detailButton;
    public android.view.View detailDivider;

    /**
     * Only the inflation constructor exists, so a row can be built from a layout but not with new
     * ListItemView(context) alone.
     */
    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated. Until then every field is null, and a field stays
        // null if the layout lacks its id.
        photoView = (ImageView) findViewById(R.id.dialer_photo);
        nameView = (TextView) findViewById(R.id.dialer_name);
        numberView = (TextView) findViewById(R.id.dialer_number);
        locationView = (TextView) findViewById(R.id.dialer_location);
        timeView = (TextView) findViewById(R.id.dialer_date);
        callTypeView = (ImageView) findViewById(R.id.dialer_callTypeIcon);
        simView = (ImageView) findViewById(R.id.dialer_simIcon);
        detailButton = (ImageView) findViewById(R.id.dialer_detail_button);
        detailDivider = findViewById(R.id.dialer_subdivider);
    }
}
