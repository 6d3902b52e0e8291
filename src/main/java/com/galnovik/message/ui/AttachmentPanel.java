/*
 * A three-column grid of attachment actions that launches pickers or the camera through the
 * callback and turns their results into outgoing messages. access$4300 maps a tapped position to
 * an intent and a request code. The host passes the matching result back to handleActivityResult,
 * which switches on that same code. photoPath is the state the two share: it is set before the
 * camera starts and read when request 11 returns. Attachments over 2097152 bytes (2 × 1024 × 1024)
 * are refused through onInputCleared instead of being sent.
 */
package com.galnovik.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvodor.util.DateFormatter;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.message.MessageApp;
import com.galnovik.message.StringRes;
import com.galnovik.message.cache.AttachmentMenu;
import com.galnovik.message.model.AttachMessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.model.ShareTarget;
import com.galnovik.os.StorageDirs;

import java.io.File;

public final class AttachmentPanel extends GridView {
	private static final String[] CONTACT_PROJECTION = {
		Phone.NUMBER,
		Phone.DISPLAY_NAME
	};
	
	/**
	 * Receives every outgoing action; access$4300 skips each launch while it is null, so
	 * setCallback should run before the panel is used.
	 */
	ComposeActionListener callback;
	IconTextAdapter adapter;
	private AttachmentMenu attachmentMenu;
	private AdapterView.OnItemClickListener itemClickListener = new PopupListItemListener(this);
	/**
	 * Absolute path the camera is asked to write to; assigned for position 0 in access$4300 and
	 * read back for request code 11.
	 */
	String photoPath;
	
	public AttachmentPanel(Context context) {
		super(context);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalScrollBarEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setNumColumns(3);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setPadding(0, 0, 0, 0);
		// Grid entries come from AttachmentMenu, and their order must match the positions
		// access$4300 handles: 0 camera, 1 images, 2 video, 3 contact, and the rest as share
		// targets read back from the adapter.
		attachmentMenu = new AttachmentMenu(context);
		adapter = new IconTextAdapter(context);
		adapter.setItems(attachmentMenu.getItems());
		setAdapter(adapter);
		setOnItemClickListener(itemClickListener);
	}
	
	public final void setCallback(ComposeActionListener listener) {
		callback = listener;
	}

	public final void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled result is logged and dropped for every request code, so no callback fires.
		if (resultCode == Activity.RESULT_CANCELED) {
			Logger.infoFormat("requestCode:%d canceled", requestCode);
			return;
		}
		switch (requestCode) {
		// Camera capture: the result intent is not read; the photo is looked up at photoPath, and
		// nothing happens if that file does not exist.
		case 11:
			if (photoPath != null
					&& StreamUtils.exists(photoPath)) {
				String path = photoPath;
				long fileSize;
				if (path != null && path.length() != 0) {
					String filePath = path.startsWith("file://") ? path.substring(7) : path;
					fileSize = new File(filePath).length();
				} else {
					fileSize = 0L;
				}
				// A 3 MB photo exceeds the 2097152-byte limit, so it stops here and no message is
				// built.
				if (fileSize > 2097152L) {
					callback.onInputCleared();
					break;
				}
				MmsItem msg = new MmsItem();
				msg.setType(1);
				MmsPartItem part = new MmsPartItem();
				part.contentType = "image/jpeg";
				part.data = "file://" + photoPath;
				msg.addPart(part);
				msg.setUri("file://" + photoPath);
				callback.onMessageSelected(msg);
			}
			break;
		case 10:
		case 12:
		case 13:
		case 14:
		case 15:
			// Picker results: the chosen content URI is queried with no projection, so the
			// provider's default columns are returned.
			if (data != null && data.getData() != null) {
				Uri originalUri = data.getData();
				Cursor cursor = getContext().getContentResolver().query(originalUri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Columns are read by position 0 to 4 as id, path, size, title and MIME type,
					// so this relies on the provider returning them in that order.
					String id = cursor.getString(0);
					String path = cursor.getString(1);
					long size = cursor.getLong(2);
					String title = cursor.getString(3);
					String mimeType = cursor.getString(4);
					cursor.close();
					Logger.debugFormat("id:" + id);
					Logger.debugFormat("path:" + path);
					Logger.debugFormat("size:" + size);
					// A reported size of zero or less falls back to the length of the file at the
					// queried path; File.length gives 0 for a missing file, which then passes the
					// size check.
					if (size <= 0) {
						File file = new File(path);
						size = file.length();
						Logger.debugFormat("file size:" + size);
					}
					Logger.debugFormat("name:" + title);
					Logger.debugFormat("mime:" + mimeType);
					cursor.close();
					if (size > 2097152L) {
						callback.onInputCleared();
						break;
					}
					MmsItem msg = new MmsItem();
					msg.setType(1);
					MmsPartItem part = new MmsPartItem();
					// The cursor's MIME type decides, through isImage, isAudio and isVideo, which
					// localized subject is set; any other type gets the generic attachment
					// subject.
					part.contentType = mimeType;
					part.data = originalUri.toString();
					msg.addPart(part);
					if (part.isImage()) {
						msg.setSubject(getContext().getString(
								StringRes.subject_image));
					} else if (part.isAudio()) {
						msg.setSubject(getContext().getString(
								StringRes.subject_audio));
					} else if (part.isVideo()) {
						msg.setSubject(getContext().getString(
								StringRes.subject_video));
					} else {
						msg.setSubject(getContext().getString(
								StringRes.subject_attachment));
					}
					// Unlike the camera path, the message URI here is the original content URI,
					// not a file path.
					msg.setUri(part.data);
					callback.onMessageSelected(msg);
				}
			}
			break;
		case 16:
			// Contact pick: the "name" and "address" extras are joined with one space;
			// String.format turns a missing extra into the text "null".
			if (callback != null && data != null) {
				String name = data.getStringExtra("name");
				String address = data.getStringExtra("address");
				callback.onTextInserted(String.format("%s %s", name, address));
			}
			break;
		case 1000:
			if (data != null) {
				// Share-target result: the returned item's intent is started directly; a missing
				// item is only logged.
				AttachMessageItem item = data.getParcelableExtra("item");
				Logger.debugFormat("item:" + item);
				if (item != null) {
					callback.onStartActivity(item.intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static entry point taking the tapped grid position; each request code it launches with is
	 * one that handleActivityResult switches on.
	 */
	static void access$4300(AttachmentPanel panel, int position) {
		switch (position) {
		case 0:
			Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentImage.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			StorageDirs.init();
			// StorageDirs.init runs before getDir so the cache directory is set up; the file is
			// named by the current time in yyyyMMdd-HHmmss form, so two captures in the same
			// second share one name.
			panel.photoPath = String.format("%s%s%s.jpg", StorageDirs.getDir("cache").getAbsolutePath(), 
					File.separator, DateFormatter.formatNow("yyyyMMdd-HHmmss"));
			// The camera writes to this file URI; handleActivityResult finds the photo through
			// photoPath, not through the returned intent.
			intentImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(panel.photoPath)));
			if (panel.callback != null) {
				panel.callback.onStartActivityForResult(intentImage, 11);
			}
			break;
		case 1:
			Intent intentGallery = new Intent(Intent.ACTION_PICK);
			intentGallery.setType("image/*");
			if (panel.callback != null) {
				panel.callback.onStartActivityForResult(intentGallery, 10);
			}
			break;
		case 2:
			Intent intentVideo = new Intent(Intent.ACTION_PICK);
			intentVideo.setType("video/*");
			if (panel.callback != null) {
				panel.callback.onStartActivityForResult(intentVideo, 12);
			}
			break;
		case 3:
			Intent intentContact = new Intent(Intent.ACTION_PICK);
			intentContact.setType("vnd.android.cursor.dir/contact");
			// Outside the main package the pick intent's action is swapped for a different pick
			// action.
			if (!MessageApp.isMainPackage()) {
				intentContact.setAction("geak.intent.action.PICK");
			}
			if (panel.callback != null) {
				panel.callback.onStartActivityForResult(intentContact, 16);
			}
			break;
		default:
			// Positions past 3 are adapter entries cast to ShareTarget; an entry with no intent
			// does nothing.
			ShareTarget menu = (ShareTarget) panel.adapter.getItem(position);
			if (menu.intent != null) {
				if (panel.callback != null) {
					panel.callback.onStartActivityForResult(menu.intent, 1000);
				}
			}
			break;
		}
	}
	
}
