/*
 * Shows one contact or call-log number as a header with name, subtitle and avatar above a two-page
 * ViewPager: page 0 holds call history and page 1 holds contact details. onCreateView reads the
 * lookup URI and call-log number from the arguments, chooses the starting tab, fills the header
 * from ContactCache, and wires both child fragments. When ContactDetailFragment finishes loading,
 * onDetailsLoaded refreshes the header, passes the contact's numbers to CallDetailFragment and
 * rebuilds the action menu. Menu items with ids 200 to 206 are handled in onOptionsItemSelected,
 * and details stays null until a load arrives.
 */
package com.galnovik.dialer.contact;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belvodor.app.ActionMenu;
import belvodor.app.Fragment;

import com.belvodor.core.Logger;
import com.belvodor.msg.AppContext;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.avatar.AvatarLoader;
import com.galnovik.dialer.avatar.AvatarRequest;
import com.galnovik.dialer.data.ContactCache;
import com.galnovik.dialer.model.ContactData;
import com.galnovik.dialer.info.ContactInfo;
import com.galnovik.dialer.info.ContactPhotoLoader;
import com.galnovik.dialer.util.ContactUtils;
import com.galnovik.dialer.util.IntentUtils;
import com.galnovik.dialer.widget.PagerTabBar;
import com.galnovik.dialer.widget.TabSelectListener;
import com.galnovik.os.BlacklistUtils;
import com.galnovik.os.intercept.CallBlockChecker;
import com.galnovik.os.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailMainFragment extends Fragment implements
		OnPageChangeListener, DetailsListener, TabSelectListener {

	/**
	 * Argument keys: ARG_URI carries the lookup URI and ARG_BUNDLE carries the extras that hold
	 * the number and the requested tab.
	 */
	private final static String ARG_BUNDLE = "bundle";
	private final static String ARG_URI = "uri";

	private final static String DATA_NUMBER = "call_log_number";

	private final static String INTENT_DETAIL_ID = "detail_id";
	/**
	 * These match page positions, because pages are added call log first and info second, and the
	 * tab titles are set in the same order.
	 */
	private final static int ID_INFO = 1;
	private final static int ID_CALLLOG = 0;

	/** 当前显示条目的lookupUri 联系人引用 **/
	private Uri lookupUri;
	private String callLogNumber;

	/** 当前显示条目的联系人信息 **/
	private ContactData details;

	private AvatarLoader avatarLoader;

	/**
	 * Starts at 1 from the constructor and changes only when the arguments carry an extras bundle.
	 */
	private int tabIndex;

	private ViewPager pager;
	private PagerTabBar tabBar;
	private ContactDetailFragment contactFragment;
	private CallDetailFragment callDetailFragment;
	/**
	 * Page order matters: tab index, tab titles and the ID constants all assume page 0 is call
	 * history.
	 */
	private List pages;

	private ContactInfo contactInfo;

	private TextView nameView;
	private TextView subtitleView;
	private CircleImageView avatarView;
	private ImageView photoView;

	public ContactDetailMainFragment() {
		tabIndex = 1;
		pages = new ArrayList();
	}

	@Override
	public final void onDetailsLoaded(ContactData details) {
		Logger.debug("onDetailsLoaded");
		this.details = details;
		nameView.setText(details.getDisplayName());
		long photoId = details.getPhotoId();
		// A photo id of 0 means there is no stored photo, so a default avatar is requested, built
		// from the display name and lookup URI.
		if (photoId != 0L) {
			avatarLoader.loadPhoto(avatarView, photoId);
		} else {
			final AvatarRequest req = new AvatarRequest(details.getDisplayName(), details.getLookupUri());
			avatarLoader.loadDefaultPhoto(avatarView, null, req);
		}

		// The subtitle is shown only for a cached call-log match; once a full contact loads, it is
		// hidden.
		subtitleView.setVisibility(View.GONE);
		callDetailFragment.setPhoneNumbers(details.getPhoneNumbers());

		final Menu menu = new ActionMenu(getActivity());
		// Without a lookup URI, the menu offers add-contact plus either block or unblock,
		// depending on whether the number is blocked right now. With a contact, it offers a
		// favorite toggle based on the starred flag, then delete and share.
		if (lookupUri == null) {
			MenuItem miAdd = menu.add(101, 203, 0, StringRes.add_contact);
			miAdd.setIcon(IconRes.ic_add_contact);
			if (CallBlockChecker.isBlocked(context,
					callLogNumber)) {
				Logger.debug("number is black");
				MenuItem miUnBlock = menu.add(101, 206, 0, StringRes.remove_from_blacklist);
				miUnBlock.setIcon(IconRes.ic_unblock);
			} else {
				Logger.debug("number is not black");
				MenuItem miBlock = menu.add(101, 205, 0, StringRes.add_to_blacklist);
				miBlock.setIcon(IconRes.ic_block);
			}
		} else if (details != null) {
			if (details.isStarred()) {
				MenuItem miDefault = menu.add(101, 204, 0, StringRes.remove_favorite);
				miDefault.setIcon(IconRes.ic_unfavorite);
			} else {
				MenuItem miFav = menu.add(101, 200, 0, StringRes.add_favorite);
				miFav.setIcon(IconRes.ic_favorite);
			}
			MenuItem miDel = menu.add(101, 202, 0, StringRes.delete);
			miDel.setIcon(IconRes.ic_delete);
			MenuItem miShare = menu.add(101, 201, 0, StringRes.share);
			miShare.setIcon(IconRes.ic_share);
		}
		updateActionMenu(menuGroup, menu);
	}

	/** The header icon folds the avatar away, giving the pages more room, and unfolds it. */
	final void toggleHeader() {
		avatarView.setVisibility(avatarView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void selectTab(int i) {
		pager.setCurrentItem(i, true);
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		// Needed so that onOptionsItemSelected receives the menu ids.
		setHasOptionsMenu(true);
		avatarLoader = AvatarLoader.getInstance(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedState) {
		initActionBar();

		final View root = inflater.inflate(LayoutRes.contact_detail_main, group, false);
		final Bundle args = getArguments();
		if (args != null) {
			final Bundle extras = args.getBundle(ARG_BUNDLE);
			lookupUri = (Uri) args.getParcelable(ARG_URI);

			// The tab is chosen only when extras exist. Without a lookup URI the default is the
			// call log. An explicit detail_id of 1 selects the info page, and any other value
			// selects the call log; for example, detail_id 5 gives tab 0.
			if (extras != null) {
				if (extras.containsKey(DATA_NUMBER)) {
					callLogNumber = extras.getString(DATA_NUMBER);
				}

				tabIndex = (lookupUri == null ? ID_CALLLOG : ID_INFO);
				if (extras.containsKey(INTENT_DETAIL_ID)) {
					final int id = extras.getInt(INTENT_DETAIL_ID);
					tabIndex = (id == ID_INFO ? ID_INFO : ID_CALLLOG);
				}
			}
		}

		ContactCache.getInstance();
		// A cached match fills the header with its name, subtitle and photo; with no match, the
		// formatted number is shown and the subtitle is hidden.
		contactInfo = ContactCache.findByNumber(callLogNumber);

		nameView = (TextView) root.findViewById(IdRes.name);
		if (contactInfo != null) {
			nameView.setText(contactInfo.getName());
		} else {
			nameView.setText(ContactUtils.formatNumber(context, callLogNumber));
		}
		avatarView = (CircleImageView) root.findViewById(IdRes.avatar);
		subtitleView = (TextView) root.findViewById(IdRes.subtitle);
		if (contactInfo == null) {
			subtitleView.setVisibility(View.GONE);
		} else {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(getResources().getString(StringRes.detail_subtitle));
		}

		if (contactInfo != null) {
			ContactPhotoLoader.loadPhoto(context, contactInfo.getPhotoId(),
					contactInfo.getPhotoUri(), avatarView);
		}
		photoView = (ImageView) root.findViewById(IdRes.header_icon);
		// New child fragments are made each time the view is created, and pages is cleared first
		// so earlier instances are not kept alongside them.
		callDetailFragment = new CallDetailFragment();
		contactFragment = new ContactDetailFragment();
		pages.clear();
		pages.add(callDetailFragment);
		pages.add(contactFragment);

		callDetailFragment.setNumber(callLogNumber);
		contactFragment.setDetailsListener(this);
		// The info page gets the lookup URI when there is one, and only otherwise the number,
		// because ContactDetailFragment would ignore the number anyway when a URI is set.
		if (lookupUri != null) {
			contactFragment.setLookupUri(lookupUri);
		} else {
			if (callLogNumber != null) {
				contactFragment.setNumber(callLogNumber);
			}
		}

		pager = (ViewPager) root.findViewById(IdRes.pager);
		pager.setAdapter(new DetailPagerAdapter(getFragmentManager(), pages));
		pager.setOnPageChangeListener(this);

		tabBar = (PagerTabBar) root.findViewById(IdRes.tab_bar);
		tabBar.setTabTitle(0, StringRes.call_log);
		tabBar.setTabTitle(1, StringRes.contact_info);
		tabBar.setTabSelectListener(this);
		tabBar.setCurrentTab(tabIndex);
		photoView.setOnClickListener(new HeaderClickListener(this));

		return root;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 202 && details != null) {
			IntentUtils.deleteContact(context, details.getContactUri());
			finishFragment();
		} else if (item.getItemId() == 200) {
			if (IntentUtils.setStarred(context, details.getLookupUri(), true)) {
				Toast.makeText(context, StringRes.favorite_added, Toast.LENGTH_SHORT).show();
			}
		} else if (item.getItemId() == 201) {
			if (contactInfo != null) {
				IntentUtils.shareNumber(context, contactInfo.getName(), contactInfo.getNumber());
			} else if (details != null) {
				IntentUtils.shareContact(context, details.getDisplayName(), details.getLookupUri());
			}
		} else if (item.getItemId() == 204 && details != null) {
			if (IntentUtils.setStarred(context, details.getLookupUri(), false)) {
				Toast.makeText(context, StringRes.favorite_removed, Toast.LENGTH_SHORT)
						.show();
			}
		}
		else if (item.getItemId() == 203) {
			IntentUtils.addToContacts(context, callLogNumber);
		}else if (item.getItemId() == 205) {

			List<String> numberList = new ArrayList<String>();
			numberList.add(callLogNumber);
			BlacklistUtils.addToBlacklist(numberList);
			Toast.makeText(getActivity(), getResources().getString(StringRes.blacklist_added),
					Toast.LENGTH_SHORT).show();

			Menu menu = new ActionMenu(getActivity());
			menu.add(101, 203, 0, StringRes.add_contact).setIcon(
					IconRes.ic_add_contact);
			menu.add(101, 206, 0, StringRes.remove_from_blacklist).setIcon(
					IconRes.ic_unblock);
			updateActionMenu(menuGroup, menu);
		} else if (item.getItemId() == 206) {

			// Unblocking is posted to AppContext as a message whose obj carries the number list,
			// whereas blocking calls BlacklistUtils directly.
			List<String> list = new ArrayList<String>();
			list.add(callLogNumber);
			Message msg = Message.obtain();
			msg.what = 103002;
			msg.obj = list;
			AppContext.getInstance().sendMessage(msg);
			Toast.makeText(getActivity(), getResources().getString(StringRes.blacklist_removed),
					Toast.LENGTH_SHORT).show();

			Menu menu = new ActionMenu(getActivity());
			menu.add(101, 203, 0, StringRes.add_contact).setIcon(
					IconRes.ic_add_contact);
			menu.add(101, 205, 0, StringRes.add_to_blacklist).setIcon(
					IconRes.ic_block);
			updateActionMenu(menuGroup, menu);
		}

		return false;
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
		// Passes the scroll offset through so the tab indicator follows the swipe.
		tabBar.setScrollOffset(i, f);
	}

	@Override
	public void onPageSelected(int i) {
		tabBar.setCurrentTab(i);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Builds the first menu before any details arrive. A cached call-log match shows share
		// only and returns early. With a lookup URI but no details yet, remove-favorite is shown
		// until onDetailsLoaded rebuilds the menu from the real starred flag.
		Menu menu = new ActionMenu(getActivity());
		if (contactInfo != null) {
			MenuItem miShare = menu.add(101, 201, 0, StringRes.share);
			miShare.setIcon(IconRes.ic_share);
			setActionMenu(menu);
			refreshActionMenu();
			return;
		}
		if (lookupUri == null) {
			menu.add(101, 203, 0, StringRes.new_contact).setIcon(IconRes.ic_add_contact);
			if (CallBlockChecker.isBlocked(context,
					callLogNumber)) {
				MenuItem miUnBlock = menu.add(101, 206, 0, StringRes.remove_from_blacklist);
				miUnBlock.setIcon(IconRes.ic_unblock);
			} else {
				MenuItem miBlock = menu.add(101, 205, 0, StringRes.add_to_blacklist);
				miBlock.setIcon(IconRes.ic_block);
			}
		} else {
			if (details != null) {
				if (details.isStarred()) {
					MenuItem miDefault = menu.add(101, 204, 0, StringRes.remove_favorite);
					miDefault.setIcon(IconRes.ic_unfavorite);
				} else {
					MenuItem miFav = menu.add(101, 200, 0, StringRes.add_favorite);
					miFav.setIcon(IconRes.ic_favorite);
				}
			} else {
				MenuItem miDefault = menu.add(101, 204, 0, StringRes.remove_favorite);
				miDefault.setIcon(IconRes.ic_unfavorite);
			}

			MenuItem miDel = menu.add(101, 202, 0, StringRes.delete);
			miDel.setIcon(IconRes.ic_delete);
			MenuItem miShare = menu.add(101, 201, 0, StringRes.share);
			miShare.setIcon(IconRes.ic_share);
		}
		setActionMenu(menu);
		refreshActionMenu();
	}
}
