/*
 * Handles a pick from a per-number options dialog by matching the chosen label's text against menu
 * strings. The match can call, message, edit before calling, copy, block, or clear the call log
 * for the number. The two log-clearing choices open a confirmation dialog, whose OK button runs
 * ClearNumberCallLogListener or ClearAllCallLogListener; both read fragment and number back from
 * this listener.
 */
package com.galnovik.dialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import belvodor.app.ChainedDialogBuilder;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.util.NumberUtils;
import com.galnovik.os.intercept.CallBlockChecker;

final class NumberOptionsDialogListener implements android.content.DialogInterface.OnClickListener {
	final DialerFragment fragment;
	/**
	 * Labels shown in the dialog, indexed by the clicked position. Matching is by text, so their
	 * order need not follow the checks below.
	 */
	final String[] options;
	final String number;

	NumberOptionsDialogListener(DialerFragment dialerfragment, String[] itemsArray, String s) {
		fragment = dialerfragment;
		options = itemsArray;
		number = s;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The checks are separate ifs, not else-ifs, so a label equal to two menu strings would
		// run both actions, and a label matching none does nothing.
		if (options[i].equals(fragment.getString(StringRes.menuCall))) {
			// A null intent, or an exception from startActivity, ends the call choice silently.
			Intent intent = CallUtils.getCallIntent(number);
			if (intent != null)
				try {
					fragment.startActivity(intent);
				} catch (Exception exception) {
				}
		}
		if (options[i].equals(fragment.getString(StringRes.menuSendMessage)))
			NumberUtils.sendMessage(fragment.context, number);
		if (options[i].equals(fragment.getString(StringRes.menuDeleteCallLog))) {
			ChainedDialogBuilder builder = new ChainedDialogBuilder(fragment.context);
			builder.setTitle(StringRes.menuDeleteCallLog);
			builder.setMessage(StringRes.deleteCallLogMessage);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(android.R.string.ok, new ClearNumberCallLogListener(this));
			builder.show();
		}
		if (options[i].equals(fragment.getString(StringRes.menuEditBeforeCall)))
			CallUtils.editBeforeCall(fragment.getActivity(), number);
		if (options[i].equals(fragment.getString(StringRes.menuCopyNumber))) {
			NumberUtils.copyNumber(fragment.context, number);
			Toast.makeText(fragment.context, StringRes.numberCopied, Toast.LENGTH_LONG).show();
		}
		// The confirmation toast appears only when insertNumber returns non-null.
		if (options[i].equals(fragment.getString(StringRes.menuAddToBlacklist)))
			if (CallBlockChecker.insertNumber(fragment.getActivity(), number) != null)
				Toast.makeText(fragment.getActivity(),
						fragment.getResources().getString(StringRes.addedToBlacklist), Toast.LENGTH_SHORT).show();
		if (options[i].equals(fragment.getString(StringRes.menuClearCallLog))) {
			ChainedDialogBuilder clearAllBuilder = new ChainedDialogBuilder(fragment.context);
			clearAllBuilder.setTitle(StringRes.menuClearCallLog);
			clearAllBuilder.setMessage(StringRes.clearCallLogMessage);
			clearAllBuilder.setNegativeButton(android.R.string.cancel, null);
			clearAllBuilder.setPositiveButton(android.R.string.ok, new ClearAllCallLogListener(this));
			clearAllBuilder.show();
		}
	}
}
