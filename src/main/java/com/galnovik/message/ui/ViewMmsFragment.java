/*
 * Builds an MMS viewer entirely in code. onCreate reads the MmsItem from the "item" argument.
 * onCreateView creates a ScrollView that wraps a vertical LinearLayout. onViewCreated sets the
 * title and fills that layout, so it depends on onCreateView having run first. Each image view
 * stores its part's URI string as its tag. onClick matches that tag against the parts and starts
 * MessageViewerActivity with ViewImageFragment and the matched part.
 */
package com.galnovik.message.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.io.ActivityUtils;
import com.belvodor.base.AppUtils;
import com.galnovik.message.DrawableRes;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;

/**
 * Shows the subject of an MMS followed by its image and text parts, each part
 * followed by a divider. A tap on an image shows it full screen (ViewImageFragment).
 */
public class ViewMmsFragment extends Fragment implements View.OnClickListener {
	private MmsItem mmsItem;

	private LinearLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing arguments leave mmsItem null. onViewCreated then adds nothing, and the screen is
		// an empty scroll view.
		Bundle arg = getArguments();
		if (arg != null) {
			mmsItem = (MmsItem) arg.getParcelable("item");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context comes from the base Fragment.
		ScrollView scroll = new ScrollView(context);
		scroll.setScrollbarFadingEnabled(true);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView can hold only one direct child, so all content goes into this LinearLayout.
		scroll.addView(contentLayout);

		return scroll;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mmsItem != null) {
			// The title shows the contact name when there is one and falls back to the address.
			if (mmsItem.getName() != null) {
				setTitle(mmsItem.getName());
			} else {
				setTitle(mmsItem.getAddress());
			}
			String subject = mmsItem.getSubject();
			TextView subjectTextView = new TextView(context);
			subjectTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			subjectTextView.setText(subject);
			// 0xff000000 is fully opaque black.
			subjectTextView.setTextColor(0xff000000);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// 15 dp is converted to pixels for the screen density; for example, at density 2.0
			// this gives 30 px.
			int margin = ActivityUtils.dipToPx(context, 15);

			llp.leftMargin = margin;
			llp.rightMargin = margin;

			llp.topMargin = margin;
			llp.bottomMargin = margin;
			contentLayout.addView(subjectTextView, llp);

			// Parts are added in list order, so the screen follows the order of the parts.
			for (Object o : mmsItem.getParts()) {
				MmsPartItem part = (MmsPartItem) o;
				if (part.isImage()) {
					String path = part.getUri();
					// An image part without a URI gets no image view, but the divider below is
					// still added.
					if (path != null) {
						ImageView imageView = new ImageView(context);
						Uri uri = Uri.parse(path);
						imageView.setImageURI(uri);
						imageView
								.setBackgroundResource(android.R.drawable.picture_frame);
						// The URI string is the key that onClick uses to find this part again.
						imageView.setTag(path);
						imageView.setOnClickListener(this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp.gravity = Gravity.CENTER_HORIZONTAL;
						contentLayout.addView(imageView, lp);
					}
				} else if (part.isText()) {
					String text = part.getText();
					TextView textView = new TextView(context);
					// HideReturnsTransformationMethod hides carriage-return characters in the
					// displayed text.
					textView.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					// Links of every kind are detected and coloured blue, but
					// setLinksClickable(false) means tapping them does not open anything.
					textView.setAutoLinkMask(Linkify.ALL);
					textView.setLinkTextColor(0xff0000ff);
					textView.setLinksClickable(false);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					textView.setText(text);
					LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					// The text margins use the same 15 dp as the subject.
					int margin2 = ActivityUtils.dipToPx(context, 15);

					llp2.leftMargin = margin2;
					llp2.rightMargin = margin2;

					llp2.topMargin = margin2;
					llp2.bottomMargin = margin2;
					contentLayout.addView(textView, llp2);
				}
				// One divider follows each part, including parts that are neither image nor text.
				View divider = new View(context);
				divider.setBackgroundResource(DrawableRes.divider);
				LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				contentLayout.addView(divider, llp3);
			}
		}
	}

	/** Opens the image part whose path the tapped view keeps as its tag. */
	@Override
	public void onClick(View view) {
		// Only image views get this listener, and each has a non-null string tag, so equals is
		// called on a set value.
		for (Object o : mmsItem.getParts()) {
			MmsPartItem part = (MmsPartItem) o;
			// If two parts share a URI, the first matching part is opened.
			if (view.getTag().equals(part.getUri())) {
				Bundle args = new Bundle();
				// The whole part is passed as a parcelable under "item". MessageViewerActivity
				// receives it in the "args" extra, together with the fragment class name to show.
				args.putParcelable("item", part);
				Intent intent = new Intent(context, MessageViewerActivity.class);
				intent.putExtra("fragment", ViewImageFragment.class.getName());
				intent.putExtra("args", args);
				AppUtils.startActivity(context, intent);
				return;
			}
		}
	}
}
