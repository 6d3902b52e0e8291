/*
 * Shares its separator field with the RecipientTokenizer it creates, which is given this editor.
 * getRecipients parses the whole text again with Rfc822Tokenizer on every call. notifyRecipients
 * runs after a suggestion is picked and after addRecipient, passing that list as the callback's
 * third argument with code 0.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;

import com.belvodor.io.ResultCallback;
import com.galnovik.message.model.Recipient;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a new message: addresses separated by ',' or ';' (the last one typed is used
 * when a recipient is ended), each a number or "name <number>", with suggestions from the
 * adapter. The result callback gets the recipients whenever one is added.
 */
public final class RecipientsEditor extends MultiAutoCompleteTextView {
	/** The separator terminateToken appends; the last one the user typed. */
	char separator = ',';
	private final RecipientTokenizer tokenizer;
	private ResultCallback resultCallback;
	private Runnable recipientSelectListener;

	public RecipientsEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		tokenizer = new RecipientTokenizer(this);
		setTokenizer(tokenizer);
		setValidator(new PassThroughValidator(this));
		// A threshold of 1 offers suggestions from the first typed character.
		setThreshold(1);
		addTextChangedListener(new RecipientSpanWatcher(this));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (recipientSelectListener != null) {
					// The select listener runs before the callback receives the new list.
					recipientSelectListener.run();
				}
				notifyRecipients();
			}
		});
	}

	/** The typed addresses, the raw text as one when nothing tokenizes. */
	public final List<String> getAddresses() {
		return tokenizer.getAddresses();
	}

	/** The recipients typed or picked; empty when no address is given. */
	public final List<Recipient> getRecipients() {
		List<Recipient> recipients = new ArrayList<Recipient>();
		// For example, "Ann <5551234>, 5559876" yields two recipients, with addresses 5551234 and
		// 5559876.
		for (Rfc822Token token : Rfc822Tokenizer.tokenize(getText())) {
			String address = token.getAddress();
			// Tokens with a blank address, such as one left by a trailing separator, are dropped,
			// so empty text gives an empty list.
			if (!TextUtils.isEmpty(address) && address.trim().length() > 0) {
				recipients.add(new Recipient(token.getName(), address.trim()));
			}
		}
		return recipients;
	}

	/** Appends a recipient (its name may be null) and ends it with the separator. */
	public final void addRecipient(String name, String address) {
		if (address == null) {
			return;
		}
		String text = getText().toString();
		// Name "Ann" with address "5551234" gives "Ann <5551234>"; a null or empty name leaves the
		// bare address.
		String token = TextUtils.isEmpty(name) ? address : name + " <" + address + ">";
		String prefix = "";
		// The != test compares references: it relies on terminateToken returning the very same
		// String when the text already ends a token, and only then is no separator prepended.
		if (text.trim().length() > 0 && tokenizer.terminateToken(text) != text) {
			prefix = separator + " ";
		}
		append(prefix + tokenizer.terminateToken(token));
		notifyRecipients();
	}

	public final void setResultCallback(ResultCallback callback) {
		resultCallback = callback;
	}

	public final void setOnRecipientSelectListener(Runnable listener) {
		recipientSelectListener = listener;
	}

	private void notifyRecipients() {
		if (resultCallback != null) {
			// Always result code 0 with a null second argument.
			resultCallback.onResult(0, null, getRecipients());
		}
	}
}
