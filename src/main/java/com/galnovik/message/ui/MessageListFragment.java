/*
 * Shows one conversation as a paged message list with a compose box, or composes a new message
 * when no ThreadItem arrives in the arguments. onCreate picks thread mode or address mode from the
 * arguments, and onCreateView builds the views. In thread mode onCreateView loads the first page
 * from the thread store; in address mode it shows a recipients editor instead. Results come back
 * through handler objects built with this fragment, and static helpers such as updateList,
 * loadMore and setServiceMode change its fields for them. Sending goes through sendMessage and
 * validateRecipients, which read and rewrite the shared addresses, displayNames and recipients
 * fields. Text left in the input is saved per thread id in onDestroy and restored in address mode.
 */
package com.galnovik.message.ui;

import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import belvodor.AnimRes;
import belvodor.app.ActionMenu;
import belvodor.app.AlertBuilder;
import belvodor.app.Fragment;
import belvodor.app.FragmentActivity;
import belvodor.app.MenuActivity;

import com.belvodor.base.AppUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.core.Logger;
import com.belvodor.core.NumberUtils;
import com.belvodor.emoji.widget.MutilEmojiView;
import com.belvodor.msg.AppContext;
import com.belvodor.msg.MsgHandler;
import com.belvodor.view.Workspace;
import com.galnovik.message.DrawableRes;
import com.galnovik.message.IdRes;
import com.galnovik.message.LayoutRes;
import com.galnovik.message.MessageApp;
import com.galnovik.message.PluralsRes;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.model.Recipient;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.message.plugin.MessageSendCallback;
import com.galnovik.message.utils.DialUtils;
import com.galnovik.os.BlacklistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageListFragment extends Fragment {
	
	/**
	 * Comma-joined addresses of the conversation. They come from the ThreadItem in onCreate or are
	 * rebuilt by validateRecipients. A comma makes showContactMenu offer the recipient popup
	 * instead of dialing.
	 */
	String addresses;
	/**
	 * The "address" argument of address mode; onCreateView puts it into the recipients editor
	 * before any saved draft address replaces it.
	 */
	private String address;
	/**
	 * Comma-joined names, one entry per recipient and index-aligned with addresses; joinAddresses
	 * puts the address in place of a missing name.
	 */
	private String displayNames;
	private MessageItem forwardItem;
	RecipientsEditor recipientsEditor;
	/**
	 * True when the arguments held no ThreadItem. sendMessage clears it after the first send, so
	 * later sends reuse the resolved addresses.
	 */
	boolean isAddressMode;
	/**
	 * Inflated lazily from its stub by inflateAttachmentPanel and set back to null in
	 * onDestroyView, so null means not yet inflated for the current view.
	 */
	View bottomContainer;
	Workspace attachmentWorkspace;
	MutilEmojiView emojiView;
	EmojiPanel emojiPanel;
	private AttachmentPanel attachmentPanel;
	/**
	 * Also the key of the saved draft, as its decimal string. It stays 0 in address mode unless
	 * setThreadId is called.
	 */
	long threadId;
	ListView listView;
	MessageAdapter messageAdapter;
	private View progressView;
	EditText inputEdit;
	ImageButton sendToggleButton;
	View loadMoreHeader;
	/**
	 * Starts false; only markLoadingMore sets it.
	 */
	boolean isLoadingMore = (1 == 0);
	/**
	 * Offset of the oldest page asked for so far; loadMessages resets it to 0 and loadMore adds 50
	 * to it.
	 */
	long pageOffset = 0;
	boolean isFirstLoad = true;
	/**
	 * Chooses between sendServiceMessage and sendMessage in sendMessage; setServiceMode keeps it
	 * in step with the button icon and input hint.
	 */
	boolean isServiceMode;
	ThreadItem threadItem;
	MessageItem pendingItem;
	/**
	 * Set by showDeleteConfirm just before the delete dialog opens. The options-menu delete passes
	 * null here, since several messages may be selected.
	 */
	public MessageItem selectedItem;
	private ImageButton addRecipientButton;
	private View.OnClickListener loadMoreListener = new LoadMoreClickHandler(this);
	private MessageItemListener adapterListener = new MessageAdapterListener(this);
	private View.OnClickListener buttonClickListener = new ButtonClickHandler(this);
	private View.OnClickListener forwardClickListener = new ForwardClickHandler(this);
	private ImageButton emojiButton;
	private ImageButton bottomToggleButton;
	/**
	 * Registered with AppContext in onCreate and removed in onDestroy, so it gets events only
	 * while the fragment exists.
	 */
	MsgHandler threadObserver = new LoaderObserver(
			this, LOADER_IDS);
	private ComposeActionListener panelListener = new PanelListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
	private AbsListView.OnScrollListener scrollListener = new ScrollHandler(this);
	/**
	 * The recipient popup opened from menu id 1000; dismissPopup clears this field only when the
	 * popup is showing.
	 */
	PopupWindow optionsPopup;
	private ResultCallback recipientsCallback = new RecipientsLoadCallback(this);
	private ResultCallback threadLoadCallback = new ThreadLoadCallback(this);
	ResultCallback moreLoadCallback = new MessageLoadCallback(this);
	ResultCallback deleteCallback = new DeleteCallback(this);
	private final TextWatcher recipientsWatcher = new TextChangeHandler(this);
	AccountManagerCallback accountCallback = new AccountAuthCallback(this);
	DialogInterface.OnClickListener okListener = new DialogOkHandler(this);
	MessageSendCallback sendCallback = new SendCallbackImpl(this);
	MessageSendCallback resendCallback = new ResendCallbackImpl(this);
	private TextWatcher inputWatcher = new InputTextWatcher(this);
	DialogInterface.OnClickListener neutralListener = new DialogNeutralHandler(this);
	DialogInterface.OnClickListener cancelListener = new DialogCancelHandler(this);
	private DialogInterface.OnClickListener retryListener = new DialogRetryHandler(this);
	DialogInterface.OnClickListener dismissListener = new DialogDismissHandler(this);
	/**
	 * Flipped on each select-all press and passed to messageAdapter.selectAll, so presses
	 * alternate: the first passes true, the second false.
	 */
	private boolean isSelectionMode = false;
	private static final String[] CONTACT_PROJECTION = new String[] {
			"data1", "display_name"
	};
	private View recipientsContainer;
	/**
	 * Created empty in onCreate. validateRecipients appends the editor's recipients to it, and
	 * sendMessage may replace it with parsed addresses.
	 */
	List recipients;

	/**
	 * Returns the new flag value, false, so a caller can set the flag and use the result in one
	 * expression; markLoadingMore and clearAddressMode follow the same pattern.
	 */
	static boolean clearFirstLoad(MessageListFragment fragment)
	{
		fragment.isFirstLoad = false;
		return false;
	}

	static boolean markLoadingMore(MessageListFragment fragment)
	{
		fragment.isLoadingMore = true;
		return true;
	}

	static boolean clearAddressMode(MessageListFragment fragment)
	{
		fragment.isAddressMode = false;
		return false;
	}

	/**
	 * Deletes whatever the adapter has selected; with an empty selection nothing reaches the
	 * store, but the view still leaves selection mode.
	 */
	static void deleteSelected(MessageListFragment fragment)
	{
		fragment.deleteMessages(fragment.messageAdapter.getSelectedIds());
	}

	/**
	 * The reference is dropped only when the popup is showing; a popup that is no longer showing
	 * stays in the field.
	 */
	static void dismissPopup(MessageListFragment fragment)
	{
		if (fragment.optionsPopup != null && fragment.optionsPopup.isShowing()) {
			fragment.optionsPopup.dismiss();
			fragment.optionsPopup = null;
		}
	}

	/**
	 * Scans from the end, so it returns the received item nearest the end of the list; null for a
	 * null list or one with no received items.
	 */
	static MessageItem findLastReceived(ArrayList list)
	{
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (((MessageItem) list.get(i)).isReceived()) {
					return (MessageItem) list.get(i);
				}
			}
		}
		return null;
	}

	/** The first draft of the list (a message saved but never sent); null when there is none. */
	static MessageItem getFirstUnsent(ArrayList list)
	{
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (((MessageItem) list.get(i)).isDraft()) {
					return (MessageItem) list.get(i);
				}
			}
		}
		return null;
	}

	/** The first load is over; later loads of the thread skip the first-load work. */
	final void markAsRead()
	{
		clearFirstLoad(this);
	}

	/** The thread is read now: the refresh that marking it read brings does not mark it again. */
	final void reQuery()
	{
		threadItem.read = true;
	}

	/** Puts the text into the message box. */
	final void setMessageBox(String text)
	{
		inputEdit.setText(text);
	}

	/** Loads the thread again, from its newest page. */
	final void setThreadId(long id)
	{
		// Stored before loading so that later draft saves and restores use the new id as their
		// key.
		threadId = id;
		loadMessages(id);
	}

	final boolean isSelectMode()
	{
		// Edit mode is the selection state that hideEmptyView turns on and showEmptyView turns
		// off.
		return isEditMode();
	}

	final void selectItem(long id)
	{
		toggleSelection(id);
	}

	/** Whether the recipient takes free messages: the send button sends through the service. */
	final void setButtonEnable(boolean enabled)
	{
		setServiceMode(this, enabled);
	}

	final void showMessage(int titleId, int messageId)
	{
		new AlertBuilder(context).setTitle(titleId).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	final void showMessage(String message)
	{
		new AlertBuilder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	final void showError(int titleId, int messageId)
	{
		showMessage(titleId, messageId);
	}

	/** A two-button dialog: the listener of OK, and of Cancel (may be null). */
	final void showConfirmDialog(CharSequence title, CharSequence message,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel)
	{
		showAlertDialog(title, message, ok, cancel);
	}

	final void showConfirmDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener ok)
	{
		showAlertDialog(title, message, ok, null);
	}

	/** Resend, cancel, or (neutral) send as SMS. */
	final void showChoiceDialog(CharSequence message, DialogInterface.OnClickListener resend,
			DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener asSms)
	{
		// The four-argument form makes resend the positive button, asSms the neutral one and
		// cancel the negative one.
		showConfirmDialog(message, resend, cancel, asSms);
	}

	/** Joins the display names of the recipients, falling back to their addresses. */
	private static String joinAddresses(List recipientList)
	{
		// Example: recipients (name "X", address "1") and (no name, address "2") give "X,2"; an
		// empty list gives "".
		String str = "";
		int i = 0;
		for (Recipient recipient : (List<Recipient>)recipientList)
		{
			if (i > 0) {
				str = str + ",";
			}
			str = recipient.name != null ? str + recipient.name : str + recipient.address;
			i++;
		}
		return str;
	}
	
	/**
	 * Splits the comma-joined addresses and names in parallel and pairs them by index. An address
	 * with no matching name part (or a null names string) gets a null name. Each Recipient gets
	 * the name first and the address second.
	 */
	private static List parseRecipients(String joinedAddresses, String joinedNames)
	{
		// Example: addresses "1,2,3" with names "A,B" give (A,1), (B,2), (null,3). String.split
		// drops trailing empty parts, so "1,2," yields two recipients.
		String[] addressParts = joinedAddresses.split(",");
		String[] nameParts = joinedNames != null ? joinedNames.split(",") : new String[0];

		List recipientList = new ArrayList();

		int i = 0;
		for (String addressPart : addressParts)
		{
			recipientList.add(new Recipient(i < nameParts.length ? nameParts[i] : null, addressPart));
			i++;
		}
		return recipientList;
	}
	
	/**
	 * A count of 0 shows nothing and leaves selectedItem unchanged; otherwise the count fills the
	 * plural message and chooses its form.
	 */
	private void showDeleteConfirm(int count, MessageItem item)
	{
		if (count > 0)
		{
			selectedItem = item;
			showAlertDialog(getString(StringRes.delete_title), getResources().getQuantityString(PluralsRes.delete_messages_confirm, count, new Object[]{Integer.valueOf(count)}), retryListener, dismissListener);
		}
	}
	
	Runnable scrollRunnable = new ScrollToEndTask(this);
	
    /**
     * Request code of the system contact picker; the other picker in pickContact uses 33, and
     * onActivityResult branches on both.
     */
    private final static int REQUEST_CODE_CONTACTS = 30;
    private ResultCallback suggestionCallback = new ContactsCallback(
			this);
	private static final int[] LOADER_IDS = {
		105002, 105005, 105010, 105011
	};

	/**
	 * The edit menu is rebuilt after every toggle so that Delete is enabled only while at least
	 * one message is selected.
	 */
	private void toggleSelection(long id)
	{
		messageAdapter.toggleSelection(id);
		Menu menu = createMenu(messageAdapter.getSelectedIds());
		updatePanelMenu(menuHost, menu);
	}

	/**
	 * Runs its body once per view, guarded by bottomContainer being null. It needs emojiPanel and
	 * attachmentPanel from onCreate, and adds them as pages in that order: emoji first,
	 * attachments second.
	 */
	private void inflateAttachmentPanel(View view)
	{
		if (bottomContainer == null)
		{
			bottomContainer = ((ViewStub)view.findViewById(IdRes.bottom_container_stub)).inflate();
			attachmentWorkspace = ((Workspace)bottomContainer.findViewById(IdRes.workspace));
			emojiView = ((MutilEmojiView)bottomContainer.findViewById(IdRes.emoji_view));
			emojiView.setPanelListener(panelListener);
			emojiView.addTabs();
			emojiView.showPage(1);
			PanelPagerAdapter pagerAdapter = new PanelPagerAdapter();
			List pages = new ArrayList();
			pages.add(emojiPanel);
			pages.add(attachmentPanel);
			pagerAdapter.setPages(pages);
			attachmentWorkspace.setAdapter(pagerAdapter);
			attachmentWorkspace.setCurrentScreen(1);
		}
	}

	static void reloadMessages(MessageListFragment fragment, long id)
	{
		fragment.loadMessages(id);
	}

	static void showPromptDialog(MessageListFragment fragment, CharSequence title, CharSequence message,
			DialogInterface.OnClickListener listener)
	{
		fragment.showAlertDialog(title, message, listener, null);
	}

	static void lookupContact(MessageListFragment fragment, String address)
	{
		// Asks with true here; onViewCreated makes the same lookup with false.
		MessageApp.getContactManager().lookupContact(address, fragment.suggestionLoadCallback, true);
	}

	/** Shows or hides the "load more" header and puts the loaded messages into the list. */
	static void updateList(MessageListFragment fragment, ArrayList list, boolean hasMore, boolean isLoadMore)
	{
		// The header count check keeps repeated pages from adding the load-more header twice; it
		// is removed once no older page remains.
		if (hasMore) {
			if (fragment.listView.getHeaderViewsCount() == 0) {
				fragment.listView.addHeaderView(fragment.loadMoreHeader);
			}
		} else {
			fragment.listView.removeHeaderView(fragment.loadMoreHeader);
		}
		// A load-more page is prepended as the older messages. A fresh load replaces the whole
		// list and then selects the last row, so the newest message is in view.
		if (isLoadMore) {
			fragment.messageAdapter.prependItems(list);
		} else {
			fragment.messageAdapter.setItems(list);
		}
		if (!isLoadMore) {
			fragment.listView.setSelection(fragment.messageAdapter.getCount() - 1);
		}
		// Posted rather than run at once so the scroll task runs after the list has taken the new
		// items.
		fragment.listView.post(new ListScrollTask(fragment));
	}

	static void removeMessages(MessageListFragment fragment, Set set)
	{
		fragment.deleteMessages(set);
	}

	static void setServiceMode(MessageListFragment fragment, boolean enabled)
	{
		if (enabled) {
			fragment.sendToggleButton.setImageResource(DrawableRes.send_service);
		} else {
			fragment.sendToggleButton.setImageResource(DrawableRes.send_normal);
		}
		fragment.isServiceMode = enabled;
		if (enabled) {
			fragment.inputEdit.setHint(StringRes.hint_service);
		} else {
			fragment.inputEdit.setHint(StringRes.hint_normal);
		}
	}

	private void saveDraft(String text)
	{
		if ((text != null) && (text.length() > 0))
		{
			// The draft is keyed by the thread id string, e.g. "0" for a new message, and the
			// first typed address goes under the single key "address".
			AppUtils.setString(context, String.valueOf(threadId), text);
			if ((isAddressMode) && (recipientsEditor != null))
			{
				List typedAddresses = recipientsEditor.getAddresses();
				if ((typedAddresses != null) && (typedAddresses.size() > 0))
				{
					AppUtils.setString(context, "address", (String)typedAddresses.get(0));
				}
			}
		}
		else
		{
			// Empty or null text removes both stored entries, so an emptied input does not come
			// back as a stale draft.
			AppUtils.remove(context, String.valueOf(threadId));
			if ((isAddressMode) && (recipientsEditor != null))
			{
				AppUtils.remove(context, "address");
			}
		}
	}

	private void deleteMessages(Set ids)
	{
		// Only a non-empty set reaches the store, but the view returns to compose mode in every
		// case.
		if (ids.size() > 0) {
			MessageApp.getMessageManager().getThreadStore().deleteMessages(threadId, ids, deleteCallback);
		}
		showEmptyView();
	}

	private Menu createMenu(Set selectedIds)
	{
		// Item ids match the cases of onOptionsItemSelected: 106 cancels selection, 107 selects or
		// clears all, 104 asks to delete the selection.
		Menu menu = new ActionMenu(getActivity());
		menu.add(101, 106, 0, StringRes.action_cancel);
		menu.add(101, 107, 0, StringRes.action_select_all);
		MenuItem deleteItem = menu.add(101, 104, 0, StringRes.action_delete);
		deleteItem.setIcon(DrawableRes.ic_delete);
		deleteItem.setEnabled(selectedIds.size() > 0);
		return menu;
	}

	/**
	 * Every recipient gets a null name; sendMessage uses this when only a comma-joined addresses
	 * string is known.
	 */
	private static List parseAddresses(String joinedAddresses)
	{
		String[] addressParts = joinedAddresses.split(",");
		List recipientList = new ArrayList();
		for (String str : addressParts) {
			recipientList.add(new Recipient(null, str));
		}
		return recipientList;
	}

	private void loadMessages(long id)
	{
		// Resetting here means the next loadMore asks from offset 50, directly after this first
		// page.
		pageOffset = 0;
		MessageApp.getMessageManager().getThreadStore().loadMessages(id, 0L, threadLoadCallback);
	}

	private void forwardMessage(MessageItem item)
	{
		// Opens a new MessageListFragment with "forward" and no "item". onCreate therefore takes
		// address mode, and onCreateView copies the forwarded body into the input.
		if (item != null)
		{
			Object args = new Bundle();
			((Bundle)args).putBoolean("compose", true);
			((Bundle)args).putParcelable("forward", item);
			((FragmentActivity)getActivity()).startFragment(MessageListFragment.class.getName(), (Bundle)args);
		}
	}

	/** Loads the next page of older messages. */
	static void loadMore(MessageListFragment fragment, long id)
	{
		// Pages are 50 messages each; the offset grows before the query, so the first "load more"
		// asks from offset 50, the second from 100. A fresh load always starts from 0 and resets
		// this field.
		fragment.pageOffset += 50L;
		MessageApp.getMessageManager().getThreadStore().loadMessages(id, fragment.pageOffset, fragment.moreLoadCallback);
	}

	static void resendMessage(MessageListFragment fragment, MessageItem item)
	{
		// Uses resendCallback, apart from the sendCallback of new messages, so the two results are
		// handled separately.
		MessageApp.getMessageManager().resendMessage(item, fragment.resendCallback);
	}

	static void showMessageDialog(MessageListFragment fragment, CharSequence title, CharSequence message,
			DialogInterface.OnClickListener listener)
	{
		fragment.showAlertDialog(title, message, listener, null);
	}

	static void storeDraft(MessageListFragment fragment, String text)
	{
		fragment.saveDraft(text);
	}

	private void showBottomContainer(boolean showSmiley)
	{
		Logger.debug("showBottomContainer");
		if (bottomContainer != null) {
			bottomContainer.setVisibility(View.VISIBLE);
		}
		// With false the toggle icon is left as it is; toggleAttachmentContainer sets the
		// attachment icon itself when it switches panels.
		if (showSmiley) {
			showSmileyIcon();
		}
	}

	private void copyMessage(MessageItem item)
	{
		// A null item does nothing; otherwise the body goes to the clipboard and a toast confirms
		// it.
		if (item != null)
		{
			((ClipboardManager)context.getSystemService("clipboard")).setText(item.getBody());
			AppUtils.showToast(StringRes.copied);
		}
	}

	static void toggleItemSelection(MessageListFragment fragment, long id)
	{
		fragment.toggleSelection(id);
	}

	private boolean isBottomContainerVisible()
	{
		// False before the first inflation, so back and cancel go straight past the panel step.
		return (bottomContainer != null) && (bottomContainer.getVisibility() == 0);
	}

	final void showAttachIcon()
	{
		bottomToggleButton.setImageResource(DrawableRes.ic_attach);
	}

	final void showSmileyIcon()
	{
		bottomToggleButton.setImageResource(DrawableRes.ic_smiley);
	}

	final void hideBottomContainer()
	{
		Logger.debug("hideBottomContainer");
		if (bottomContainer != null) {
			bottomContainer.setVisibility(View.GONE);
		}
		showAttachIcon();
	}

	final void restoreDraft()
	{
		// A saved draft is read once and then removed, and onDestroy saves the current text again
		// when it closes.
		if (AppUtils.contains(context, String.valueOf(threadId)))
		{
			inputEdit.setText(AppUtils.getString(context, String.valueOf(threadId), ""));
			AppUtils.remove(context, String.valueOf(threadId));
		}
		// The saved address is used only in address mode with an editor. Because it is set after
		// the "address" argument, it replaces that argument.
		if ((isAddressMode) && (recipientsEditor != null) && (AppUtils.contains(context, "address")))
		{
			recipientsEditor.setText(AppUtils.getString(context, "address", ""));
			AppUtils.remove(context, "address");
		}
	}

	/**
	 * Three cases. If emoji is showing, it switches to the attachment pages and keeps the
	 * container open. If the container is showing without emoji, it closes and the keyboard
	 * returns. If the container is hidden, it opens and the keyboard hides.
	 */
	static void toggleAttachmentContainer(MessageListFragment fragment)
	{
		Logger.debug("toogleAttachmentContainer");
		fragment.inflateAttachmentPanel(fragment.getView());
		if (fragment.emojiView.getVisibility() == 0) {
			fragment.emojiView.setVisibility(View.GONE);
			fragment.showAttachIcon();
			fragment.attachmentWorkspace.setVisibility(View.VISIBLE);
			Logger.debug("Show attch only");
		} else if (fragment.bottomContainer.getVisibility() == 0) {
			fragment.hideBottomContainer();
			fragment.inputEdit.requestFocus();
			fragment.showKeyboard();
			return;
		}
		fragment.showBottomContainer(false);
		fragment.hideKeyboard();
		fragment.inputEdit.clearFocus();
	}

	final void hideRecipients()
	{
		recipientsContainer.setVisibility(View.GONE);
	}

	static void toggleSmileyContainer(MessageListFragment fragment)
	{
		Logger.debug("toogleSmileyContainer");
		fragment.inflateAttachmentPanel(fragment.getView());
		// The child's visibility is tested before the container's, so a hidden container whose
		// workspace child is still visible reopens straight on the emoji pages.
		if (fragment.attachmentWorkspace.getVisibility() == 0) {
			fragment.attachmentWorkspace.setVisibility(View.GONE);
			fragment.emojiView.setVisibility(View.VISIBLE);
			fragment.showSmileyIcon();
			Logger.debug("Show smiley only");
		} else if (fragment.bottomContainer.getVisibility() == 0) {
			fragment.hideBottomContainer();
			fragment.inputEdit.requestFocus();
			fragment.showKeyboard();
			return;
		}
		fragment.showBottomContainer(true);
		fragment.hideKeyboard();
		fragment.inputEdit.clearFocus();
	}

	/** Sends the typed text, either through the service or as a normal message. */
	static void sendMessage(MessageListFragment fragment)
	{
		// Trimmed first, so input of only spaces counts as empty and is refused.
		String text = fragment.inputEdit.getEditableText().toString().trim();
		if (text.length() == 0) {
			fragment.showMessage(StringRes.send_failed, StringRes.empty_content);
		} else if (!fragment.validateRecipients()) {
			fragment.showMessage(StringRes.send_failed, StringRes.invalid_recipient);
		} else {
			// Cleared only after both checks pass, so a refused send keeps the typed text.
			fragment.inputEdit.getEditableText().clear();
			MessageItem item = new MessageItem();
			item.setBody(text);
			item.setAddress(fragment.addresses);
			if (fragment.isServiceMode) {
				if (fragment.isAddressMode) {
					fragment.hideRecipients();
					fragment.showContactMenu();
				}
				// Destination order: the recipients list if it is non-empty; else comma-joined
				// addresses parsed into recipients; else addresses as one address. Service mode
				// sends to the first recipient only; e.g. "1,2" with an empty list sends to "1".
				if (fragment.recipients.size() > 0) {
					MessageApp.getMessageManager().sendServiceMessage(((Recipient) fragment.recipients.get(0)).address, item.getBody(), fragment.sendCallback);
				} else if (fragment.addresses != null && fragment.addresses.contains(",")) {
					fragment.recipients = parseAddresses(fragment.addresses);
					MessageApp.getMessageManager().sendServiceMessage(((Recipient) fragment.recipients.get(0)).address, item.getBody(), fragment.sendCallback);
				} else {
					MessageApp.getMessageManager().sendServiceMessage(fragment.addresses, item.getBody(), fragment.sendCallback);
				}
				// After the first send from address mode, the title comes from the contact and the
				// mode ends, so the recipients editor is not read again.
				if (fragment.isAddressMode) {
					fragment.loadContactName();
					fragment.isAddressMode = false;
				}
				fragment.hideKeyboard();
			} else {
				if (fragment.isAddressMode) {
					fragment.hideRecipients();
					fragment.showContactMenu();
				}
				// Normal mode passes the whole list, so "1,2" goes to both addresses, unlike the
				// service branch above.
				if (fragment.recipients.size() > 0) {
					MessageApp.getMessageManager().sendMessage(fragment.recipients, item.getBody(), fragment.sendCallback);
				} else if (fragment.addresses != null && fragment.addresses.contains(",")) {
					fragment.recipients = parseAddresses(fragment.addresses);
					MessageApp.getMessageManager().sendMessage(fragment.recipients, item.getBody(), fragment.sendCallback);
				} else {
					MessageApp.getMessageManager().sendMessage(fragment.addresses, item.getBody(), fragment.sendCallback);
				}
				if (fragment.isAddressMode) {
					fragment.loadContactName();
					fragment.isAddressMode = false;
				}
				fragment.hideKeyboard();
			}
		}
	}

	final boolean validateRecipients()
	{
		// Outside address mode, or without an editor, it always passes. With an editor it passes
		// only when at least one recipient has been entered.
		if ((isAddressMode) && (recipientsEditor != null))
		{
			recipientsEditor.clearFocus();
			List editorRecipients = recipientsEditor.getRecipients();
			if ((editorRecipients != null) && (editorRecipients.size() > 0))
			{
				for (Recipient recipient : (List<Recipient>)recipientsEditor.getRecipients())
				{
					// Appends rather than replaces, so recipients already in the list stay.
					recipients.add(recipient);
				}
				Object joinedAddresses;
				int i;
				joinedAddresses = "";
				i = 0;
				// Example: editor recipients (name "X", address "1") and (no name, address "2")
				// give addresses "1,2" and displayNames "X,2".
				for (Recipient recipient : (List<Recipient>)editorRecipients)
				{
					if (i > 0) {
						joinedAddresses = (String)joinedAddresses + ",";
					}
					joinedAddresses = (String)joinedAddresses + recipient.address;
					i++;
				}
				addresses = ((String)joinedAddresses);
				displayNames = joinAddresses(editorRecipients);
				return true;
			}
			return false;
		}
		return true;
	}

	final void loadContactName()
	{
		// Reads the thread by the current threadId. A name found through the contact manager is
		// written onto that thread object, and the title changes only when a name is known.
		final long id = threadId;
		ThreadItem thread = MessageApp.getMessageManager().getThreadStore().getThread(id);
		if (thread != null)
		{
			Logger.debug("item:" + thread);
			if (thread.name == null)
			{
				Recipient contact = MessageApp.getContactManager().getContact(thread.address);
				Logger.debug("contact:" + contact);
				if (contact != null) {
					thread.name = contact.name;
				}
			}
			if (thread.name != null) {
				setTitle((CharSequence) thread.name);
			}
		}
	}

	static void pickContact(MessageListFragment fragment)
	{
		Intent intent = new Intent();
		intent.setType("vnd.android.cursor.dir/contact");
		// System contacts use the standard pick action with request code 30; otherwise the app's
		// own pick action with code 33. Each code has its own branch in onActivityResult.
		if (MessageApp.isSystemContacts()) {
			intent.setAction("android.intent.action.PICK");
			fragment.startActivityForResult(intent, REQUEST_CODE_CONTACTS);
		} else {
			intent.setAction("geak.intent.action.PICK");
			fragment.startActivityForResult(intent, 33);
		}
	}

	final void hideKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}

	final void showKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(inputEdit, 2);
		}
	}

	final void showContactMenu()
	{
		// A comma means several recipients: id 1000 opens the recipient popup. A single address
		// gets id 100, which dials it.
		if ((addresses != null) && (addresses.contains(",")))
		{
			Menu menu = new ActionMenu(getActivity());
			menu.add(101, 1000, 0, StringRes.action_contact).setIcon(DrawableRes.ic_contacts);
			setPanelMenu(TITLE_MENU, menu);
		}
		else
		{
			Menu menu = new ActionMenu(getActivity());
			menu.add(101, 100, 0, StringRes.action_contact).setIcon(DrawableRes.ic_contact);
			setPanelMenu(TITLE_MENU, menu);
		}
	}

	/**
	 * Returns to compose mode: it shows the compose panel, ends edit mode, restores the transcript
	 * mode set in onCreateView and turns off adapter selection.
	 */
	private void showEmptyView()
	{
		progressView.setVisibility(View.VISIBLE);
		setEditMode(false);
		this.hideEditPanel();
		listView.setTranscriptMode(2);
		messageAdapter.setSelectMode(false);
	}

	/**
	 * Enters selection mode: it hides the compose panel and emoji or attachment panel and shows an
	 * edit menu built from the current selection. It also changes the transcript mode and turns on
	 * adapter selection.
	 */
	final void hideEmptyView()
	{
		progressView.setVisibility(View.GONE);
		hideBottomContainer();
		Menu menu = createMenu(messageAdapter.getSelectedIds());
		setEditMode(true);
		setEditMenu(menu);
		this.showEditPanel();
		listView.setTranscriptMode(0);
		messageAdapter.setSelectMode(true);
	}

	protected final void showMessageMenu(View view, MessageItem item)
	{
		Intent intent = new Intent();
		// Each menu item carries the message under "item", which onContextItemSelected reads back.
		// Copy and forward are offered only for text messages.
		intent.putExtra("item", item);
		Menu menu = new ActionMenu(getActivity());
		if (item.isText()) {
			menu.add(101, 103, 0, StringRes.action_copy).setIntent(intent);
		}
		menu.add(101, 104, 0, StringRes.action_delete).setIntent(intent);
		if (item.isText()) {
			menu.add(101, 105, 0, StringRes.action_forward).setIntent(intent);
		}
		menu.add(101, 109, 0, StringRes.action_select).setIntent(intent);
		Activity hostActivity = getActivity();
		// The popup shows only when the host activity is a MenuActivity; otherwise the menu is
		// built and dropped.
		if ((hostActivity != null) && ((hostActivity instanceof MenuActivity)))
		{
			((MenuActivity)hostActivity).showPopupMenu(menu, view);
		}
	}

	protected final void openMessage(MessageItem item)
	{
		// The item gets the conversation's addresses and names before it is passed on. Only
		// MmsItem is opened here; other items open nothing.
		item.setAddress(addresses);
		item.setDisplayName(displayNames);
		Bundle args = new Bundle();
		args.putParcelable("item", item);
		if ((item instanceof MmsItem))
		{
			if (((MmsItem)item).isAttachmentOnly())
			{
				MmsPartItem part = ((MmsItem)item).getFirstMediaPart();
				Uri uri = Uri.parse(part.getUri());
				String contentType = part.getContentType();
				Intent intent = new Intent("android.intent.action.VIEW");
				String fileName = part.getName();
				// A file name ending in ".apk" replaces the part's own content type with the
				// package-archive type.
				if ((fileName != null) && (fileName.endsWith(".apk"))) {
					contentType = "application/vnd.android.package-archive";
				}
				((Intent)intent).addFlags(1);
				((Intent)intent).setDataAndType(uri, contentType);
				AppUtils.startActivity(context, (Intent)intent);
			}
			else
			{
				Intent intent = new Intent(context, MessageViewerActivity.class);
				((Intent)intent).putExtra("fragment", ViewMmsFragment.class.getName());
				((Intent)intent).putExtra("args", args);
				AppUtils.startActivity(context, (Intent)intent);
			}
		}
	}
	
	protected final void showConfirmDialog(CharSequence message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral)
	{
		AlertBuilder builder = new AlertBuilder(context);
		builder.setMessage(message);
		builder.setPositiveButton(StringRes.dialog_positive, positive);
		builder.setNeutralButton(StringRes.dialog_neutral, neutral);
		builder.setNegativeButton(17039360, negative);
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("requestCode:%d,resultCode:%d,data:%s", new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data });
		// System picker result: the contact's display_name goes into contactId and its phone
		// number into contactName, in that order, when calling addRecipient.
		if (requestCode == REQUEST_CODE_CONTACTS) {
			String contactId = null;
			String contactName = null;
			if ((data != null) && (data.getData() != null)) {
				Uri contactData = data.getData();
				ContentResolver cr = context.getContentResolver();
				Cursor c = cr.query(contactData, null, null, null, null);
				if ((c != null) && (c.moveToFirst())) {
					contactId = c.getString(c
							.getColumnIndexOrThrow("display_name"));
					String hasPhone = c
							.getString(c
									.getColumnIndex("has_phone_number"));
					c.close();
					// Phone rows are looked up by the last path segment of the picked URI; the
					// loop overwrites the value, so the last phone row wins.
					if (hasPhone.equals("1")) {
						Cursor phones = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								"contact_id = ?",
								new String[] { String.valueOf(contactData.getLastPathSegment()) },
								null);
						while (phones.moveToNext()) {
							contactName = phones.getString(phones
									.getColumnIndex("data1"));
						}
						phones.close();
					}
					// Both branches call addRecipient only when the editor exists, whether or not
					// it already holds text.
					if ((recipientsEditor == null)
							|| (recipientsEditor.length() <= 0)) {
						if (recipientsEditor != null) {
							recipientsEditor.addRecipient(contactId, contactName);
						}
					} else {
						recipientsEditor.addRecipient(contactId, contactName);
					}
				}
			}
		} else {
			// The app's own picker returns the name and address directly as extras.
			if (requestCode == 33) {
				if (data != null) {
					String name = data.getStringExtra("name");
					String address = data.getStringExtra("address");
					if (recipientsEditor != null)
						recipientsEditor.addRecipient(name, address);
				}
			} else if (requestCode == 101) {
				// Account result: a non-empty token goes to the account store and BlacklistUtils.
				// The log shows only whether a token came, never its value.
				if (resultCode == -1 && data != null) {
					String name = data.getStringExtra("authAccount");
					String type = data.getStringExtra("accountType");
					String token = data.getStringExtra("authtoken");
					Logger.debug("name:" + name);
					Logger.debug("type:" + type);
					Logger.debug("token:" + (token == null ? "null" : "***"));
					if ((token != null) && (token.length() != 0)) {
						MessageApp.getAccountStore().setToken(token);
						BlacklistUtils.setToken(token);
					}
				}
			} else
				attachmentPanel.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ids match the items built in showMessageMenu, and the message comes back from each
		// item's intent; the method always returns true.
		int id = item.getItemId();
		Logger.debug("id:" + id);
		MessageItem messageItem = null;
		Intent intent = item.getIntent();
		if ((intent != null) && (intent.hasExtra("item"))) {
			messageItem = (MessageItem) intent.getParcelableExtra("item");
		}
		switch (id) {
		case 103:
			copyMessage(messageItem);
			break;
		case 104:
			showDeleteConfirm(1, messageItem);
			break;
		case 105:
			forwardMessage(messageItem);
			break;
		case 109:
			// Select first enters selection mode, then marks the pressed message so the menu
			// starts with one item selected.
			hideEmptyView();
			if (messageItem != null)
				toggleSelection(messageItem.getId());
			break;
		}
		return true;
	}

	ResultCallback suggestionLoadCallback = new ContactLookupCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("onCreate");
		// Registered before the arguments are read; onDestroy removes it.
		AppContext.addListener(threadObserver);
		recipients = new ArrayList();
		Bundle args = getArguments();
		// A ThreadItem under "item" selects thread mode. Without one, address mode reads "address"
		// and "forward". With no arguments at all neither branch runs, so isAddressMode stays
		// false and threadId 0.
		if (args != null) {
			threadItem = ((ThreadItem) args.getParcelable("item"));
			if (threadItem != null) {
				threadId = threadItem.id;
				addresses = threadItem.address;
				displayNames = threadItem.name;
				isAddressMode = false;
			} else {
				isAddressMode = true;
				address = args.getString("address");
				forwardItem = ((MessageItem) args
						.getParcelable("forward"));
			}
		}
		setHasOptionsMenu(true);
		// Created here, before any view exists, so inflateAttachmentPanel can later place both
		// panels in its pager.
		emojiPanel = new EmojiPanel(context);
		emojiPanel.setListener(panelListener);
		attachmentPanel = new AttachmentPanel(context);
		attachmentPanel.setCallback(panelListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup parent, Bundle savedInstanceState) {
		Logger.debug("onCreateView");
		View view = inflater.inflate(LayoutRes.fragment_message_list, parent,
				false);
		progressView = view.findViewById(IdRes.compose_panel);
		emojiButton = ((ImageButton) view.findViewById(IdRes.emoji_button));
		emojiButton.setOnClickListener(buttonClickListener);
		bottomToggleButton = ((ImageButton) view
				.findViewById(IdRes.toggle_button));
		bottomToggleButton.setOnClickListener(buttonClickListener);
		listView = ((ListView) view.findViewById(IdRes.message_list));
		listView.setTranscriptMode(2);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);

		loadMoreHeader = AppUtils.inflate(context, LayoutRes.list_header_load_more, listView);
		((Button) loadMoreHeader.findViewById(IdRes.load_more_button))
				.setOnClickListener(loadMoreListener);
		// Added before setAdapter, as older ListView versions require for header views, and
		// removed just after; updateList adds it again when older pages exist.
		listView.addHeaderView(loadMoreHeader);
		sendToggleButton = ((ImageButton) view
				.findViewById(IdRes.send_button));
		sendToggleButton.setEnabled(false);
		sendToggleButton.setOnClickListener(buttonClickListener);
		inputEdit = ((EditText) view
				.findViewById(IdRes.input_edit));
		inputEdit.addTextChangedListener(inputWatcher);
		inputEdit.setOnFocusChangeListener(new InputFocusHandler(this));
		// The recipients editor exists only in address mode and is built once per view;
		// onDestroyView sets it back to null.
		if (isAddressMode) {
			if (recipientsEditor == null) {
				View container = ((ViewStub) view
						.findViewById(IdRes.recipients_stub)).inflate();
				recipientsContainer = container;
				recipientsEditor = ((RecipientsEditor) container
						.findViewById(IdRes.recipients_editor));
				recipientsEditor.setText(address);
				recipientsEditor.setDropDownAnchor(IdRes.recipients_anchor);
				recipientsEditor.setDropDownWidth(-1);
				addRecipientButton = ((ImageButton) container
						.findViewById(IdRes.add_recipient_button));
				addRecipientButton.setOnClickListener(buttonClickListener);
				ContactSuggestionAdapter adapter = new ContactSuggestionAdapter(
						context);
				adapter.load();
				recipientsEditor.setAdapter(adapter);
				recipientsEditor.setResultCallback(recipientsCallback);
				recipientsEditor.addTextChangedListener(recipientsWatcher);
				recipientsEditor
						.setOnRecipientSelectListener(new RecipientSelectHandler(this));
				recipientsEditor.setOnFocusChangeListener(new RecipientFocusHandler(
						this));
				recipientsEditor.setOnTouchListener(new RecipientTouchHandler(
						this));
				// Runs after the editor got the "address" argument, so a saved draft address
				// replaces it.
				restoreDraft();
			}

			// Set after restoreDraft, so a forwarded body replaces any restored draft text.
			if (forwardItem != null) {
				inputEdit.setText(forwardItem.getBody());
			}
		}

		messageAdapter = new MessageAdapter(context);
		messageAdapter.setItemListener(adapterListener);
		listView.setAdapter(messageAdapter);
		listView.removeHeaderView(loadMoreHeader);
		// Address mode loads nothing until a thread exists; both modes start in compose mode.
		if (!isAddressMode) {
			this.loadMessages(threadId);
		}
		showEmptyView();
		return view;
	}

	@Override
	public void onDestroy() {
		Logger.debug("onDestroy");
		AppContext.removeListener(threadObserver);
		// The trimmed text goes to saveDraft, so an empty input removes any stored draft for this
		// thread.
		String text = inputEdit.getEditableText().toString().trim();
		saveDraft((String) text);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.debug("onDestroyView");
		// Cleared so the next view inflates its own bottom and recipient stubs instead of reusing
		// ones tied to the old view.
		bottomContainer = null;
		recipientsEditor = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id except cancel in a conversation with known addresses, which
		// returns false so the event goes on.
		boolean result = true;
		int id = item.getItemId();
		Logger.debug("id:" + id);
		switch (id)
		{
			case 100:
				Logger.debug("dial:" + addresses);
				DialUtils.dial(context, addresses);
				break;
			case 103:
				copyMessage(messageAdapter.getSelectedItem());
				break;
			case 104:
				// Passes the selection count and no single item, so selectedItem becomes null.
				showDeleteConfirm(messageAdapter.getSelectedCount(), null);
				break;
			case 105:
				forwardMessage(messageAdapter.getSelectedItem());
				break;
			case 106:
				if (this.isEditPanelShowing()) {
					showEmptyView();
				}
				break;
			case 107:
				isSelectionMode = (this.isSelectionMode ? false : true);
				messageAdapter.selectAll(isSelectionMode);
				Menu menu = createMenu(messageAdapter.getSelectedIds());
				updatePanelMenu(menuHost, menu);
				break;
			case 1000:
				// Addresses without a matching name in displayNames get no name; see
				// parseRecipients.
				List recipients = parseRecipients(addresses, displayNames);
				RecipientSuggestionPopup contentView = new RecipientSuggestionPopup(
						context);
				contentView.setItems(recipients);
				contentView.setCallback(suggestionCallback);
				View parent = (View) listView.getParent();
				optionsPopup = new PopupWindow(context);
				optionsPopup.setContentView(contentView);
				optionsPopup.setWidth(-1);
				optionsPopup.setHeight(-2);
				optionsPopup.setFocusable(true);
				optionsPopup.setOutsideTouchable(true);
				int[] location = new int[2];
				// The popup is drawn at the window position of the list's parent, so its top-left
				// corner matches that view's.
				parent.getLocationInWindow(location);
				Logger.debug("locationx:" + location[0] + " location[1]:"
						+ location[1] + " height:" + parent.getHeight());
				optionsPopup.showAtLocation(parent, 0, location[0],
						location[1]);
				break;
			case android.R.id.title:
				// A known contact opens its details, an unknown address offers to add it
				if (displayNames != null && !displayNames.equals(addresses)) {
					if (threadItem != null) {
						String contactUri = threadItem.contactUri;
						if (contactUri != null) {
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setDataAndType(Uri.parse(contactUri), "vnd.android.cursor.item/contact");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if (!MessageApp.isSystemContacts()) {
								intent.setAction("geak.intent.action.VIEW");
							}
							AppUtils.startActivity(context, intent);
						}
					}
				}
				else if (addresses != null) {
					Intent intent = new Intent("android.intent.action.INSERT");
					intent.setType("vnd.android.cursor.item/contact");
					if (!MessageApp.isSystemContacts()) {
						intent.setPackage(context.getPackageName());
					}
					// NumberUtils.isPhoneNumber decides whether the address is filled in as a
					// phone number or an e-mail.
					if (NumberUtils.isPhoneNumber(addresses)) {
						intent.putExtra("phone", addresses);
						intent.putExtra("phone_type", 2);
					} else {
						intent.putExtra("email", addresses);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppUtils.startActivity(context, intent);
				}
				break;
			case android.R.id.home:
				// Each back step undoes one layer: selection first, then the emoji or attachment
				// panel, and only then leaving the screen.
				if (this.isEditPanelShowing()) {
					this.showEmptyView();
				} else if (isBottomContainerVisible()) {
					hideBottomContainer();
				} else {
					hideKeyboard();
					getActivity().onBackPressed();
				}
				break;
			case android.R.string.cancel:
				
				if (isEditPanelShowing()) {
					showEmptyView();
				} else if (isBottomContainerVisible()) {
					hideBottomContainer();
				} else {
					// With no addresses, as in a new message not yet sent, the screen closes
					// itself with the close animation.
					if (addresses == null) {
						finish();
						getActivity().overridePendingTransition(AnimRes.close_in, AnimRes.close_out);
					} else {
						result = false;
					}
				}
				break;
			
			default:
				break;
		}
		return result;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initActionBar();
		// Thread mode titles with names, falling back to addresses. Address mode gets its contact
		// menu from sendMessage after the first send.
		if (isAddressMode) {
			setTitle(StringRes.new_message);
		} else {
			if (displayNames != null) {
				setTitle((CharSequence) displayNames);
			} else if (addresses != null) {
				setTitle((CharSequence) addresses);
			}
			MessageApp.getContactManager().lookupContact(addresses, suggestionLoadCallback, false);
		}
		if (!isAddressMode)
			showContactMenu();
	}
}
