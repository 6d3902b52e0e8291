/*
 * Preference screen for editing the user's profile: avatar, nickname, autograph and sex, with
 * mobile and email entries shown. onResume gets a token, or requests one through tokenHandler, or
 * adds an account. It then calls refreshPersonalInfo, which shows the cached avatar and fetches
 * short profile data. Text and list edits are checked in onPreferenceChange and sent with
 * LoginTask. An avatar tap shows a photo chooser. onActivityResult crops a camera or gallery image
 * (requests 1 and 2), then handles the crop (request 3) by saving a 160x160 icon and uploading the
 * full crop.
 */
package com.galnovik.account.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import belvodor.app.AlertDialogBuilder;
import belvodor.app.AppPaths;
import belvodor.preference.EditTextPreference;
import belvodor.preference.ListPreference;
import belvodor.preference.Preference;
import belvodor.preference.PreferenceScreen;

import com.belvodor.core.Logger;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.account.R;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.LoginTask;
import com.galnovik.account.task.UploadTask;
import com.galnovik.account.task.UserInfoTask;
import com.galnovik.os.StorageDirs;
import com.galnovik.os.account.AccountHelper;

import java.io.File;

public class PersonalInfoFragment extends PSPreferenceFragment {
	private Preference avatarPreference;
	EditTextPreference nicknamePreference;
	EditTextPreference autographPreference;
	ListPreference sexPreference;
	Preference mobilePreference;
	Preference emailPreference;
	String accessToken;
	String nickname;
	AccountHelper accountHelper;
	/**
	 * Set on each avatar tap and read again when the crop result (request 3) arrives.
	 */
	private File tempImageFile;
	Handler tokenHandler = new PersonalInfoTokenHandler(this);
	AccountManagerCallback tokenCallback = new AddAccountCallback(
			this);
	private ResultCallback sexCallback = new InfoResultCallback(this);
	private ResultCallback nicknameCallback = new SyncResultCallback(this);

	private ResultCallback autographCallback = new PersonalInfoCallback(this);
	private ResultCallback shortInfoCallback = new PersonalInfoLoadCallback(
			this);

	private ResultCallback avatarCallback = new PersonalInfoResultCallback(this);
	private ResultCallback uploadCallback = new AvatarUploadCallback(this);

	ResultCallback cropCallback = new SaveInfoCallback(this);
	AccountManagerCallback accountCallback = new AccountLoginCallback(this);
	/**
	 * Output location shared by the camera capture and the crop step. Both write to the temp file
	 * behind tempImageFile.
	 */
	Uri imageUri;

	/**
	 * Requests a square crop written to imageUri under request code 3. The side is 640, unless
	 * needCheck is set and the source is narrower than 1280. In that case the side is half the
	 * width: a 1000-pixel-wide image gives 500, and a 2000-pixel-wide one keeps 640. If loading
	 * the image fails, the message is printed and 640 is kept.
	 */
	private void startCrop(Uri uri, boolean needCheck) {
		int wh = 640;
		if (needCheck) {

			try {
				Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity()
						.getContentResolver(), uri);
				if (bm.getWidth() < 1280) {
					wh = bm.getWidth() / 2;
				}

			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		}
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(uri, "image/*");
		it.putExtra("crop", true);
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", wh);
		it.putExtra("outputY", wh);
		it.putExtra("scale", true);
		it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// No bitmap is returned in the intent, so the result is read from the file behind
		// imageUri.
		it.putExtra("return-data", false);
		it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		it.putExtra("noFaceDetection", true);
		startActivityForResult(it, 3);
	}

	// Length with every non-Latin-1 character counted as two.
	private static int countChars(String str) {
		// For example, "a文b" becomes "aAAb", so the length is 4.
		int i = str.replaceAll("[^\\x00-\\xff]", "AA").length();
		Logger.debug("length is :" + i);
		return i;

	}

	/**
	 * Static route to textOrDefault for callers that hold a fragment reference.
	 */
	static String formatValue(PersonalInfoFragment fragment, String text) {
		return fragment.textOrDefault(text);
	}

	/**
	 * Static route to showEmailDefaultSummary.
	 */
	static void resetLoading(PersonalInfoFragment fragment) {
		fragment.showEmailDefaultSummary();
	}

	/** The nickname the server last gave, or defaultValue when it gave none. */
	String getNicknameFromAccount(String defaultValue) {
		return nickname != null ? nickname : defaultValue;
	}

	/**
	 * A null or empty value is shown as the not_set string.
	 */
	String textOrDefault(String text) {
		return text == null || text.equals("") ? getResources().getString(R.string.not_set) : text;
	}

	/**
	 * Returns false at the first character found in the literal below, which holds ASCII
	 * punctuation, further characters written as escapes, and a space. So "bob 1" fails, while
	 * "bob_1" passes because underscore and hyphen are not listed. An empty string returns true.
	 */
	private static boolean hasNoSymbols(String str) {
		boolean hasNoSymbol = true;
		char[] tempChar = str.toCharArray();
		for (int i = 0; i < tempChar.length; i++) {
			if ("`~!@#$%^&*()+=|{}':;,[].<>/?\uff01\uffe5\u2026\u2026\uff08\uff09\u2014\u2014+|\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f "
					.indexOf(String.valueOf(tempChar[i])) != -1) {
				hasNoSymbol = false;
				return hasNoSymbol;
			}
		}
		return hasNoSymbol;
	}

	final void refreshPersonalInfo() {
		String currentPath = AccountPrefs.getPrefs(context).getString(
				"picture_path", "0");
		// The cached avatar is shown only when the file saved under "picture_path" exists. The
		// default "0" sends control past this block.
		if (new File(currentPath).exists() && isAdded()) {
			Drawable smallDrawable = accountHelper.getAvatar();
			if (isAdded()) {
				avatarPreference.setIcon(smallDrawable);
			}

		}
		// Without a network the short-info request is skipped and only the cached avatar is shown.
		if (AccountUtils.isNetworkAvailable(context)) {
			String url = "https://users.example/app/PhoneUserAction?method=get_user_short_db&access_token="
					+ accessToken;
			new UserInfoTask(shortInfoCallback)
					.execute(new String[] { url });
		}

	}

	/**
	 * Ignored once detached, because the summary comes from resources.
	 */
	void showEmailDefaultSummary() {
		if (isAdded()) {
			emailPreference.setSummary(getResources().getString(R.string.email_default_summary));
		}
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		String url;
		// The chosen value goes into the URL unencoded. Returning true accepts the change before
		// the server replies.
		if (preference == sexPreference) {
			String gender = (String) newValue;
			url = "https://users.example/app/PhoneUserAction?method=update_sex_db&access_token="
					+ accessToken + "&sex=" + gender;
			new LoginTask(sexCallback).execute(new String[] { url });
			return true;

		} else if (preference == nicknamePreference) {
			// Symbols are checked first, then length counted by countChars must be 3 to 15. Two
			// non-Latin-1 characters count as 4 and pass, while "ab" counts as 2 and fails.
			// Returning false keeps the old value.
			String nickname = (String) newValue;
			if (!hasNoSymbols(nickname)) {
				ActivityUtils
						.showToast(getResources().getString(R.string.nickname_invalid_chars));
				return false;
			}
			if ((countChars(nickname) >= 3) && (countChars(nickname) <= 15)) {
				url = ApiUrls.buildUpdateNickNameUrl(accessToken, nickname);
				new LoginTask(nicknameCallback)
						.execute(new String[] { url });

				return true;
			} else {
				ActivityUtils.showToast(getResources().getString(R.string.nickname_length_invalid));

				return false;
			}

		} else if (preference == autographPreference) {
			// Length here is plain String length, 1 to 40 characters, with no symbol check.
			String autograph = (String) newValue;
			if ((autograph.length() > 0) && (autograph.length() <= 40)) {
				url = ApiUrls.buildAutographUrl(accessToken,autograph);
				new LoginTask(autographCallback)
						.execute(new String[] { url });
				return true;
			} else {
				ActivityUtils.showToast(getResources().getString(R.string.autograph_length_invalid));
				return false;
			}

		}
		return super.onPreferenceChange(preference, newValue);
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen screen,
			Preference preference) {
		if (preference == avatarPreference) {
			// Storage is initialised before the app directory is asked for. The temp file is the
			// same "bigavatar.jpg" on every tap, so each new capture overwrites it.
			StorageDirs.init();
			File tempPath = AppPaths.getInstance().getDir(false);
			tempImageFile = new File(tempPath, "bigavatar.jpg");
			imageUri = Uri.fromFile(tempImageFile);
			String[] dialogItems = { getResources().getString(R.string.avatar_take_photo),
					getResources().getString(R.string.avatar_choose_photo) };
			AlertDialogBuilder chooser = new AlertDialogBuilder(context);
			chooser.setItems(dialogItems, new CropChooserListener(this));
			chooser.show();
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// -1 is Activity.RESULT_OK. The camera wrote to imageUri, so the crop runs without the
			// size check and uses 640.
			if (resultCode == -1) {
				startCrop(imageUri, false);
			}
			break;
		case 2:
			// A gallery pick arrives as a Uri in data and goes through the width check.
			if ((resultCode == -1) && (data != null)) {
				startCrop(data.getData(), true);
			}
			break;
		case 3:
			// The crop output is the file behind imageUri, yet a null intent still counts as
			// failure here and goes to the warning.
			if ((resultCode == -1) && (data != null)) {
				AccountPrefs.setPath(context, tempImageFile
						.getAbsolutePath());
				Bitmap bitmap = AccountUtils
						.decodeBitmap(tempImageFile.getAbsolutePath());
				// Width and height are scaled separately to 160. A 640x640 crop scales by 0.25 on
				// both axes and a 500x500 crop by 0.32. A non-square crop would be stretched.
				int viewWidth = 160;
				int viewHeight = 160;
				int bmpWidth = bitmap.getWidth();
				int bmpHeight = bitmap.getHeight();
				Matrix matrix = new Matrix();
				float scaleWidth = ((float) viewWidth) / bmpWidth;
				float scaleHeight = ((float) viewHeight) / bmpHeight;
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap scaledBmp = Bitmap.createBitmap(bitmap, 0, 0,
						bmpWidth, bmpHeight, matrix, true);
				// Only the 160-pixel copy is saved through the helper, while the upload sends the
				// full cropped file, whose path is the second task argument.
				accountHelper.saveAvatar(scaledBmp);
				if(isAdded()){
					Drawable drawable = accountHelper.getAvatar();
					avatarPreference.setIcon(drawable);
				}
				String url = "https://upload.example/app/PhoneUserAction?method=upload_large_img_db&access_token="
						+ accessToken;
				new UploadTask(uploadCallback).execute(new String[] { url,
						tempImageFile.getAbsolutePath() });
				Logger.debug(
						"bigurl:" + tempImageFile.getAbsolutePath());
			} else {
				Logger.warn("CROP_SMALL_PICTURE: data = " + data);
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nickname, autograph, sex and email send their changes to onPreferenceChange. The avatar
		// is handled in onPreferenceTreeClick, and mobile gets no listener.
		addPreferencesFromResource(R.xml.personal_info);
		avatarPreference = findPreference("pref_avatar");
		nicknamePreference = ((EditTextPreference) findPreference(
				"pref_nickname"));
		nicknamePreference.setOnPreferenceChangeListener(this);
		autographPreference = ((EditTextPreference) findPreference("pref_autograph"));
		autographPreference.setOnPreferenceChangeListener(this);
		sexPreference = ((ListPreference) findPreference("pref_sex"));
		sexPreference.setOnPreferenceChangeListener(this);
		mobilePreference = findPreference("pref_mobile");
		emailPreference = findPreference("pref_email");
		emailPreference.setOnPreferenceChangeListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Disabled again on every resume. This class only ever disables these three entries.
		mobilePreference.setEnabled(false);
		emailPreference.setEnabled(false);
		nicknamePreference.setEnabled(false);
		accountHelper = new AccountHelper(context);
		Account account = accountHelper.getAccount();
		if (account != null) {
			// A cached token leads straight to refreshPersonalInfo. Otherwise the refresh waits
			// for tokenHandler or the add-account flow.
			accessToken = accountHelper.getToken(account);
			Logger.debug(" home token:" + (accessToken != null));
			if (accessToken == null) {
				accountHelper.requestToken(account, tokenHandler);
			} else {
				Logger.debug(" result token:" + (accessToken != null));
				refreshPersonalInfo();
			}
		} else {
			accountHelper.addAccount(tokenCallback);
		}

	}
}
