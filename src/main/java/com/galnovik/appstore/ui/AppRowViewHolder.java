/*
 * Caches a list row's child views so the adapter can fill a recycled row without repeated
 * findViewById calls; DownloadClickListener switches these views' visibility when a download
 * starts.
 */
package com.galnovik.appstore.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Row views looked up once when the row is inflated and kept as its tag.
 */
final class AppRowViewHolder {
    ImageView icon;
    TextView statusText;
    TextView title;
    Button actionButton;
    TextView progressText;
    ProgressBar progressBar;
    RatingBar ratingBar;
}
