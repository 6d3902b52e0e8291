/*
 * Finds every part once, in onFinishInflate. Because each layout holds only some of them, the
 * sender, bubble, text, image and status fields may be null, and their setters check for that. The
 * header, footer and check box are used without checks, so every layout must contain them. Select
 * mode involves three calls that belong together: setCheckBoxVisible, setLinkText and
 * setDescendantFocusable.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.message.R;
import com.galnovik.message.utils.Linkifier;

/**
 * One row of a thread (the message_item_* layouts): a header naming the run of messages, the
 * bubble with its subject line, text and image, the send status button, the time footer and the
 * selection check box. A layout holds only the views its kind of message shows.
 */
public class MessageListItemView extends LinearLayout {
	View backgroundView;
	TextView linkView;
	ImageView imageView;
	View actionButton;
	private TextView headerView;
	private TextView footerView;
	private TextView senderView;
	private CheckBox checkBox;

	public MessageListItemView(Context context) {
		super(context);
	}

	public MessageListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The lookups follow inflation, since the layout's children exist only from then on.
		super.onFinishInflate();
		backgroundView = findViewById(R.id.message_row_bubble);
		linkView = (TextView) findViewById(R.id.message_row_text);
		imageView = (ImageView) findViewById(R.id.message_row_image);
		actionButton = findViewById(R.id.message_row_status);
		headerView = (TextView) findViewById(R.id.message_row_header);
		footerView = (TextView) findViewById(R.id.message_row_time);
		senderView = (TextView) findViewById(R.id.message_row_sender);
		checkBox = (CheckBox) findViewById(R.id.message_row_check);
	}

	public final void showHeader() {
		headerView.setVisibility(View.VISIBLE);
	}

	public final void hideHeader() {
		headerView.setVisibility(View.GONE);
	}

	/** The header's label, a string resource. */
	public final void setDate(int resId) {
		headerView.setText(resId);
	}

	public final void showFooter() {
		footerView.setVisibility(View.VISIBLE);
	}

	public final void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	/** The footer's text: the message's time. */
	public final void setBody(CharSequence text) {
		footerView.setText(text);
	}

	public final void setSender(CharSequence sender) {
		if (senderView != null) {
			senderView.setText(sender);
		}
	}

	public final void showSender() {
		if (senderView != null) {
			senderView.setVisibility(View.VISIBLE);
		}
	}

	public final void hideSender() {
		if (senderView != null) {
			senderView.setVisibility(View.GONE);
		}
	}

	/** The bubble's background, a drawable resource. */
	public final void setBackground(int resId) {
		if (backgroundView != null) {
			backgroundView.setBackgroundResource(resId);
		}
	}

	public final void setCheckBoxVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden box takes no room in the row.
		checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	/** The status button shows only for a message whose sending failed (status 5). */
	public final void setStatus(int status) {
		if (actionButton != null) {
			// Any other status hides the button; a layout without the button ignores the status
			// altogether.
			actionButton.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
		}
	}

	/** The text with its web, mail and phone links; in select mode plain, so taps select the row. */
	public final void setLinkText(CharSequence text, boolean selectMode) {
		if (linkView == null) {
			return;
		}
		if (text == null || selectMode) {
			// Clearing the movement method also matters for a recycled view that showed links
			// before, which would otherwise keep LinkMovementMethod and take the taps.
			linkView.setMovementMethod(null);
			linkView.setText(text);
			return;
		}
		SpannableString spannable = new SpannableString(text);
		// LinkMovementMethod is set only when addLinks returns true, so rows without links do not
		// take the touch events.
		if (Linkifier.addLinks(spannable)) {
			linkView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			linkView.setMovementMethod(null);
		}
		linkView.setText(spannable);
	}

	/** Whether the row's own views take focus; off in select mode, so the row gets the taps. */
	public final void setDescendantFocusable(boolean focusable) {
		// FOCUS_BLOCK_DESCENDANTS keeps the children from ever taking focus;
		// FOCUS_AFTER_DESCENDANTS lets the row take focus only when none of its children wants it.
		setDescendantFocusability(focusable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
	}
}
