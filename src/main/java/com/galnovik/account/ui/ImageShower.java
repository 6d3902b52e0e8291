/*
 * Full-screen viewer for the user's large avatar. onCreate reads a file path saved under "path" in
 * AccountPrefs and shows that file if it exists. Otherwise it shows a loading dialog and downloads
 * the image with the account token through BitmapLoadTask, whose result goes to downloadCallback.
 * Any touch closes the activity.
 */
package com.galnovik.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.R;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.BitmapLoadTask;
import com.galnovik.os.account.AccountHelper;

public class ImageShower extends Activity {
	ImageView imageView;
	String imageUrl;
	String accessToken;
	String imagePath;
	LoadingDialog loadingDialog;
	private ResultCallback downloadCallback = new BitmapSaveCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_shower);
		imageView = (ImageView) findViewById(R.id.image_view);
		SharedPreferences prefs = AccountPrefs.getPrefs(this);
		// "0" is the default when no path has been saved. A file that does not exist sends control
		// to the download branch.
		imagePath = prefs.getString("path", "0");
		File bigAvatarFile = new File(imagePath);
		if (bigAvatarFile.exists()) {
			Bitmap bmp = AccountUtils.decodeBitmap(imagePath);
			imageView.setImageBitmap(bmp);
		} else {
			loadingDialog = new LoadingDialog(this);
			// The dialog ignores outside taps and is kept in a field so the download callback can
			// reach it.
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			AccountHelper accountHelper = new AccountHelper(this);
			Account account = accountHelper.getAccount();
			// With no account the token is null, and the URL then ends with the text "null".
			accessToken = account == null ? null : accountHelper.getToken(account);
			String url = "https://images.example/app/PhoneUserAction?method=get_user_large_img_db&access_token="
					+ accessToken;
			new BitmapLoadTask(downloadCallback)
					.execute(new String[] { url });
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event closes the viewer and is reported as consumed.
		this.finish();
		return true;
	}

}
