/*
 * Runs when the pick confirmation is accepted: it collects the numbers of the checked rows, passes
 * each distinct one to CallBlockChecker.insertNumber, and then finishes the fragment.
 */
package com.galnovik.dialer.calllog;

import android.content.DialogInterface;

import com.belvodor.core.Logger;
import com.galnovik.os.intercept.CallBlockChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	
	final CallLogMultiChoiceFragment fragment;
	
	ConfirmDeleteListener(CallLogMultiChoiceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ArrayList numbers = new ArrayList(fragment.checkedItems.size());
		for(String number: (Collection<String>) fragment.checkedItems.values()) {
			Logger.debug("call log number:" + number);
			numbers.add(number);
		}
		if (!numbers.isEmpty()) {
			// Several rows can share a number; the set makes each go in once, e.g. three calls
			// from one number give one insert. Set order is unspecified, so insert order is too.
			HashSet hashSet = new HashSet();
			hashSet.addAll(numbers);
			Iterator iterator = hashSet.iterator();
			while (iterator.hasNext()) {
				String s = (String) iterator.next();
				CallBlockChecker.insertNumber(fragment.context, s);
			}
		}
		fragment.finish();
	}
}
