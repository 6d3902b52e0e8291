/*
 * Hosts ProtocalFragment, passing the launching intent's action as the "action" argument so the
 * fragment can choose which agreement page to show.
 */
package com.galnovik.core.ui;

import android.content.Intent;
import android.os.Bundle;

public class ProtocalActivity extends
		belvodor.app.FragmentActivity {
	
	
	@Override
	protected void onCreate(Bundle arg0) {
	    super.onCreate(arg0);
	    Intent intent = getIntent();
	    Bundle extras = new Bundle();
        String action = intent.getAction();
	    extras.putString("action", action);
        showFragment(ProtocalFragment.class.getName(),
				extras, false);
	}
	
}
