/*
 * Asks the push server, through a GET to the unbind URL, to unbind this device and reports the
 * outcome. The background step returns the server's retcode, 10 when there is no network or no
 * response, and 30 when the reply cannot be decoded or parsed. On the main thread a result of 1
 * clears the bound flag in PushManager, which SendMessageTask checks before sending. The result is
 * then broadcast through the app dispatcher.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;
import android.os.Message;

import com.belvodor.common.NetworkUtils;
import com.belvodor.common.ResultCallback;
import com.belvodor.framework.AppContext;
import com.belvodor.util.HttpRequest;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.cache.PushManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnbindDeviceTask extends AsyncTask<Void, Void, Integer> {

    private ResultCallback callback;

    public UnbindDeviceTask() {
        callback = null;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return unbindDevice();
    }

    /**
     * Static because it reads no task state; its result reaches onPostExecute only through the
     * return value.
     */
    private static Integer unbindDevice() {
        Logger.debug("UnBindDeviceTask doInBackground");

        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return 10;
        }

        int ret;
        int retcode;
        String retmsg;

        String uri = MessageApp.getServerConfig().getUnbindUrl();
        Logger.debug("url:" + uri);
        byte[] data = HttpRequest.get(uri);

        if (data == null || data.length == 0) {
            Logger.error("data is null or empty");
            ret = 10;
        } else {

            try {
                String response = new String(data, "UTF-8");
                Logger.debug("json=%s", response);
                JSONObject jsonObj = new JSONObject(response);
                retcode = jsonObj.getInt("retcode");
                retmsg = jsonObj.getString("retmsg");
                Logger
                        .info("retcode=%d,retmsg=%s", Integer
                                .valueOf(retcode), retmsg);
                ret = retcode;
            } catch (UnsupportedEncodingException e) {
                ret = 30;
                Logger.exception(e);
            } catch (JSONException e) {
                ret = 30;
                Logger.exception(e);
            }
        }

        return Integer.valueOf(ret);
    }

    @Override
    protected void onPostExecute(Integer result) {
        Logger.debug("onPostExecute");

        // Only result 1 clears the bound flag; any other result, including no network, leaves it
        // set.
        if (result.intValue() == 1) {
            PushManager.setBound(false);
        }

        if (callback != null) {
            callback.onResult(result, null, null);
        }

        // The result is dispatched as arg1 of message 105009 on every outcome, so listeners must
        // check it themselves; Message.obtain takes the message from the shared pool.
        int dRet = result.intValue();
        Message msg = Message.obtain();
        msg.what = 105009;
        msg.arg1 = dRet;
        msg.obj = null;

        AppContext.getDispatcher().dispatch(msg);
    }

}
