/*
 * Starts the launcher through LauncherFacade with the start_from_partner extra, without setting
 * any content view.
 */
package com.galnovik.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherNodisplayPartner extends Activity {

  @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  Intent intent = new Intent();
  intent.putExtra("start_from_partner",true);
  LauncherFacade.startLauncher(this.getApplicationContext(),intent);
  }
 
}
