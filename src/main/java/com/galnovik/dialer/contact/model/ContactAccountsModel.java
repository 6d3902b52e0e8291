/*
 * Keeps the list of accounts that sync contacts, with a display description for each account type,
 * and reloads it on a private worker thread. The constructor registers for package,
 * external-storage, locale, account and sync-setting changes, and each of these ends in a
 * loadAccounts run on that worker. loadAccounts rebuilds the maps and lists in local collections
 * and swaps them in under the model's lock. It then posts any added or deleted sets to a
 * main-thread handler for listeners and opens the first-load latch. Readers such as getAccounts
 * and getProvider block on that latch until the first load has finished.
 */
package com.galnovik.dialer.contact.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.accounts.OnAccountsUpdateListener;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belvodor.util.Logger;
import com.galnovik.dialer.setting.DialerPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class ContactAccountsModel implements OnAccountsUpdateListener,
        SyncStatusObserver {
    private final Context context;
    private final AccountManager accountManager;

    /**
     * Looper thread for workerHandler. It is started in the constructor, so loads never run on the
     * caller's thread.
     */
    private final HandlerThread handlerThread;

    /**
     * Handler on handlerThread's looper. Message 0 reloads the accounts and message 1, from the
     * receiver, asks for a reload. It is package-private so the receiver can post to it.
     */
    final Handler workerHandler;
    /**
     * Main-looper handler that delivers change notifications, so listeners' onChanged runs on the
     * UI thread even though loads run on the worker.
     */
    private final Handler handler = new ListenerNotifyHandler(this,
            Looper.getMainLooper());
    private final BroadcastReceiver receiver = new AccountsChangeReceiver(this);

    // Released once the first account load has finished.
    private volatile CountDownLatch loadedLatch = new CountDownLatch(1);

    /**
     * Every account and data-set pair found syncable for contacts in the last load. This class
     * only ever replaces it as a whole, so a list handed out by getAccounts stays a fixed
     * snapshot.
     */
    private List accountSets = new ArrayList();

    /**
     * The part of accountSets whose description reports isVisible. getAccounts(true) returns it.
     */
    private List visibleAccountSets = new ArrayList();

    /**
     * One AccountDisplay per AccountDisplay.getKey(). It is rebuilt on each load and read under
     * the model's lock.
     */
    private Map providersByKey = new HashMap();

    /**
     * Listeners are held through WeakReference wrappers, so registering does not keep a listener
     * alive. Access is guarded by synchronizing on the list itself.
     */
    final List listeners = new ArrayList();

    /**
     * The worker thread starts first because workerHandler needs its looper. Every change source
     * is then hooked up before the first load is queued. Package broadcasts need the package data
     * scheme because they carry a package URI. The external-applications actions sit in a separate
     * filter without a scheme because they carry no such data. Account updates are delivered
     * through workerHandler, and false skips an immediate callback, leaving the first load to
     * message 0.
     */
    private ContactAccountsModel(Context context1) {
        context = context1;
        accountManager = AccountManager.get(context);
        handlerThread = new HandlerThread("AccountChangeListener");
        handlerThread.start();
        workerHandler = new ModelRefreshHandler(this, handlerThread.getLooper());
        android.content.IntentFilter intentfilter = new android.content.IntentFilter(
                "android.intent.action.PACKAGE_ADDED");
        intentfilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentfilter.addAction("android.intent.action.PACKAGE_CHANGED");
        intentfilter.addDataScheme("package");
        context.registerReceiver(receiver, intentfilter);
        android.content.IntentFilter intentfilter1 = new android.content.IntentFilter();
        intentfilter1
                .addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
        intentfilter1
                .addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
        context.registerReceiver(receiver, intentfilter1);
        context.registerReceiver(receiver, new android.content.IntentFilter(
                "android.intent.action.LOCALE_CHANGED"));
        accountManager.addOnAccountsUpdatedListener(this, workerHandler, false);
        try {
            // Mask 1 watches sync settings, whose changes arrive in onStatusChanged.
            ContentResolver.addStatusChangeListener(1, this);
        } catch (NullPointerException e) {
            // a host without the sync service (Robolectric) has no sync settings to watch
        }
        // The first load runs asynchronously, and until it completes awaitLoaded blocks every
        // reader.
        workerHandler.sendEmptyMessage(0);
    }

    /**
     * Waits for the first load, then reads the current map under the same lock loadAccounts uses
     * to swap it. Returns null when no description matches the key.
     */
    private AccountDisplay getProviderByKey(AccountKey accountkey) {
        awaitLoaded();
        AccountDisplay accountdisplay;
        synchronized (this) {
            accountdisplay = (AccountDisplay) providersByKey
                    .get(accountkey);
        }
        return accountdisplay;
    }

    /**
     * Looks for a model published as the "account_type" system service on the application context,
     * and builds a new one through create when that lookup returns null. The application context
     * keeps the model and its registered receivers from holding an activity.
     */
    public static ContactAccountsModel getInstance(Context context1) {
        context1 = context1.getApplicationContext();
        ContactAccountsModel contactaccountsmodel = (ContactAccountsModel) context1
                .getSystemService("account_type");
        if (contactaccountsmodel == null)
            contactaccountsmodel = create(context1);
        return contactaccountsmodel;
    }

    private static synchronized ContactAccountsModel create(Context context1) {
        return new ContactAccountsModel(context1);
    }

    /**
     * Returns at once after the first load, once the latch field has been nulled. Otherwise it
     * waits on a local copy of the latch, so the field being nulled meanwhile does not matter. An
     * interrupt is flagged again on the thread and the wait resumes.
     */
    private void awaitLoaded() {
        CountDownLatch countdownlatch = loadedLatch;
        if (countdownlatch != null)
            do {
                try {
                    countdownlatch.await();
                    return;
                } catch (InterruptedException interruptedexception) {
                    Thread.currentThread().interrupt();
                }
            } while (true);
    }

    /**
     * Builds everything in local collections first, so readers never see half-built state, then
     * swaps it in under the lock. For example, previous sets [A, B] and new sets [B, C] give added
     * [C] and deleted [A], and one message is posted. If only the order changed, list.equals fails
     * but both diffs are empty, so nothing is posted.
     */
    final void loadAccounts() {
        Map map = new HashMap();
        Map map1 = new HashMap();
        List list = new ArrayList();
        List list1 = new ArrayList();
        SyncAdapterType[] asyncadaptertype = ContentResolver
                .getSyncAdapterTypes();
        AuthenticatorDescription[] aauthenticatordescription = accountManager
                .getAuthenticatorTypes();
        SyncAdapterType[] asyncadaptertype1 = asyncadaptertype;
        int i = asyncadaptertype1.length;
        for (int j = 0; j < i; j++) {
            SyncAdapterType syncadaptertype = asyncadaptertype1[j];
            // Sync adapters for any authority other than contacts are skipped.
            if (!"com.android.contacts".equals(syncadaptertype.authority))
                continue;
            String s = syncadaptertype.accountType;
            AuthenticatorDescription authenticatordescription = null;
            AuthenticatorDescription aauthenticatordescription1[] = aauthenticatordescription;
            int descriptionCount = aauthenticatordescription1.length;
            int k = 0;
            // Linear search for the first authenticator whose type matches the adapter's account
            // type. Without a match, the adapter adds nothing.
            do {
                if (k >= descriptionCount)
                    break;
                AuthenticatorDescription authenticatordescription1 = aauthenticatordescription1[k];
                if (s.equals(authenticatordescription1.type)) {
                    authenticatordescription = authenticatordescription1;
                    break;
                }
                k++;
            } while (true);
            if (authenticatordescription != null) {
                // Reads the type's description from its package and falls back to a plain
                // BaseAccountType when that one is not valid. In both cases the authenticator's
                // type, label, icon and package are then written over it.
                AccountDisplay accountdisplay = new XmlAccountType(context,
                        authenticatordescription.packageName);
                if (!accountdisplay.isValid())
                    accountdisplay = new BaseAccountType();
                accountdisplay.accountType = authenticatordescription.type;
                accountdisplay.labelRes = authenticatordescription.labelId;
                accountdisplay.iconRes = authenticatordescription.iconId;
                accountdisplay.packageName = authenticatordescription.packageName;
                map.put(accountdisplay.getKey(), accountdisplay);
                // Descriptions are grouped by account type because several contacts sync adapters
                // can share a type, each adding its own entry.
                List list2 = (List) map1.get(accountdisplay.accountType);
                if (list2 == null)
                    list2 = new ArrayList();
                list2.add(accountdisplay);
                map1.put(accountdisplay.accountType, list2);
            }
        }

        Account aaccount[] = accountManager.getAccounts();
        int l = aaccount.length;
        int accountIndex = 0;
        do {
            if (accountIndex >= l)
                break;
            Account account = aaccount[accountIndex];
            boolean flag;
            // getIsSyncable is positive when the account syncs, 0 when it does not and negative
            // when unknown. Only positive accounts are kept.
            if (ContentResolver.getIsSyncable(account, "com.android.contacts") > 0)
                flag = true;
            else
                flag = false;
            if (flag) {
                // An account whose type has no description adds nothing. Otherwise each
                // description of the type adds one AccountWithDataSet carrying that description's
                // data set name, and visible ones also go into the visible list.
                List list3 = (List) map1.get(account.type);
                if (list3 != null) {
                    Iterator iterator = list3.iterator();
                    while (iterator.hasNext()) {
                        AccountDisplay accountdisplay1 = (AccountDisplay) iterator
                                .next();
                        AccountWithDataSet accountwithdataset = new AccountWithDataSet(
                                account.name, account.type,
                                accountdisplay1.dataSetName);
                        list.add(accountwithdataset);
                        if (accountdisplay1.isVisible())
                            list1.add(accountwithdataset);
                    }
                }
            }
            accountIndex++;
        } while (true);
        synchronized (this) {
            if (!list.equals(accountSets)) {
                ArrayList arraylist = new ArrayList();
                ArrayList arraylist1 = new ArrayList();
                for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
                    AccountWithDataSet accountwithdataset2 = (AccountWithDataSet) iterator1
                            .next();
                    if (!accountSets.contains(accountwithdataset2))
                        arraylist.add(accountwithdataset2);
                }
                Iterator iterator2 = accountSets.iterator();
                do {
                    if (!iterator2.hasNext())
                        break;
                    AccountWithDataSet accountwithdataset3 = (AccountWithDataSet) iterator2
                            .next();
                    if (!list.contains(accountwithdataset3))
                        arraylist1.add(accountwithdataset3);
                } while (true);
                if (!arraylist.isEmpty() || !arraylist1.isEmpty()) {
                    // The diff travels to the main-thread handler in a Bundle, so
                    // AccountWithDataSet must be Parcelable for putParcelableArrayList.
                    Message message = Message.obtain(handler, 0);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("added", arraylist);
                    bundle.putParcelableArrayList("deleted", arraylist1);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
            // All three fields are swapped whether or not a diff was posted, so a reload that only
            // reorders still stores the new lists.
            providersByKey = map;
            accountSets = list;
            visibleAccountSets = list1;
        }
        // The latch is opened only after the first load. Counting down before nulling matters
        // because waiters hold their own reference. Once the field is null, later loads skip this
        // step.
        if (loadedLatch != null) {
            loadedLatch.countDown();
            loadedLatch = null;
        }
    }

    /**
     * Looks up the description for the set's key, blocking until the first load has finished.
     */
    public final AccountDisplay getProvider(AccountWithDataSet accountwithdataset) {
        return getProviderByKey(accountwithdataset.getKey());
    }

    /**
     * true returns the visible sets and false returns all syncable sets. The stored list itself is
     * returned, and later loads replace it rather than change it.
     */
    public final List getAccounts(boolean flag) {
        awaitLoaded();
        if (flag) {
            return visibleAccountSets;
        } else {
            return accountSets;
        }
    }

    /**
     * Queues a reload on the worker thread and returns at once.
     */
    public final void requestRefresh() {
        workerHandler.sendEmptyMessage(0);
    }

    /**
     * Registration goes by identity, so a listener already present is not added twice.
     */
    public final void addListener(AccountsChangeListener accountschangelistener) {
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AccountsChangeListener accountschangelistener1 = (AccountsChangeListener) ((WeakReference) iterator
                        .next()).get();
                if (accountschangelistener1 == accountschangelistener)
                    return;
            } while (true);
            listeners.add(new WeakReference(accountschangelistener));
        }
    }

    /**
     * Removes the given listener and, in the same pass, any entry whose referent has been
     * collected.
     */
    public final void removeListener(AccountsChangeListener accountschangelistener) {
        synchronized (listeners) {
            java.util.Iterator iterator = listeners.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                AccountsChangeListener accountschangelistener1 = (AccountsChangeListener) ((WeakReference) iterator
                        .next()).get();
                if (accountschangelistener1 == null
                    || accountschangelistener1 == accountschangelistener)
                    iterator.remove();
            } while (true);
        }
    }

    /**
     * Delivered on workerHandler's thread, the handler given at registration, so the reload runs
     * here directly instead of being queued.
     */
    @Override
    public final void onAccountsUpdated(Account aaccount[]) {
        loadAccounts();
    }

    /**
     * This can arrive on another thread, so the reload is queued on the worker instead of run
     * here.
     */
    @Override
    public final void onStatusChanged(int i) {
        workerHandler.sendEmptyMessage(0);
    }

    /**
     * Clears the saved default account when it is no longer among the loaded sets. Nothing happens
     * when the prefs singleton is missing or either saved string is empty. The saved pair is
     * compared, as an AccountWithDataSet with a null data set, against all loaded sets, visible or
     * not. getAccounts(false) blocks until the first load.
     */
    public final void ensureDefaultAccount() {
        if (DialerPrefs.getInstance() == null) {
            Logger.log("sIntance is null");
            return;
        }
        String s = DialerPrefs.getInstance().getAccountName();
        String s1 = DialerPrefs.getInstance().getAccountType();
        if (!s.isEmpty() && !s1.isEmpty()) {
            AccountWithDataSet accountwithdataset = new AccountWithDataSet(s,
                    s1, null);
            List list = getAccounts(false);
            Iterator iterator = list.iterator();
            boolean flag;
            do {
                if (!iterator.hasNext()) {
                    flag = false;
                    break;
                }
                AccountWithDataSet accountwithdataset1 = (AccountWithDataSet) iterator
                        .next();
                if (!accountwithdataset.equals(accountwithdataset1))
                    continue;
                flag = true;
                break;
            } while (true);
            if (!flag)
                DialerPrefs.getInstance().saveAccount((Account) null);
        }
    }
}
