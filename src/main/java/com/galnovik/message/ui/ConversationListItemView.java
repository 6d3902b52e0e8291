/*
 * Binds its child views once after inflation and offers setters only for the title and the
 * subject. The status icon, the date and count views and the check box stay package-visible, so
 * code in the same package sets them directly.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.message.R;

/**
 * One row of the conversation list (conversation_list_item): the status icon, the contact as
 * title, the unread mark, the date, the snippet as subject and the selection check box.
 */
public class ConversationListItemView extends LinearLayout {
	ImageView statusIcon;
	View dateView;
	TextView countView;
	CheckBox checkBox;
	private TextView titleView;
	private TextView subjectView;

	public ConversationListItemView(Context context) {
		super(context);
	}

	public ConversationListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The lookups must follow super.onFinishInflate, because the children exist only once
		// inflation is done; until then every field is null.
		super.onFinishInflate();
		statusIcon = (ImageView) findViewById(R.id.conversation_status);
		titleView = (TextView) findViewById(R.id.conversation_title);
		dateView = findViewById(R.id.conversation_unread);
		countView = (TextView) findViewById(R.id.conversation_date);
		subjectView = (TextView) findViewById(R.id.conversation_subject);
		checkBox = (CheckBox) findViewById(R.id.conversation_check);
	}

	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public final void setSubject(CharSequence subject) {
		subjectView.setText(subject);
	}
}
