/*
 * reloadImage decodes the part, shows either the image or the retry view, and posts a fit. zoomTo
 * animates from the last stored offsets to centred offsets for the new scale, then records those
 * offsets. onClick toggles between the fitted scale and double that scale, recomputing the fit on
 * every tap.
 */
package com.galnovik.message.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.log.Logger;
import com.galnovik.message.R;
import com.galnovik.message.model.MmsPartItem;

import java.io.InputStream;

/**
 * Shows an MMS image part (argument "item") fitted to the screen; a tap zooms it to twice that
 * size around the centre and back, the image sliding into place (ImageZoomAnimation). An image
 * that cannot be read shows a retry view instead (ViewImageClickListener).
 */
public class ViewImageFragment extends Fragment implements View.OnClickListener {
	final Matrix matrix = new Matrix();
	ImageView imageView;
	TextView retryView;
	private MmsPartItem part;
	private Bitmap bitmap;
	/**
	 * Reset to false on every reload, so a reloaded image starts at the fitted scale.
	 */
	private boolean zoomed;
	/**
	 * Top-left corner of the image in view coordinates after the last zoom; starts at 0,0.
	 */
	private float offsetX;
	private float offsetY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			part = (MmsPartItem) arg.getParcelable("item");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(context);
		imageView = new ImageView(context);
		// MATRIX scale type, so the image is placed only by the matrix the animation sets.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnClickListener(this);
		// -1 is MATCH_PARENT, and -2 below is WRAP_CONTENT.
		layout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
		retryView = new TextView(context);
		retryView.setId(R.id.image_view_retry);
		retryView.setText(R.string.image_retry);
		retryView.setOnClickListener(new ViewImageClickListener(this));
		layout.addView(retryView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (part != null && part.getName() != null) {
			setTitle(part.getName());
		}
		reloadImage(this);
	}

	/** Reads the image again; the retry view shows while it cannot be read. */
	static void reloadImage(ViewImageFragment fragment) {
		// Cleared first, so a failed read shows the retry view rather than the previous image.
		fragment.bitmap = null;
		if (fragment.part != null && fragment.part.getUri() != null) {
			try {
				InputStream in = fragment.context.getContentResolver().openInputStream(Uri.parse(fragment.part.getUri()));
				try {
					// decodeStream returns null for data it cannot decode, and that also shows the
					// retry view.
					fragment.bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// Closed in finally, even when decoding throws.
					in.close();
				}
			} catch (Exception e) {
				// Any failure, including an unopenable uri, is only logged; the bitmap stays null.
				Logger.debug("load image failed: " + e);
			}
		}
		fragment.imageView.setImageBitmap(fragment.bitmap);
		fragment.retryView.setVisibility(fragment.bitmap == null ? View.VISIBLE : View.GONE);
		fragment.zoomed = false;
		if (fragment.bitmap != null) {
			// Fitted once the view has its size.
			final ViewImageFragment f = fragment;
			fragment.imageView.post(new Runnable() {
				@Override
				public void run() {
					f.zoomTo(fitScale(f));
				}
			});
		}
	}

	/** The scale at which the whole image fits the view (1 before the view is laid out). */
	private static float fitScale(ViewImageFragment fragment) {
		int w = fragment.imageView.getWidth();
		int h = fragment.imageView.getHeight();
		if (w == 0 || h == 0) {
			// Before layout the image keeps its natural size.
			return 1f;
		}
		// For example, a 1080x1920 view with a 2160x1080 bitmap gives min(0.5, 1.78) = 0.5,
		// showing the image at 1080x540.
		return Math.min((float) w / fragment.bitmap.getWidth(), (float) h / fragment.bitmap.getHeight());
	}

	/** Moves the image from where it is to the centre of the view at the new scale. */
	private void zoomTo(float newScale) {
		// Continuing the example at scale 0.5, endX = (1080 - 1080) / 2 = 0 and endY = (1920 -
		// 540) / 2 = 690. At the zoomed scale 1.0, endX = -540 and endY = 420.
		float endX = (imageView.getWidth() - bitmap.getWidth() * newScale) / 2;
		float endY = (imageView.getHeight() - bitmap.getHeight() * newScale) / 2;
		ImageZoomAnimation animation = new ImageZoomAnimation(this, offsetX, endX, offsetY, endY);
		animation.setScale(newScale, newScale);
		animation.setDuration();
		animation.start();
		// Stored as the starting point of the next animation.
		offsetX = endX;
		offsetY = endY;
	}

	@Override
	public void onClick(View v) {
		if (bitmap == null) {
			// Taps are ignored while there is no image; the retry view handles reloading.
			return;
		}
		zoomed = !zoomed;
		// fitScale is recomputed on each tap, so a change in the view's size is followed.
		zoomTo(zoomed ? fitScale(this) * 2 : fitScale(this));
	}
}
