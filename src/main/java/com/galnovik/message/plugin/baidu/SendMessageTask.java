/*
 * Posts one outgoing message to the push server in the background and records the outcome.
 * pushMessage builds a JSON payload with the body as description and a custom_content object. That
 * object holds either the message id or, for acknowledgements, the ack id and any file. The
 * payload is form-encoded into a POST to the recipient's send URL. The server's retcode becomes
 * the task result, with 10 for no network or no response, 10000 when the device is not bound, and
 * 30 for local JSON or decoding failures. onPostExecute uses the item stored by pushMessage to
 * update its status and notify the callback.
 */
package com.galnovik.message.plugin.baidu;

import android.net.Uri;
import android.os.AsyncTask;

import com.belvodor.common.NetworkUtils;
import com.belvodor.common.ResultCallback;
import com.belvodor.framework.AppContext;
import com.belvodor.util.HttpRequest;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.cache.PushManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMessageTask extends AsyncTask<MessageItem, Void, Integer> {

    private ResultCallback callback;
    private MessageItem messageItem;

    public SendMessageTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(MessageItem... params) {
        // Only the first item is sent, so execute must be given at least one.
        return pushMessage(params[0]);
    }

    private Integer pushMessage(MessageItem item) {
        // Stored so that onPostExecute, which runs on the main thread, can reach the item after
        // the background work.
        messageItem = item;

        // 检查网络状态
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // 网络错误
            return 10;
        }

        // 检查设备是否已经注册
        if (!PushManager.isBound()) {
            // 插件未注册
            return 10000;
        }

        BaiduMessageItem baiduItem = null;
        long ackId = 0;
        boolean isAck = false;
        // Only a BaiduMessageItem with needAckId above zero is sent as an acknowledgement; any
        // other item is sent as a normal message keyed by its id.
        if (item instanceof BaiduMessageItem) {
            baiduItem = (BaiduMessageItem) item;
            ackId = baiduItem.getNeedAckId();
            isAck = ackId > 0;
        }

        JSONObject json = new JSONObject();
        try {
            // description
            json.put("description", item.getBody());

            // custom content:
            JSONObject custJson = new JSONObject();
            // 1. msg type
            custJson.put("", "1");
            // 2. message id or ACK id
            if (isAck) {
                custJson.put("", ackId);

                // The file field goes out only in acknowledgements; normal messages carry just
                // their id.
                if (item.getFile() != null) {
                    custJson.put("file", item.getFile());
                }
            } else {
                custJson.put("", item.getId());
            }
            // 3. insert custom content into json
            json.put("custom_content", custJson);

        } catch (JSONException e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
            return 30;
        }

        int ret;

        String jsonStr = json.toString();
        String sendTo = item.getAddress();
        Logger.info("address:%s, text:%s", item.getAddress(), jsonStr);
        // A leading plus is dropped before the number goes into the URL, so +441234567890 becomes
        // 441234567890.
        if (sendTo.startsWith("+")) {
            sendTo = sendTo.substring(1);
        }

        String uri = MessageApp.getServerConfig().getSendUrl(sendTo);
        Logger.debug("url:" + uri);

        HttpRequest realHttpRequest = new HttpRequest(uri);
        // The JSON is URI-encoded so that it survives as a single msg_text form value.
        String body = "msg_text=" + Uri.encode(jsonStr);
        byte[] data = null;
        // Every Java platform supports UTF-8, so this catch does not fire in practice; a null or
        // empty reply is handled below as 10.
        try {
            data = realHttpRequest.post(
                    body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        if (data != null && data.length != 0) {
            int retcode = 0;
            String retmsg = "";
            try {
                String response = new String(data, "UTF-8");
                Logger.debug("json=%s", response);
                JSONObject jsonObj = new JSONObject(response);
                retcode = jsonObj.getInt("retcode");
                retmsg = jsonObj.getString("retmsg");
                Logger.debug("retcode=%d,retmsg=%s", retcode, retmsg);
                // The server's retcode is passed through unchanged as the task result.
                ret = retcode;
            } catch (UnsupportedEncodingException e) {
                ret = 30;
                Logger.exception(e);
            } catch (JSONException e) {
                ret = 30;
                Logger.exception(e);
            }
        } else {
            Logger.error("data is null or empty");
            ret = 10;
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Logger.debug("onPostExecute");

        // Only items of data type 4 get a status update: result 1 sets status 2, and every other
        // code, including 10, 30 and 10000, sets 5.
        if (messageItem.getDataType() == 4) {
            long msgId = messageItem.getId();
            if (result == 1) {
                MessageApp.getMessageManager().updateStatus(msgId, 2);
            } else {
                MessageApp.getMessageManager().updateStatus(msgId, 5);
            }
        }
        // The callback, if set, receives the raw result code and the item that was sent.
        if (callback != null) {
            callback.onResult(result, null, messageItem);
        }
    }

}
