/*
 * Stands in for the cloud contacts backup service of the cloud app (cloud.example
 * /Cloud/ContactsAction). method=upload_contacts_db takes the multipart contacts.zip of the user
 * the access_token names (AccountService's tokens) and keeps it in memory as that user's backup;
 * the reply {Code:0, contacts, groups, size} counts what contacts.txt in the zip holds.
 * method=download_contacts_db serves the user's backup back as application/zip (404 before any
 * backup). A token the sign-in service does not know gets {Code:-999}.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call runs through one synchronized handle. It looks up the token through AccountService
 * first, then lets the method pick upload or download. Both share the backups map, which lasts
 * only as long as this handler. A zip without contacts.txt parses as "{}" and counts zero.
 * Malformed JSON gives Code -10103 and stores nothing, because parsing comes before the put.
 */
final class CloudContactsService implements HttpHandler {
    /** The last backup of each user, by sign-in name. */
    private final Map<String, byte[]> backups = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = AccountService.query(exchange.getRequestURI().getRawQuery());
        AccountService.User user = AccountService.INSTANCE.userOf(q.get("access_token"));
        try {
            if (user == null) {
                json(exchange, new JSONObject().put("Code", -999));
            } else if ("upload_contacts_db".equals(q.get("method"))) {
                byte[] zip = AccountService.filePart(exchange);
                JSONObject contacts = new JSONObject(contactsText(zip));
                backups.put(user.name, zip);
                json(exchange, new JSONObject().put("Code", 0)
                        .put("contacts", contacts.optJSONArray("Contacts") == null ? 0 : contacts.getJSONArray("Contacts").length())
                        .put("groups", contacts.optJSONArray("group") == null ? 0 : contacts.getJSONArray("group").length())
                        .put("size", zip.length));
            } else if ("download_contacts_db".equals(q.get("method"))) {
                byte[] zip = backups.get(user.name);
                if (zip == null) {
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    StandInServer.reply(exchange, 200, "application/zip", zip);
                }
            } else {
                json(exchange, new JSONObject().put("Code", -10101));
            }
        } catch (JSONException e) {
            json(exchange, new JSONObject(Map.of("Code", -10103)));
        }
    }

    /** contacts.txt of the uploaded zip. */
    private static String contactsText(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().equals("contacts.txt")) {
                    return new String(in.readAllBytes(), "UTF-8");
                }
            }
        }
        return "{}";
    }

    private static void json(HttpExchange exchange, JSONObject reply) throws IOException {
        StandInServer.reply(exchange, 200, "application/json", reply.toString().getBytes("UTF-8"));
    }
}
