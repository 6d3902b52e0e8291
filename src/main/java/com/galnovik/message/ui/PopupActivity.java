/*
 * Every intent, the launching one and each later one through onNewIntent, adds one message, looked
 * up by uri in the media cache's store. The accumulated messages list is handed to the adapter
 * again after each addition. The three buttons share one PopupClickListener, and the
 * package-visible statics taking the activity (send, close, toggleInput) act on its fields.
 */
package com.galnovik.message.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvodor.io.ResultCallback;
import com.galnovik.message.MessageApp;
import com.galnovik.message.R;
import com.galnovik.message.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The incoming-message popup: the new messages (each started with its uri as the data), a quick
 * reply to their sender, a button that opens their conversation and one that closes the popup. A
 * long press offers to delete the shown messages.
 */
public class PopupActivity extends Activity {
	View sendButton;
	View closeButton;
	View openButton;
	MessageListAdapter adapter;
	ResultCallback callback;
	private ListView listView;
	private EditText inputEdit;
	private View inputPanel;
	/**
	 * Only grows, in arrival order, so the first item is the earliest message shown.
	 */
	private final List<MessageItem> messages = new ArrayList<MessageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_popup);
		listView = (ListView) findViewById(R.id.popup_message_list);
		inputEdit = (EditText) findViewById(R.id.popup_input);
		inputPanel = findViewById(R.id.popup_input_panel);
		sendButton = findViewById(R.id.popup_send);
		closeButton = findViewById(R.id.popup_close);
		openButton = findViewById(R.id.popup_open);

		adapter = new MessageListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Three choices: the confirm listener, a neutral button labelled close, and
				// cancel, which has no listener and only dismisses the dialog.
				new AlertDialog.Builder(PopupActivity.this).setMessage(R.string.popup_delete_confirm)
						.setPositiveButton(android.R.string.ok, new PopupConfirmClickListener(PopupActivity.this))
						.setNeutralButton(R.string.popup_close, new PopupDismissClickListener(PopupActivity.this))
						.setNegativeButton(android.R.string.cancel, null).show();
				return true;
			}
		});
		callback = new PopupReloadCallback(this);

		PopupClickListener clickListener = new PopupClickListener(this);
		sendButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		openButton.setOnClickListener(clickListener);
		// Off at first, because the field starts empty.
		sendButton.setEnabled(false);
		inputEdit.addTextChangedListener(new PopupInputWatcher(this));

		// The launching intent carries the first message.
		addMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later intents delivered to this instance add their message to the same list.
		addMessage(intent);
	}

	/** Adds the message whose uri the intent carries. */
	private void addMessage(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		// Nothing is added for a uri the store does not resolve. There is no duplicate check, so
		// the same uri delivered twice shows the message twice.
		MessageItem item = MessageApp.getMediaCache().getStore().getMessageByUri(uri.toString());
		if (item != null) {
			messages.add(item);
			adapter.setItems(messages);
		}
	}

	/** Opens the conversation of the shown messages, as a tap on the first one does. */
	final void openConversation() {
		if (adapter.getCount() > 0) {
			// Clicking position 0 with a null view goes through the list's own item click
			// listener, so opening behaves exactly like a tap on the first row.
			listView.performItemClick(null, 0, adapter.getItemId(0));
		}
	}

	/** Sends the typed reply to the sender of the shown messages and closes the popup. */
	static void access$5600(PopupActivity activity) {
		String text = activity.inputEdit.getText().toString().trim();
		// Whitespace-only input such as "  " trims to "" and sends nothing; nothing is sent when
		// the list is empty either.
		if (text.length() == 0 || activity.adapter.getCount() == 0) {
			return;
		}
		// Only the first item's address is used, even if a later message came from another number.
		String address = ((MessageItem) activity.adapter.getItem(0)).getAddress();
		MessageApp.getMessageManager().sendMessage(address, text, null);
		// The field is cleared before the popup closes.
		activity.inputEdit.getText().clear();
		access$6500(activity);
	}

	/** Closes the popup. */
	static void access$6500(PopupActivity activity) {
		activity.finish();
	}

	/** Shows or hides the quick-reply field. */
	static void toggleInput(PopupActivity activity, Boolean show) {
		// show is unboxed here, so a null Boolean throws instead of hiding the field.
		activity.inputPanel.setVisibility(show.booleanValue() ? View.VISIBLE : View.GONE);
	}
}
