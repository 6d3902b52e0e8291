/*
 * Carries out the compose panel's actions against MessageListFragment: starting activities,
 * reporting oversize attachments, and inserting emoji or text into inputEdit. It also validates
 * and sends a picked message: messages that AttachmentPanel builds arrive at onMessageSelected,
 * which sends only type-1 messages to a single recipient.
 */
package com.galnovik.message.ui;

import android.content.Intent;
import android.view.KeyEvent;

import com.belvodor.emoji.model.EmojiIcon;
import com.belvodor.util.Logger;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;

final class PanelListener implements ComposeActionListener {
	final MessageListFragment fragment;
	
	PanelListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStartActivity(Intent intent) {
		Logger.debug("openApp:" + intent);
		fragment.activity.startActivity(intent);
	}

	@Override
	public final void onStartActivityForResult(Intent intent, int requestCode) {
		Logger.debug("startActivity:" + intent + " requestCode:" + requestCode);
		// The bottom container is hidden before the activity is started.
		fragment.hideBottomContainer();
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public final void onInputCleared() {
		fragment.showError(StringRes.error_title,
				StringRes.attachment_too_large);
	}

	@Override
	public final void onEmojiSelected(EmojiIcon emoji) {
		if (fragment.inputEdit != null && emoji != null) {
			String text = emoji.getText();
			if (text != null) {
				int start = fragment.inputEdit.getSelectionStart();
				int end = fragment.inputEdit.getSelectionEnd();
				// A negative selection start means the field has no cursor, so the emoji is
				// appended. Otherwise it replaces the selected range, ordered by min and max, so a
				// backward selection from 7 to 3 replaces characters 3 to 7.
				if (start < 0) {
					fragment.inputEdit.append(text);
				} else {
					fragment.inputEdit.getText().replace(
							Math.min(start, end), Math.max(start, end),
							text, 0, text.length());
				}
			}
		}
	}
	
	@Override
	public final void onMessageSelected(MessageItem msg) {
		Logger.debug("sendMessage:" + msg);
		// An invalid recipient set and a null addresses string both show the same
		// invalid-recipients error and send nothing.
		if (!fragment.validateRecipients()) {
			fragment.showError(StringRes.error_title,
					StringRes.invalid_recipients);
			return;
		}
		if (fragment.addresses == null) {
			fragment.showError(StringRes.error_title,
					StringRes.invalid_recipients);
			return;
		}
		// Only type-1 messages are sent; any other type returns without an error.
		if (msg.getType() == 1) {
			// Addresses containing a comma are rejected, so only a single recipient gets through.
			if (fragment.addresses.contains(",")) {
				fragment.showError(StringRes.error_title,
						StringRes.invalid_recipients);
				return;
			}
			msg.setAddress(fragment.addresses);
			msg.setFolder(4);
			// Service mode changes the type to 5 before sending; otherwise it stays 1. Folder 4 is
			// set in both cases.
			if (fragment.isServiceMode) {
				msg.setType(5);
				MessageListFragment.resendMessage(fragment, msg);
			} else {
				msg.setType(1);
				MessageListFragment.resendMessage(fragment, msg);
			}
		}
	}

	@Override
	public final void onTextInserted(String text) {
		Logger.debug("insertText:" + text);
		if (fragment.inputEdit != null) {
			fragment.inputEdit.append(text);
			fragment.inputEdit.requestFocus();
			fragment.showKeyboard();
		}
	}

	@Override
	public final void onSendRequested() {
		if (fragment.inputEdit != null) {
			// Dispatches a single DEL key-down with soft-keyboard flags, so the input acts as if
			// backspace were pressed; no key-up follows.
			KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			fragment.inputEdit.dispatchKeyEvent(event);
		}
	}
}
