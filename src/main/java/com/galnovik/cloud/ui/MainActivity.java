/*
 * Shows how many contacts the phone holds and runs a backup upload or a restore download with the
 * account's token. A click stores its button in pending, then goes through sign-in or a token
 * request as needed; whichever path yields a token ends in run, which picks the job from pending.
 * The buttons are disabled while a job runs, and every result callback enables them again. A
 * status of -999 drops the token and asks for a new one, which reruns the same pending job once it
 * arrives.
 */
package com.galnovik.cloud.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvodor.core.Logger;
import com.galnovik.cloud.contacts.ContactStore;
import com.galnovik.cloud.task.ContactsDownloadTask;
import com.galnovik.cloud.task.ContactsUploadTask;
import com.galnovik.cloud.task.TaskCallback;
import com.galnovik.os.account.AccountHelper;
import com.os10.os10ilaucnher.R;

import java.util.Map;

/**
 * The cloud app: how many contacts the phone holds, and buttons that back them up to the cloud
 * and restore them from it with the signed-in account's token. Without an account it opens the
 * sign-in first.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * run appends the method name and the token to this as query values.
     */
    static final String URL = "https://cloud.example/Cloud/ContactsAction?method=";

    TextView countText;
    TextView statusText;
    Button backupButton;
    Button restoreButton;
    AccountHelper accountHelper;
    /** The button whose job waits for a token. */
    View pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_main);
        countText = (TextView) findViewById(R.id.cloud_count);
        statusText = (TextView) findViewById(R.id.cloud_status);
        backupButton = (Button) findViewById(R.id.cloud_backup);
        backupButton.setOnClickListener(this);
        restoreButton = (Button) findViewById(R.id.cloud_restore);
        restoreButton.setOnClickListener(this);
        accountHelper = new AccountHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCount();
    }

    void showCount() {
        // ContactStore.count fills the string's count placeholder; onResume calls this, so the
        // count updates whenever the screen returns.
        countText.setText(getString(R.string.cloud_local_count, ContactStore.count(this)));
    }

    @Override
    public void onClick(View v) {
        // The button is remembered first so that a later sign-in result or token can resume the
        // same job.
        pending = v;
        Account account = accountHelper.getAccount();
        if (account == null) {
            statusText.setText(R.string.cloud_sign_in);
            // Without an account, SignInCallback opens the authenticator's sign-in screen, and
            // onActivityResult then replays this click.
            accountHelper.addAccount(new SignInCallback(this));
            return;
        }
        String token = accountHelper.getToken(account);
        if (token == null) {
            // With no cached token, the request answers on TokenHandler, which calls run once a
            // token arrives.
            accountHelper.requestToken(account, new TokenHandler(this));
        } else {
            run(token);
        }
    }

    /** Runs the waiting job with the token. */
    void run(String token) {
        // The buttons are disabled so that a second job cannot start before this job's callback
        // enables them again.
        setButtonsEnabled(false);
        // Any pending view other than the backup button, including the restore button, runs the
        // restore job.
        if (pending == backupButton) {
            statusText.setText(R.string.cloud_backing_up);
            new ContactsUploadTask(new BackupCallback(this, token), this)
                    .execute(URL + "upload_contacts_db&access_token=" + token);
        } else {
            statusText.setText(R.string.cloud_restoring);
            new ContactsDownloadTask(new RestoreCallback(this, token), this)
                    .execute(URL + "download_contacts_db&access_token=" + token);
        }
    }

    void setButtonsEnabled(boolean enabled) {
        backupButton.setEnabled(enabled);
        restoreButton.setEnabled(enabled);
    }

    /** The server refused the token: it is dropped and a new one asked for the same job. */
    void renewToken(String token) {
        // The refused token is dropped first so that the request returns a new one instead of the
        // cached one; with no account left, nothing more happens.
        accountHelper.invalidateToken(token);
        Account account = accountHelper.getAccount();
        if (account != null) {
            accountHelper.requestToken(account, new TokenHandler(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code that SignInCallback uses. A successful sign-in replays the
        // stored click, while a cancelled or failed one only asks the user to sign in again.
        if (requestCode == 100 && resultCode == RESULT_OK && pending != null) {
            onClick(pending);
        } else if (requestCode == 100) {
            statusText.setText(R.string.cloud_sign_in);
        }
    }

    /** Starts the sign-in screen the authenticator returns. */
    static final class SignInCallback implements AccountManagerCallback<Bundle> {
        private final MainActivity activity;

        SignInCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            try {
                // The authenticator's result holds the sign-in intent under "intent"; when it has
                // none, nothing opens.
                Intent intent = (Intent) future.getResult().get("intent");
                if (intent != null) {
                    activity.startActivityForResult(intent, 100);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /** what 1 brings the token under "token"; without one the user signs in again. */
    static final class TokenHandler extends Handler {
        private final MainActivity activity;

        TokenHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1) {
                String token = msg.getData().getString("token");
                if (token != null) {
                    activity.run(token);
                } else {
                    activity.statusText.setText(R.string.cloud_sign_in);
                }
            }
        }
    }

    static final class BackupCallback implements TaskCallback {
        private final MainActivity activity;
        private final String token;

        BackupCallback(MainActivity activity, String token) {
            this.activity = activity;
            this.token = token;
        }

        @Override
        public void onResult(int status, Object result) {
            activity.setButtonsEnabled(true);
            if (status == 1) {
                // The result is read as a map and its contacts value is shown; for example, a
                // reply with contacts 120 shows "120", and a missing key shows "null".
                Object count = ((Map) result).get("contacts");
                activity.statusText.setText(activity.getString(R.string.cloud_backup_done, String.valueOf(count)));
            } else if (status == -999) {
                activity.renewToken(token);
            } else {
                activity.statusText.setText(R.string.cloud_failed);
            }
        }
    }

    static final class RestoreCallback implements TaskCallback {
        private final MainActivity activity;
        private final String token;

        RestoreCallback(MainActivity activity, String token) {
            this.activity = activity;
            this.token = token;
        }

        @Override
        public void onResult(int status, Object result) {
            activity.setButtonsEnabled(true);
            if (status == 1) {
                activity.statusText.setText(R.string.cloud_restore_done);
                // The count is shown again because a restore may have changed the phone's
                // contacts.
                activity.showCount();
            } else if (status == -999) {
                activity.renewToken(token);
            } else {
                activity.statusText.setText(R.string.cloud_failed);
            }
        }
    }
}
