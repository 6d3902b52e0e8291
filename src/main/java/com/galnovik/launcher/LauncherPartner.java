/*
 * Shows a full-screen image (1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN) from a drawable
 * in the imported R class. It then starts the launcher through LauncherFacade with the
 * start_from_partner extra.
 */
package com.galnovik.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.ads.R;

public class LauncherPartner extends Activity {
  private ImageView imageView=null;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imageView= new ImageView(this);
    imageView.setBackgroundResource(R.drawable.abc_list_selector_holo_light);
    getWindow().setFlags(1024, 1024);
    setContentView(imageView);
    Intent intent = new Intent();
    intent.putExtra("start_from_partner",true);
    LauncherFacade.startLauncher(this.getApplicationContext(),intent);
  }
}
