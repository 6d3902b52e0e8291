/*
 * Runs a contacts upload in the background: it collects the locally changed contacts and the
 * groups from ContactSync, builds {"Contacts":[...],"group":[...]}, writes that to the contacts
 * file, zips it and posts the zip to the first URL. The server response decides the status given
 * to the callback along with the results map, which SizeInfoParser fills on success.
 */
package com.galnovik.cloud.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.log.Logger;
import com.galnovik.cloud.addressbook.NetworkClient;
import com.galnovik.cloud.addressbook.SizeInfoParser;
import com.galnovik.cloud.addressbook.UploadResult;
import com.galnovik.cloud.contacts.ContactGroup;
import com.galnovik.cloud.contacts.ContactSync;
import com.galnovik.cloud.contacts.ContactsPaths;
import com.galnovik.cloud.contacts.RawContact;
import com.galnovik.cloud.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人上传异步Task
 * 
 */
public final class ContactsUploadTask extends
		AsyncTask<String, Void, Integer> {
	private TaskCallback listener;
	/**
	 * Filled from the response body by SizeInfoParser and handed to the callback.
	 */
	private Map results = new HashMap();
	private Context context;
	private NetworkClient client;
	private SizeInfoParser parser;
	private String responseBody;

	public ContactsUploadTask(TaskCallback listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Integer doInBackground(String... url) {
		return uploadContacts(url);
	}

	@Override
	protected void onPostExecute(Integer status) {
		if (listener != null) {
			listener.onResult(status, results);
		}
	}

	private Integer uploadContacts(String[] url) {

		Integer result = 0;

		// 1.获取联系人列表
		// 本地标记有修改的联系人列表、分组列表
		List<RawContact> contacts = ContactSync.readDirtyContacts(context);
		List<ContactGroup> groups = ContactSync.readGroups(context);

		// 2.解析联系人、群组列表
		JSONArray contactJson = new JSONArray();
		// Each contact goes through RawContact.toJson, so ids and flags are not sent.
		for (RawContact contact : contacts) {
		    contactJson.put(contact.toJson());
            Logger.log("rawcontact list:%s", contact.toJson().toString());
		}
		JSONArray groupJson = new JSONArray();
		for (ContactGroup group : groups) {
			groupJson.put(group.toJson());
		}
		JSONObject originObj = new JSONObject();
		try {
			originObj.put("Contacts", contactJson);
			originObj.put("group", groupJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        Logger.log("list:%s", originObj.toString());

		// 3.合成为JSON文件
		String contactsPath = ContactsPaths.getContactsFile(); // 文件路径
		// Uses the same contacts file path that the download task reads after unzipping.
		String jsonFilePath = CommonUtils.writeJsonToFile(originObj,
				contactsPath);

		// 4.建立Zip文件
		String zipJsonPath = ContactsPaths.getContactsZipFile(); // zip文件路径
		String zipFilePath = CommonUtils.zipDirectory(jsonFilePath, zipJsonPath);

		// 5.Zip文件上传
		String urlString = url[0];
		Logger.log("upload contacts url:" + urlString);

        client = new NetworkClient();
        UploadResult response = client.uploadFile(urlString, zipFilePath);

        final int responseState = response.getStatus();
        responseBody = response.getBody();

		// Only status 1 leads to parsing the body; 100 is passed on unchanged and any other status
		// gives 0.
		if (responseState == 1) {
			// 解析服务端响应
			try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A "Code" of -10101, -10102, -10103 or -999 is returned as the status itself; any
                // other code, such as 0, falls through to parsing.
                if (jsonObject.has("Code")) {
					int code = jsonObject.getInt("Code");
                    if (code == -10101) {
                        return -10101;
                    }
					if (code == -10102) {
						return -10102;
					}
					if (code == -10103) {
						return -10103;
					}
					if (code == -999) {
						return -999;
					}
				}
				parser = new SizeInfoParser();
				// parseInfo is static and writes into results, which onPostExecute passes on.
				SizeInfoParser.parseInfo(responseBody, results);
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not a JSON object gives 300.
				return 300;
			}
			if (results != null) {
				return 1;
			} else {
				return 300;
			}
		} else if (responseState == 100) {
			return 100;
		}
		return result;
	}

}
