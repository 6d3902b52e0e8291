/*
 * On a dialog click, adds each distinct selected number to the call block list through
 * CallBlockChecker, then closes the fragment; the button index is ignored.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.os.intercept.CallBlockChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

final class InterceptSaveListener implements android.content.DialogInterface.OnClickListener {

    InterceptSaveListener(ContactInterceptChoiceFragment contactinterceptchoicefragment) {
        super();
        fragment = contactinterceptchoicefragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
      ArrayList<String> list = fragment.getSelectedNumbers();
      if (!list.isEmpty()) {
          // The HashSet drops repeated numbers, so each number is inserted once.
          HashSet list2 = new HashSet();
           list2.addAll(list);

          Iterator iterator = list2.iterator();
          while (iterator.hasNext()) {
              CallBlockChecker.insertNumber(fragment.context, (String) iterator.next());
          }
        }
      // Runs whether or not any number was selected.
      fragment.close();
    }

    final ContactInterceptChoiceFragment fragment;
}
