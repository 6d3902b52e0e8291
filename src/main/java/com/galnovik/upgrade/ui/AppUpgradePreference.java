/*
 * Shows an update's sizes in a settings row. setSizes stores the target size and size and marks
 * each one as present when it is positive. onBindView fills the layout's two size texts and hides
 * a text whose value is absent. When size is present, the target-size text is struck through and
 * the arrow is shown.
 */
package com.galnovik.upgrade.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belvodor.preference.Preference;

import com.galnovik.settings.SettingsIdRes;
import com.galnovik.settings.SettingsLayoutRes;

public class AppUpgradePreference extends Preference {
    /**
     * Uses binary units with integer division, so fractions are dropped: 1536 gives 1K, and
     * 5,000,000 gives 4M (5,000,000 / 1,048,576 = 4.77).
     */
    private static String formatSize(long size) {
        String text = "";
        if (size < 1024) {
            text = String.format("%sB", size);
        } else if (size < 1024 * 1024) {
            text = String.format("%sK", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            text = String.format("%sM", size / (1024 * 1024));
        } else {
            // 1024*1024*1024 is 1,073,741,824, which still fits in an int, so these constant
            // products do not overflow.
            text = String.format("%sG", size / (1024 * 1024 * 1024));
        }
        return text;
    }

    private long targetSize;

    private long size;

    private boolean hasSize = false;

    private boolean hasTargetSize = false;

    public AppUpgradePreference(Context context) {
        this(context, null);
    }

    public AppUpgradePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppUpgradePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(SettingsLayoutRes.LAYOUT_FOOTER);
    }

    public final void setSizes(long targetSize, long size) {
        this.targetSize = targetSize;
        this.size = size;

        // A zero or negative size leaves its flag unset, so the matching text stays invisible.
        if (this.targetSize > 0) {
            hasTargetSize = true;
        }

        if (this.size > 0) {
            hasSize = true;
        }
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);

        TextView targetSizeText = (TextView) view.findViewById(SettingsIdRes.TARGET_SIZE_TEXT);
        if (targetSizeText != null) {
            targetSizeText.setText(formatSize(targetSize));
            if (hasTargetSize) {
                targetSizeText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                targetSizeText.setVisibility(View.INVISIBLE);
            }
            if (hasSize) {
                targetSizeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                targetSizeText.getPaint().setFlags(0);
            }
        }

        TextView sizeText = (TextView) view.findViewById(SettingsIdRes.SIZE_TEXT);
        if (sizeText != null) {
            sizeText.setText(formatSize(size));
            if (hasSize) {
                sizeText.setVisibility(View.VISIBLE);
            } else {
                sizeText.setVisibility(View.INVISIBLE);
            }
        }

        // The arrow follows hasSize, as the strike-through does.
        ImageView arrowView = (ImageView) view.findViewById(SettingsIdRes.ARROW_IMAGE);
        if (hasSize) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

}
