/*
 * Converts incoming push payloads into message items, uploads files as a multipart POST, and
 * routes received items to status updates, storage or attachment download. parseMessage accepts
 * either a JSON payload with title, description and a nested custom_content object, or plain text
 * whose custom fields arrive as a separate JSON string. It returns null when the message or the
 * sender is missing. processMessage then uses ackId to decide whether the item confirms an earlier
 * send or is new content, and for new text content with a needAckId it sends back an
 * acknowledgement. All members are static and share no state.
 */
package com.galnovik.message.plugin.baidu;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvodor.util.Logger;
import com.belvodor.util.PhoneUtils;
import com.belvodor.util.StreamUtils;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduMessageHelper {

    public static MessageItem parseMessage(String message, String custJsonContent, String address) {
        BaiduMessageItem item = null;
        Logger.info("message:%s,customContent:%s", message, custJsonContent);

        // A null message yields null without reading custJsonContent, while an empty but non-null
        // message still goes on to parsing.
        if (message == null) {
            Logger.error("message is empty");
        } else {
            String country = null;
            String sender = null;
            String subject = null;
            String body = null;
            // Zero in either id means absent, since processMessage only acts on values above zero.
            long needAckId = 0;
            long ackId = 0;
            String file = null;
            String mime = null;
            // A leading brace selects the JSON form, where title becomes the subject and
            // description the body; otherwise the whole message text is the body and no subject is
            // set.
            if (message.startsWith("{")) {
                try {
                    JSONObject jobj = new JSONObject(message);
                    if (jobj.has("custom_content")) {
                        JSONObject custObj = jobj.getJSONObject("custom_content");
                        if (custObj.has("")) {
                            sender = custObj.getString("");
                        }

                        if (custObj.has("")) {
                            country = custObj.getString("");
                        }

                        if (custObj.has("")) {
                            needAckId = custObj.getLong("");
                        }

                        if (custObj.has("")) {
                            ackId = custObj.getLong("");
                        }

                        // mime is read only when file is present, so a mime without a file is
                        // dropped.
                        if (custObj.has("file")) {
                            file = custObj.getString("file");
                            if (custObj.has("mime")) {
                                mime = custObj.getString("mime");
                            }
                        }
                    }

                    if (jobj.has("description")) {
                        body = jobj.getString("description");
                    }

                    if (jobj.has("title")) {
                        subject = jobj.getString("title");
                    }

                } catch (JSONException e) {
                    // A parse error is only printed: fields read before the failing key keep their
                    // values, and the method still goes on to the sender check.
                    e.printStackTrace();
                }
            } else {
                // Custom fields are optional in the plain-text form; a null or empty
                // custJsonContent leaves sender null, which makes the method return null.
                if (!TextUtils.isEmpty(custJsonContent)) {
                    try {
                        JSONObject jobj = new JSONObject(custJsonContent);
                        if (jobj.has("")) {
                            sender = jobj.getString("");
                        }
                        if (jobj.has("")) {
                            country = jobj.getString("");
                        }
                        if (jobj.has("")) {
                            needAckId = jobj.getLong("");
                        }
                        if (jobj.has("")) {
                            ackId = jobj.getLong("");
                        }
                        if (jobj.has("file")) {
                            file = jobj.getString("file");
                            if (jobj.has("mime")) {
                                mime = jobj.getString("mime");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                body = message;
            }

            Logger.debug("country:" + country);
            Logger.debug("sender:" + sender);
            Logger.debug("subject:" + subject);
            Logger.debug("body:" + body);
            Logger.debug("needackid:" + needAckId);
            Logger.debug("ackid:" + ackId);
            Logger.info("file:%s mime:%s", file, mime);

            // Without a sender no item is built, so callers must handle a null return.
            if (sender == null || sender.length() == 0) {
                Logger.error("sender is empty");
            } else {
                item = new BaiduMessageItem();
                item.setSourceAddress(address);
                item.setNeedAckId(needAckId);
                item.setAckId(ackId);
                // A file reference switches the data type from 4 to 5; the file itself is not
                // fetched here.
                if (file != null) {
                    item.setFile(file);
                    item.setMime(mime);
                    item.setDataType(5);
                } else {
                    item.setDataType(4);
                }
                item.setMsgType(100);
                item.setReadState(1);
                // The country is combined into the address only when a country is given and the
                // sender is a local number; the bare sender is then also kept as the number, which
                // processMessage adds as a contact.
                if (country != null && PhoneUtils.isLocalNumber(sender)) {
                    item.setCountry(country);
                    item.setNumber(sender);
                    sender = "" + country + sender;
                }
                item.setAddress(sender);
                item.setSubject(subject);
                // The timestamp is the local receive time, not a time carried in the payload.
                item.setTime(System.currentTimeMillis());
                item.setBody(body);
            }
        }
        return item;
    }

    /**
     * Sends each file as one multipart part named file, pairing filePaths and mimeTypes by index,
     * so mimeTypes needs at least as many entries as filePaths. Paths are parsed as URIs and
     * opened through the content resolver. Returns the response decoded with encode, or null on
     * any exception, such as a bad URL, an unreadable file or an HTTP error status.
     */
    public static String uploadFiles(Context context, String urlStr, String encode, List filePaths, List mimeTypes) {


        String result = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The boundary is built from a random UUID so that it is unlikely to occur inside the
            // file bytes.
            String randomStr = UUID.randomUUID().toString();
            String boundry = "" + randomStr + "-----";

            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.17) Gecko/20110420 Firefox/3.6.17");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("charsert", encode);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundry);

            // Getting the output stream starts the request, so every request property above must
            // be set before this point.
            OutputStream os = conn.getOutputStream();
            int count = filePaths.size();
            for (int i = 0; i < count; i++) {
                String filePath = (String) filePaths.get(i);
                String fileName = StreamUtils.getFileName(filePath);
                Logger.debug("write file:" + filePath);
                String contentDisp = "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n";
                String contentType = "Content-Type: " + (String) mimeTypes.get(i) + "\r\n";
                String contentTrans = "Content-Transfer-Encoding: binary";
                contentTrans += "\r\n";
                contentTrans += "\r\n";
                // Each part opens with two dashes and the boundary, followed by its headers and a
                // blank line before the raw bytes.
                String header = "--" + boundry + "\r\n" + contentDisp + contentType + contentTrans;
                os.write(header.getBytes(encode));
                InputStream is = context.getContentResolver().openInputStream(Uri.parse(filePath));
                StreamUtils.copy(is, os);
                // The CRLF after the file bytes ends the part before the next boundary line.
                os.write("\r\n".getBytes());
            }

            // The closing boundary adds trailing dashes; with an empty filePaths list this is the
            // only line written.
            os.write(("--" + boundry + "--\r\n").getBytes());
            os.flush();
            os.close();

            byte[] data = readResponse(conn);
            result = new String(data, encode);
        } catch (Exception e) {
            result = null;
            Logger.exception(e);
        }

        return result;
    }

    /**
     * Anything other than a BaiduMessageItem is logged and ignored. A positive ackId means the
     * item confirms a message sent earlier, so that record is set to status 8 in the group or
     * single store and nothing new is stored.
     */
    public static void processMessage(MessageItem item) {

        if (!(item instanceof BaiduMessageItem)) {
            Logger.error("item is not baidu push message");
            return;
        }

        BaiduMessageItem realItem = (BaiduMessageItem) item;
        if (realItem.getAckId() > 0) {
            long pushId = realItem.getAckId();
            if (realItem.isGroupMessage()) {
                MessageApp.getMessageManager().updateGroupStatus(pushId, 8);
            } else {
                MessageApp.getMessageManager().updateStatus(pushId, 8);
            }
        } else {
            // Both the bare number and the full address are registered as contacts; parseMessage
            // sets the number only for local senders that came with a country.
            MessageApp.getContactManager().addContact(realItem.getNumber());
            MessageApp.getContactManager().addContact(realItem.getAddress());
            // Items with an attachment go to DownloadMmsTask on the shared thread pool, so they
            // run alongside other AsyncTasks instead of queueing serially; this branch neither
            // inserts nor acknowledges the item itself.
            if (realItem.getAttachment() != null) {
                DownloadMmsTask t = new DownloadMmsTask();
                t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageItem[]{realItem});
            } else {
                Logger.debug("insert message:" + MessageApp.getMessageManager().insert(item));
                // A positive needAckId asks for a reply: once the message is inserted, a new text
                // item carrying that id is sent to the same address without a callback.
                long ackId = realItem.getNeedAckId();
                if (ackId > 0) {
                    BaiduMessageItem ackItem = new BaiduMessageItem();
                    ackItem.setMsgType(100);
                    ackItem.setAddress(item.getAddress());
                    ackItem.setDataType(4);
                    ackItem.setNeedAckId(ackId);
                    MessageApp.getMessageManager().send(ackItem, null);
                }
            }
        }
    }

    /**
     * Buffers the whole response body in memory by reading 4096-byte chunks until end of stream,
     * then closes the input stream.
     */
    private static byte[] readResponse(URLConnection conn) throws IOException {
        InputStream is = conn.getInputStream();
        int length = conn.getContentLength();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int readCount = -1;
        while ((readCount = is.read(buffer)) != -1) {
            baos.write(buffer, 0, readCount);
        }


        byte[] data = baos.toByteArray();
        is.close();
        baos.close();

        return data;
    }

}
