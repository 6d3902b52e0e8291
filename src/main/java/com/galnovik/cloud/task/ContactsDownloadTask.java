/*
 * Runs a contacts download in the background: it fetches a zip from the first URL, unpacks it into
 * the "cloud" storage directory, reads the contacts JSON file, builds groups and contacts from it
 * and writes them through ContactSync. Each downloaded contact is merged with the locally changed,
 * not yet uploaded contacts before it is kept. The returned status reaches the callback on the
 * main thread: 0 when the download or unzip fails, -999 when the download reports that code, 300
 * on a JSON error and 1 otherwise.
 */
package com.galnovik.cloud.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.log.Logger;
import com.galnovik.cloud.addressbook.NetworkClient;
import com.galnovik.cloud.contacts.ContactGroup;
import com.galnovik.cloud.contacts.ContactStore;
import com.galnovik.cloud.contacts.ContactSync;
import com.galnovik.cloud.contacts.ContactsPaths;
import com.galnovik.cloud.contacts.RawContact;
import com.galnovik.cloud.util.CommonUtils;
import com.galnovik.cloud.util.ZipUtils;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人下载异步Task
 *
 */
public final class ContactsDownloadTask extends AsyncTask<String, Void, Integer> {
    private TaskCallback listener;
    private Context context;
    private boolean enabled = true;
    private ContactStore contactStore = new ContactStore();

    /**
     * Passed to the callback as the result object in onPostExecute.
     */
    private Map<String, Object> results = new HashMap<String, Object>();

    public ContactsDownloadTask(TaskCallback listener, Context context) {
        super();
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... url) {
        return downloadContacts(url);
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Runs on the main thread after doInBackground; with no listener the status is dropped.
        if (listener != null) {
            listener.onResult(status, this.results);
        }
    }

    private Integer downloadContacts(String[] url) {
        Integer result = 0;
        // Only the first URL is used; execute must be given at least one, or this index throws.
        String urlString = url[0];

        Logger.log("download constacts url:" + urlString);


        // 1.下载联系人zip文件
        NetworkClient client = new NetworkClient();
        String localPath = client.downloadFile(urlString);
        // A null path means nothing was saved, reported as 0, the initial result value.
        if (localPath == null) {
            return result;
        }

        // 如果服务器返回-999错误码
        if (localPath.equals("-999")) {
            return -999;
        }

        // 2. 解压zip文件
        String srcFilePath = ContactsPaths.getCloudContactsZipFile();

        StorageDirs.getInstance();
        // The zip is opened from the fixed path ContactsPaths gives, not from localPath, and
        // unpacked into the cloud directory with a trailing separator.
        boolean unzipResult = ZipUtils.unzip(srcFilePath, StorageDirs.getDir("cloud")
                .getAbsolutePath() + File.separator);
        if (!unzipResult) {
            return result;
        }

        // 3.读取JSON文件数据，转换为实体对象
        String contactsPath = ContactsPaths.getContactsFile();
        String receiveData = CommonUtils.readTextFile(contactsPath);
        List<RawContact> rawContactlist = new ArrayList<RawContact>();
        List<ContactGroup> contactGroupList = new ArrayList<ContactGroup>();
        // 已脏标记未上传的list
        List<RawContact> localDirtyContactsList = ContactSync.readDirtyContacts(context);

        try {
            JSONObject jsonObject = new JSONObject(receiveData);
            if (jsonObject.has("group")) {
                JSONArray groupArray = jsonObject.getJSONArray("group");
                for (int position = 0; position < groupArray.length(); position++) {
                    JSONObject groupObj = groupArray.getJSONObject(position);
                    // A group entry missing "title" or "id" throws, which aborts the whole parse
                    // with status 300.
                    String title = groupObj.getString("title");
                    long groupId = groupObj.getLong("id");
                    ContactGroup group = new ContactGroup(groupId, title);
                    contactGroupList.add(group);
                }
            }
            if (jsonObject.has("Contacts")) {

                JSONArray contactArray = jsonObject.getJSONArray("Contacts");
                for (int position = 0; position < contactArray.length(); position++) {
                    JSONObject contactObj = contactArray.getJSONObject(position);
                    RawContact rawContact = RawContact.fromJson(contactObj);
                    // Contacts with no recognised data come back null and are skipped.
                    if (rawContact != null) {
                        // 合并手机本地数据的联系人
                        RawContact mergedContact = ContactSync.mergeRawContact(localDirtyContactsList, rawContact);
                        // A contact is kept if it is new, if it needs an update, or if it is
                        // already there unchanged but in at least one group.
                        if (mergedContact.isNew()) {
                            // A contact flagged both new and for update passes both checks and is
                            // added twice.
                            rawContactlist.add(mergedContact);
                        }
                        if (mergedContact.needsUpdate()) {
                            rawContactlist.add(mergedContact);
                        }
                        // For example, an unchanged contact with no group ids is dropped.
                        if (!mergedContact.isNew() && !mergedContact.needsUpdate() && mergedContact.getGroupIds().size() != 0) {
                            rawContactlist.add(mergedContact);
                        }
                    }
                }
            }
            Logger.log("group list:" + contactGroupList.size() +
                    ";Contacts list:" + rawContactlist.size());

        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing parsed so far is pushed when the JSON is malformed.
            return 300;
        }

        // 4.联系人数据入库
        ContactSync.pushContacts(context, rawContactlist, contactGroupList);

        long count = 0;
        if (count == 0) {
            return 1;
        } else {
            return 300;
        }
    }
}
