/*
 * Shows a folder's shortcuts as pages of icons in a RelativeLayout, with an editable title, a page
 * indicator, a themed background and an add button that opens an apps picker. bindFolderInfo sorts
 * the contents, rebuilds every page through populatePages and registers this view as a content
 * listener, so each later add, remove or change rebuilds the pages again. The state field drives
 * the open and close sequence: prepareForDrag sets 0 and places the view inside the DragLayer,
 * showForDrag sets 1 and hides the items, setOpenState sets 2, prepareClose sets 1 and resets the
 * items, and finishClose detaches the view and sets 0. computeIconPositions records each icon's
 * offset from originX/originY, and applyScrollOffset uses those offsets to move icons between the
 * folder-icon preview and the grid.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.launcher.util.TitleUtils;
import com.galnovik.theme.icon.IconTheme;

import java.util.ArrayList;
import java.util.Collections;

public class Folder extends RelativeLayout implements View.OnClickListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener, FolderLifecycle,
		FolderContentListener {

	protected Launcher launcher;

	protected DragController folderController;

	/**
	 * bindFolderInfo assigns the same FolderInfo to all three of these fields, so they only differ
	 * before the first bind.
	 */
	protected FolderInfo folderInfo;
	FolderInfo info;
	FolderInfo mInfo;

	FolderIcon folderIcon;

	private FolderLayout pagedLayout;

	private ImageView backgroundView;

	private ShortcutIcon addButton;

	private ScreenIndicator pageIndicator;

	private FolderAppsPickView appsPicker;

	private final LayoutInflater inflater;

	private InputMethodManager inputMethodManager;

	/**
	 * -1 until the first transition; only 2 counts as open, and onClick and the drag highlight in
	 * dispatchDraw act only in that state.
	 */
	private int state = -1;
	/**
	 * When true, onItemRemoved closes the folder once one or no items remain.
	 */
	public boolean autoClose = true;
	boolean reparented = false;
	boolean itemsDirty = false;
	private int cellHeight;
	private int rowGap;
	private int cellWidth;
	private int indicatorSpacing;
	private int columnGap;
	private int titleHeight;

	/**
	 * Screen position of the folder's top-left corner, set in prepareForDrag; icon offsets and
	 * hitTestIcon are measured from it.
	 */
	int originX;
	int originY;
	/**
	 * One [x, y] offset per slot of the current page, relative to originX/originY, sized to
	 * FolderPage.capacity.
	 */
	private float[][] iconOffsets;
	/**
	 * Reused by collectShortcutIcons, which clears it on every call, so a list a caller keeps
	 * changes on the next call.
	 */
	private ArrayList shortcutIcons = new ArrayList();


	/**
	 * The context is cast to Launcher, so the view can only be inflated with a Launcher context.
	 */
	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);

		setAlwaysDrawnWithCacheEnabled(false);

		inflater = LayoutInflater.from(context);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.launcher = (Launcher) context;
		setFocusableInTouchMode(true);

		Resources localResources = getResources();
		cellHeight = localResources.getDimensionPixelSize(DimenIds.folder_cell_height);
		rowGap = localResources.getDimensionPixelSize(DimenIds.folder_row_gap);
		cellWidth = localResources.getDimensionPixelSize(DimenIds.folder_cell_width);
		columnGap = localResources.getDimensionPixelSize(DimenIds.folder_column_gap);
	}

	/**
	 * For a non-temporary folder, animates the folder icon from the first item view and ends in
	 * OpenAnimationEnd; when there is no first item view, OpenFallback runs at once instead.
	 * animatingOpen is set only on this non-temporary path.
	 */
	void animateOpen() {
		OpenAnimationEnd animationEnd = new OpenAnimationEnd(this);
		if (!Launcher.isTemporaryFolder(folderInfo)) {
			View iconView = this.pagedLayout.getItemView(0);
			if (iconView != null) {
				this.folderIcon.animateFromView(iconView, animationEnd);
			} else {
				OpenFallback fallback = new OpenFallback(this);
				fallback.run();
			}

			animatingOpen = true;
		}
	}

	/**
	 * Points all four directional focus links of the title editor at the view for the last content
	 * index. With empty contents j is -1 and nothing changes.
	 */
	private void updateFocusLinks() {
		int j = folderInfo.contents.size() - 1;
		if (j >= 0) {
			View localView = this.pagedLayout.getItemView(j);
			if (localView != null) {
				this.nameEditor.setNextFocusDownId(localView.getId());
				this.nameEditor.setNextFocusRightId(localView.getId());
				this.nameEditor.setNextFocusLeftId(localView.getId());
				this.nameEditor.setNextFocusUpId(localView.getId());
			}
		}
	}

	/**
	 * Filled in prepareForDrag from the background size relative to the cached folder size.
	 */
	float[] pivotOffset = new float[2];

	/**
	 * Runs only when a button exists and is not attached yet. addPageIfNeeded runs first, so a
	 * full last page gets a fresh page for the button. A current page beyond the page count is
	 * reset to page 0, and the button is always appended to the last page.
	 */
	private void attachAddButton() {
		if ((this.addButton != null) && (this.addButton.getParent() == null)) {
			addPageIfNeeded();
			int k = this.pagedLayout.getChildCount();
			int j = this.pagedLayout.getCurrentPage();
			if (k > 0 && j >= k) {
				this.pagedLayout.snapToPage(0);
				this.pagedLayout.setCurrentPage(0);
			}
			this.pageIndicator.setPages(k, j);

			this.pageIndicator
					.setVisibility(k > 1 ? View.VISIBLE : View.GONE);
			k = this.pagedLayout.getChildCount() - 1;
			FolderPage localFolderPage = (FolderPage) this.pagedLayout
					.getChildAt(k);
			if (localFolderPage != null) {
				localFolderPage.addView(this.addButton);
			}
		}
	}
	
	/**
	 * The folder layout's root must be a Folder, because the inflated view is cast without a
	 * check.
	 */
	static Folder inflateFolder(Context context) {
		return (Folder) View
				.inflate(context, FolderLayoutIds.folder, null);
	}

	/**
	 * Sorts the list in place with ItemComparator, so the order of folderInfo.contents itself
	 * changes.
	 */
	private void sortItems(ArrayList folderItems) {
		Collections.sort(folderItems, new ItemComparator(this, (byte) 0));
	}

	/**
	 * Rebuilds every page from scratch. One extra slot is reserved for the add button: with a
	 * capacity of 9, 8 items give ceil(9/9) = 1 page and 9 items give ceil(10/9) = 2 pages.
	 */
	private void populatePages(int itemcount) {
		FolderPage localFolderPage;
		int j;
		int pagecount = 0;

		for (pagecount = Double.valueOf(Math.ceil((double) (itemcount + 1)
				/ FolderPage.capacity)).intValue(), j = this.pagedLayout
				.getChildCount() - 1; j >= 0; j--) {
			ViewGroup group = (ViewGroup) this.pagedLayout.getChildAt(j);
			group.removeAllViews();
		}

		// Children are cleared from each page before the pages themselves are dropped, and
		// addButton is nulled so a new button is always built below.
		this.pagedLayout.removeAllViews();
		this.addButton = null;
		for (int l = 0; l < pagecount; l++) {
			localFolderPage = new FolderPage(getContext(), l);
			this.pagedLayout.addView(localFolderPage);
		}

		ArrayList contents = folderInfo.contents;
		for (int l = 0; l < contents.size(); l++) {
			ShortcutInfo si = (ShortcutInfo) contents.get(l);
			ShortcutIcon icon = (ShortcutIcon) inflater.inflate(
					FolderLayoutIds.shortcut_icon, this, false);
			icon.bindInfo(si);
			icon.iconView.setOnClickListener(this);
			icon.iconView.setOnLongClickListener(this.pagedLayout);
			icon.setBadge(si.badge);
			// Badges are registered with the folder icon only for items that have an intent.
			if (si.intent != null)
				folderIcon.registerBadge(si.intent.getComponent(), si.badge);
			FolderLayout layout = this.pagedLayout;
			localFolderPage = layout.getPage(l);
			localFolderPage.addView(icon);
			// If an item's stored container differs from this folder's id, the item is reassigned
			// to this folder and written back to the database.
			if (si.container != folderInfo.id) {
				si.container = folderInfo.id;
				LauncherModel model = this.launcher.getModel();
				getContext();
				model.updateItemInDatabase(si);
			}
		}

		// Always true here, because addButton was cleared above. The theme icon is preferred, with
		// the bundled drawable as fallback, and a title is shown only when the folder is empty.
		if (addButton == null) {
			ShortcutInfo foldaddinfo = new ShortcutInfo();
			Drawable addicon = IconTheme.loadDrawable("icon_folder_add.png");
			if (addicon == null) {
				addicon = getResources().getDrawable(DrawableIds.folder_add_icon); 
			}
			if (itemcount == 0) {
				foldaddinfo.title = getResources().getString(StringIds.folder_add_title);
			}
			foldaddinfo.icon = addicon; 
			addButton = (ShortcutIcon) inflater.inflate(
					FolderLayoutIds.shortcut_icon, null);
			addButton.bindInfo(foldaddinfo);
			addButton.setOnClickListener(this);
		}

		// A closed folder leaves the button detached; setOpenState attaches it later.
		if (folderInfo.opened) {
			attachAddButton();
		}

		// The sort runs after the views are built, so it affects the order only on the next
		// rebuild.
		sortItems(folderInfo.contents);
	}

	/**
	 * The first time it runs, installs zero-sized FolderLayoutParams with customPosition set,
	 * which prepareForDrag later casts and fills in.
	 */
	private void rebuildLayout(int count) {
		populatePages(count);
		FolderLayoutParams params = (FolderLayoutParams) getLayoutParams();
		if (params == null) {
			params = new FolderLayoutParams(0, 0);
			params.customPosition = true;
			setLayoutParams(params);
			return;
		}
	}

	public final int getState() {
		return state;
	}

	@Override
	public final void onItemsChanged() {
		populatePages(folderInfo.contents.size());
	}

	public static void emptyHook() {
		
	}
	
	public static boolean isSupported() { return false; }

	/**
	 * Derives the offset of the last child of page 0 from an earlier slot. With 3 columns and 5
	 * children, i = 4 and mod = 1, so slot 4 takes slot 1's x and slot 1's y plus cellHeight. In
	 * the first row, x is the previous slot's x plus cellWidth.
	 */
	public final void updateOffsets() {
		FolderPage page = (FolderPage) pagedLayout.getChildAt(0);
		if (page != null) {
			int i = page.getChildCount() - 1;
			int mod = i % FolderPage.columnCount;
			if (mod != i) {				
				iconOffsets[i][0] = iconOffsets[mod][0];
				iconOffsets[i][1] = iconOffsets[mod][1] + cellHeight;
			} else {
				iconOffsets[i][0] = iconOffsets[Math.max(i - 1, 0)][0]
						+ cellWidth;
				iconOffsets[i][1] = iconOffsets[mod][1];
			}
		}
	}

	public final boolean isOpen() {
		return state == 2;
	}

	public final boolean isPaging() {
		return this.pagedLayout.isPageMoving();
	}

	private boolean pickerShown;

	public final boolean isPickerShown() {
		return pickerShown;
	}

	final View getAddButton() {
		return addButton;
	}

	/**
	 * Dropping the reference means the next click on the add button inflates a new picker.
	 */
	public final void hideAppsPicker() {
		if (appsPicker != null) {
			launcher.getDragLayer().removeView(appsPicker);
			appsPicker.removeAllViews();
			appsPicker = null;
		}
		pickerShown = false;
	}

	@Override
	public final int getLeftBound() {
		return originX;
	}

	public final void setIconAlpha(float a) {
		backgroundView.setAlpha(a);
	}

	/**
	 * Scratch storage reused on every applyScrollOffset call; row i holds the offset for child i.
	 */
	float[][] offsetScratch = new float[9][2];

	/**
	 * For each child of the page, subtracts the preview-rect shift (divided by scale) from the
	 * grid offset, then scales the result by (1 - scrolloffset). Preview left 120, from-rect left
	 * 100 and scale 0.5 give dx/scale = 40; a grid x of 100 gives 60, and at scrolloffset 0.5 the
	 * item moves by -30. The first item's Y becomes the translation of the whole paged layout, and
	 * it is subtracted from every item so they move relative to it.
	 */
	public final void applyScrollOffset(float scrolloffset, int page,
			Rect scaledFromRect, float scale) {
		FolderPage layout = (FolderPage) pagedLayout.getChildAt(page);
		float firstOffsetY = 0.0F;
		for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
			Rect localrect = folderIcon.getPreviewRect(i);
			float[] offset;
			if (localrect == null && iconOffsets[i] == null) {
				offset = null;
			} else {
				float dx = localrect.left - scaledFromRect.left;
				float dy = localrect.top - scaledFromRect.top;
				offsetScratch[i][0] = iconOffsets[i][0] - dx / scale;
				offsetScratch[i][1] = iconOffsets[i][1] - dy / scale;
				offset = offsetScratch[i];
			}
			if (offset != null) {
				float offsetX = offset[0] * (1.0F - scrolloffset);
				float offsetY = offset[1] * (1.0F - scrolloffset);
				if (i == 0) {
					firstOffsetY = -offsetY;
					pagedLayout.setTranslationY(firstOffsetY);
				}
				layout.setItemTransform(i, -offsetX, -offsetY - firstOffsetY, scrolloffset);
			}
		}
	}

	/**
	 * Acts only while the parent is a DragLayer. It clears pressed states, then centres the folder
	 * horizontally: with a display 1080 wide and a width of 900, originX = 90, and savedY becomes
	 * the top.
	 */
	public final void prepareForDrag(int savedY) {
		if (getParent() instanceof DragLayer) {
			state = 0;

			int pagecount = this.pagedLayout.getChildCount();
			int i = 0;
			for (i = 0; i < pagecount; i++) {
				FolderPage layout = (FolderPage) this.pagedLayout
						.getChildAt(i);
				ViewGroup group = (ViewGroup) layout;
				int childcount = group.getChildCount();
				for (int j = 0; j < childcount; j++) {
					View view = layout.getChildAt(j);
					if (view instanceof ShortcutIcon) {
						ShortcutIcon icon = (ShortcutIcon) view;
						icon.setPressed(false);
					}
				}
			}

			FolderLayoutParams params = (FolderLayoutParams) getLayoutParams();
			Display disp = launcher.getWindowManager().getDefaultDisplay();
			Point localPoint = new Point();
			disp.getSize(localPoint);
			// Once stored, these cached values are what computeWidth and computeHeight return, so
			// the size stays fixed from here on.
			cachedWidth = computeWidth();
			cachedHeight = computeHeight();
			originX = (localPoint.x - cachedWidth) / 2;
			originY = savedY;
			params.width = cachedWidth;
			params.height = cachedHeight;
			params.x = originX;
			params.y = originY;
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
			pivotOffset[0] = getPivotX() - params2.height * getPivotX()
					/ cachedHeight;
			pivotOffset[1] = getPivotY() - params2.width * getPivotY()
					/ cachedWidth;

			// 2 is View.LAYER_TYPE_HARDWARE; the layer is built ahead so the open animation can
			// draw from it.
			setLayerType(2, null);
			buildLayer();
			reparented = true;
		}
	}

	final void setFolderIcon(FolderIcon icon) {
		folderIcon = icon;
	}

	public final void setController(DragController dragController) {
		folderController = dragController;
	}

	/**
	 * Order matters: the pages must exist before updateFocusLinks can find the last item view, and
	 * the title must be non-null because of toString.
	 */
	final void bindFolderInfo(FolderInfo info) {
		this.folderInfo = this.info = this.mInfo = info;
		sortItems(folderInfo.contents);
		rebuildLayout(folderInfo.contents.size());
		updateFocusLinks();
		this.folderInfo.addListener(this);
		nameEditor.setText(TitleUtils.getDisplayTitle(getContext(),
				folderInfo.title.toString()));
	}

	@Override
	public final void onItemAdded(ShortcutInfo item) {
		rebuildLayout(folderInfo.contents.size());
	}

	/**
	 * commitName notifies every listener, including this view, but the title here is kept in
	 * nameEditor rather than read back.
	 */
	@Override
	public final void onTitleChanged(CharSequence title) {

	}

	/**
	 * The pages are rebuilt on each change of the contents, so opening and closing need nothing.
	 */
	@Override
	public final void onOpened() {
	}

	@Override
	public final void onClosed() {
	}

	/**
	 * Tests only the current page, using cellHeight without row gaps. With 4 columns and 6
	 * children, row = 1 and col = 2: any y in the first row's band hits, and in the second band
	 * only x within two cell widths of originX hits.
	 */
	public final boolean hitTestIcon(MotionEvent event) {
		FolderInfo info = folderIcon.getFolderInfo();
		int page = pagedLayout.getCurrentPage();
		FolderPage layout = (FolderPage) pagedLayout.getChildAt(page);

		if (info == null || layout == null)
			return false;
		boolean flag = false;
		int y = (int) event.getY();
		int count = layout.getChildCount();
		int row = count / FolderPage.columnCount;
		int col = count % FolderPage.columnCount;
		if (y > originY + titleHeight
				&& y < originY + cellHeight * row + titleHeight) {
			flag = true;
		} else {
			if (y > originY + cellHeight * row + titleHeight
					&& y < originY + cellHeight * (row + 1) + titleHeight) {
				float x = event.getX();
				if (x > originX && x < originX + cellWidth * col) {
					return true;
				}
				flag = false;
			} else {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * -1 means not measured yet; prepareForDrag fills both in.
	 */
	private int cachedHeight = -1;
	private int cachedWidth = -1;

	@Override
	public final int getRightBound() {
		return originX + computeWidth();
	}

	/**
	 * A page index out of range is silently ignored.
	 */
	public final void setPage(int page) {
		int i = pagedLayout.getChildCount();
		if (page < 0 || page > i - 1)
			;
		else {
			pagedLayout.setCurrentPage(page);
		}
	}

	@Override
	public final void onItemRemoved(ShortcutInfo item) {
		int count = folderInfo.contents.size();
		rebuildLayout(count);
		if (count <= 1 && autoClose) {
			backgroundView.setVisibility(View.GONE);
			launcher.closeFolderIfOpen();
			animateOpen();
		}
	}

	public final boolean isNameEdited() {
		return nameEdited;
	}

	/**
	 * Hiding the soft keyboard also commits whatever title was typed.
	 */
	public final void closeKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		commitName();
	}

	private Rect highlightBounds = new Rect();
	private Drawable highlightDrawable;

	/**
	 * The highlight is drawn only while a drag is in progress and the folder is open. It spans the
	 * content width between paddings, from below the title to getBottomY. The delete zone is
	 * brought to the front afterwards so it stays above the folder.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (launcher.getDragController().isDragging() && state == 2) {
			int l = pagedLayout.getPaddingLeft() + getPaddingLeft();
			int r = computeWidth() - pagedLayout.getPaddingRight()
					- getPaddingRight();
			highlightBounds.set(l, titleHeight, r, getBottomY());
			highlightDrawable.setBounds(highlightBounds);
			highlightDrawable.draw(canvas);
			launcher.getDeleteZone().bringToFront();
		}
	}

	/**
	 * An empty field restores originalTitle, which onFocusChange captured. Otherwise the typed
	 * text becomes the title, is passed to every listener and is saved to the database; the
	 * selection is then collapsed and the edit flag is cleared.
	 */
	public final void commitName() {
		String text;
		if (TextUtils.isEmpty(nameEditor.getText())) {
			text = originalTitle;
			nameEditor.setText(text);
		} else {
			text = nameEditor.getText().toString();
		}

		// Alpha 0 hides the field background that onFocusChange made visible.
		nameEditor.getBackground().setAlpha(0);
		FolderInfo info = folderInfo;
		info.title = text;

		for (int j = 0; j < info.listeners.size(); j++) {
			((FolderContentListener) info.listeners.get(j)).onTitleChanged(text);
		}

		LauncherModel model = launcher.getModel();
		getContext();
		model.updateItemInDatabase(folderInfo);
		requestFocus();
		Selection.setSelection(nameEditor.getText(), 0, 0);
		nameEdited = false;
	}

	private ActionMode.Callback selectionCallback = new SelectionCallback(this);
	private boolean animatingOpen;
	private boolean nameEdited;
	String originalTitle;
	FolderEditText nameEditor;

	public final View getNameEditor() {
		return nameEditor;
	}

	public final FolderIcon getFolderIcon() {
		return folderIcon;
	}

	final FolderInfo getFolderInfo() {
		return folderInfo;
	}

	/**
	 * Resets every item on every page to no offset, scale 1 and visible, restores the title and
	 * the layout translation, and hides the background and the folder icon. The indicator is shown
	 * only when there is more than one page.
	 */
	public final void prepareClose() {
		state = 1;

		for (int a = 0; a < pagedLayout.getChildCount(); a++) {
			FolderPage localFolderPage = (FolderPage) this.pagedLayout
					.getChildAt(a);

			for (int i = 0; i < localFolderPage.getChildCount(); i++) {
				localFolderPage.setItemTransform(i, 0.0F, 0.0F, 1.0F);
				localFolderPage.setItemHidden(i, false);
			}
		}

		this.nameEditor.setAlpha(1.0F);

		pagedLayout.setTranslationY(0);

		backgroundView.setAlpha(0);
		this.folderIcon.setVisibility(View.INVISIBLE);

		this.pageIndicator.setAlpha(1.0F);
		this.pageIndicator
				.setPages(pagedLayout.getChildCount(),
						this.pagedLayout.getCurrentPage());

		if (pagedLayout.getChildCount() > 1) {
			pageIndicator.setVisibility(View.VISIBLE);
			return;
		}
		pageIndicator.setVisibility(View.GONE);
		return;
	}

	/**
	 * 0 is View.LAYER_TYPE_NONE. Icon positions are measured before the add button is appended, so
	 * the button is not taken for an item slot.
	 */
	public final void setOpenState() {
		state = 2;
		setLayerType(0, null);

		computeIconPositions();
		attachAddButton();
	}

	/**
	 * Only acts while the folder sits in the DragLayer; it takes the add button off its page
	 * before a drag.
	 */
	public final void detachAddButton() {
		if (getParent() instanceof DragLayer) {
			if (addButton != null) {
				if (addButton.getParent() != null) {
					ViewGroup parent = (ViewGroup) addButton.getParent();
					parent.removeView(addButton);
				}
			}
			reparented = true;
		}
	}

	/**
	 * Hides the title, the indicator and every item on the current page, so the open animation
	 * alone shows the items moving in.
	 */
	public final void showForDrag() {
		computeIconPositions();
		state = 1;
		pageIndicator.setAlpha(0);
		nameEditor.setAlpha(0);
		int page = pagedLayout.getCurrentPage();
		FolderPage layout = (FolderPage) pagedLayout.getChildAt(page);
		for (int i = 0; layout != null && i < layout.getChildCount(); i++)
			layout.setItemHidden(i, true);
	}

	/**
	 * The parent is cast to DragLayer, so the folder must be in one or have no parent at all. The
	 * paged layout stops being a drop target, focus returns to the folder icon, and CloseRunnable
	 * runs 200 ms later.
	 */
	public final void finishClose() {
		if (!Launcher.isTemporaryFolder(folderInfo)) {
			folderIcon.reloadPreview();
			folderIcon.invalidate();
			folderIcon.setVisibility(View.VISIBLE);
		}

		folderIcon.getPreviewView().setDrawingCacheEnabled(false);

		DragLayer layout = (DragLayer) getParent();
		if (layout != null)
			layout.removeView(this);

		folderController.removeDropTarget(pagedLayout);
		clearFocus();
		folderIcon.requestFocus();
		setLayerType(0, null);
		state = 0;
		this.folderInfo.opened = false;
		postDelayed(new CloseRunnable(this), 200L);
	}

	/**
	 * Clicks are ignored unless the folder is open. An item click passes its on-screen bounds to
	 * the intent, launches it and closes the folder; the add button creates the picker once and
	 * keeps it until hideAppsPicker.
	 */
	@Override
	public void onClick(View view) {
		if (state == 2) {
			if (view != addButton) {
				Object obj = view.getTag();
				if (obj instanceof ShortcutInfo) {
					ShortcutInfo shortcutinfo = (ShortcutInfo) obj;
					int location[] = new int[2];
					view.getLocationOnScreen(location);
					Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
							location[1] + view.getHeight());
					shortcutinfo.intent.setSourceBounds(rect);
					launcher.launchShortcut(view, shortcutinfo.intent);
					launcher.closeFolderIfOpen();
				}
			} else {
				pickerShown = true;
				if (appsPicker == null) {
					appsPicker = (FolderAppsPickView) View.inflate(
							getContext(), FolderLayoutIds.folder_apps_pick_view, null);
					appsPicker.bindFolder(this);
					launcher.getDragLayer().addView(appsPicker);
				}
			}
		}
	}

	/**
	 * 6 is EditorInfo.IME_ACTION_DONE, the same action set through setImeOptions below.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 6) {
			closeKeyboard();
			return true;
		}
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pagedLayout = (FolderLayout) findViewById(ViewIds.folder_content);
		backgroundView = (ImageView) findViewById(ViewIds.folder_background);
		
		Drawable folderbg = IconTheme.loadDrawable("icon_folder.png");
		if (folderbg == null) {
			folderbg = getResources().getDrawable(DrawableIds.folder_background);
		}
		backgroundView.setImageDrawable(folderbg); 
		
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
		// Dividing by 0.22 makes the background about 4.5 times the theme icon size; an icon 100
		// px wide gives a background of 454 px.
		params2.height = (int) (IconTheme.iconHeight / 0.22F);
		params2.width = (int) (IconTheme.iconWidth / 0.22F);
		pagedLayout.setFolder(this);
		nameEditor = (FolderEditText) findViewById(ViewIds.folder_name);
		nameEditor.setFolder(this);
		nameEditor.setOnFocusChangeListener(this);
		// measure(0, 0) uses unspecified specs to get the natural title height, which the hit
		// test, highlight and height math depend on.
		nameEditor.measure(0, 0);
		titleHeight = nameEditor.getMeasuredHeight();

		Resources res = getResources();

		indicatorSpacing = res
				.getDimensionPixelSize(DimenIds.folder_indicator_spacing);

		pageIndicator = (ScreenIndicator) findViewById(ViewIds.folder_indicator);
		pagedLayout.setIndicator(pageIndicator);

		nameEditor.getBackground().setAlpha(0);
		nameEditor.setCustomSelectionActionModeCallback(selectionCallback);
		nameEditor.setOnEditorActionListener(this);
		nameEditor.setFocusableInTouchMode(true);
		nameEditor.setFocusable(true);
		nameEditor.setImeOptions(6);
		nameEditor.setInputType(nameEditor.getInputType()
				| EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS
				| EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		highlightDrawable = res.getDrawable(DrawableIds.folder_highlight);

		iconOffsets = new float[FolderPage.capacity][2];
	}

	/**
	 * Gaining focus starts an edit: the hint is cleared, the background is shown, and the current
	 * title is kept for commitName to restore.
	 */
	@Override
	public void onFocusChange(View view, boolean hasfocus) {
		if (view == nameEditor && hasfocus) {
			nameEditor.setHint("");
			nameEdited = true;
			nameEditor.getBackground().setAlpha(0xff);

			originalTitle = nameEditor.getText().toString();
		}

	}

	/**
	 * Consumes every touch so none reaches the views behind the folder.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Takes the global visible rect of each icon image on the current page, relative to the
	 * origin. A rect wider than the theme icon is centred: left 300, width 140, icon width 100 and
	 * originX 90 give diff 20 and x = 230.
	 */
	public final void computeIconPositions() {
		if (iconOffsets == null) {
			iconOffsets = new float[FolderPage.capacity][2];
		}
		final Rect combinedRect = new Rect();
		int page = pagedLayout.getCurrentPage();
		FolderPage folderpage = (FolderPage) pagedLayout.getChildAt(page);

		if (folderpage == null) {
			return;
		}
		int desiredIconWidth = IconTheme.iconWidth;
		for (int i = 0; i < folderpage.getChildCount(); i++) {
			ShortcutIcon icon = (ShortcutIcon) folderpage.getChildAt(i);
			icon.iconView.getGlobalVisibleRect(combinedRect);
			int f = combinedRect.right - combinedRect.left;
			int diff = 0;
			if (f > desiredIconWidth) {
				diff = (f - desiredIconWidth) / 2;
				iconOffsets[i][0] = combinedRect.left - originX + diff;
			} else {
				iconOffsets[i][0] = combinedRect.left - originX;
			}

			iconOffsets[i][1] = combinedRect.top - originY;
		}
	}

	/**
	 * Subtracts the unused rows from the full height: with 4 columns, 3 rows and 5 children, 2
	 * rows are used and one cellHeight is removed. indicatorSpacing is also removed when the
	 * indicator has no children; with no page it falls back to cachedHeight.
	 */
	public final int getBottomY() {
		int page = pagedLayout.getCurrentPage();
		FolderPage fPage = (FolderPage) pagedLayout.getChildAt(page);
		int bottomY;
		if (fPage != null) {
			float percentageFull = (float) fPage.getChildCount()
					/ FolderPage.columnCount;
			int actualRows = (int) Math.ceil(percentageFull);
			if (pageIndicator.getChildCount() > 0)
				bottomY = computeHeight()
						- (FolderPage.rowCount - actualRows) * cellHeight;
			else
				bottomY = computeHeight()
						- (FolderPage.rowCount - actualRows) * cellHeight
						- indicatorSpacing;
		} else {
			bottomY = cachedHeight;
		}
		return bottomY;
	}

	
	/**
	 * Appends a page only when the last page is exactly full, and returns whether it did; with no
	 * pages nothing happens.
	 */
	public final boolean addPageIfNeeded() {
		boolean rc = false;
		int rightmost = this.pagedLayout.getChildCount() - 1;
		FolderPage localFolderPage = (FolderPage) this.pagedLayout
				.getChildAt(rightmost);
		if ((localFolderPage != null)
				&& (localFolderPage.getChildCount() == FolderPage.capacity)) {
			FolderPage page = new FolderPage(getContext(), ++rightmost);
			pagedLayout.addView(page);
			rc = true;
		}
		return rc;
	}
	
	/**
	 * Removes at most one page per call, and only when the last page is empty.
	 */
	public final boolean removeEmptyPage() {
		boolean rc = false;
		int rightmost = this.pagedLayout.getChildCount() - 1;
		FolderPage localFolderPage = (FolderPage) this.pagedLayout
				.getChildAt(rightmost);
		if ((localFolderPage != null)
				&& (localFolderPage.getChildCount() == 0)) {
			pagedLayout.removeView(localFolderPage);
			rc = true;
		}
		return rc;
	}


	/**
	 * Below API 16 every layer change is dropped, including the calls made in this class.
	 */
	@Override
	public void setLayerType(int layerType, Paint paint) {
		if (Build.VERSION.SDK_INT >= 16)
			super.setLayerType(layerType, paint);
	}

	/**
	 * Uncached, it sizes the paged layout as columnCount cells plus gaps plus padding, writing
	 * that height into its params: 3, 100 and 10 give 320. It then adds the folder padding,
	 * indicatorSpacing and the title. A cached value skips that write.
	 */
	public final int computeHeight() {
		int height;
		if (cachedHeight != -1) {
			height = cachedHeight;
		} else {
			int contentHeight = FolderPage.columnCount
					* cellHeight
					+ Math.max(FolderPage.columnCount - 1, 0)
					* rowGap
					+ pagedLayout.getPaddingTop()
					+ pagedLayout.getPaddingBottom();

			((LayoutParams) this.pagedLayout.getLayoutParams()).height = contentHeight;

			// Add the header and indicator height
			height = getPaddingTop() + contentHeight + getPaddingBottom()
					+ indicatorSpacing + titleHeight;
		}
		return height;
	}

	/**
	 * 4 columns of 80 with gaps of 10 and no padding give 4*80 + 3*10 = 350.
	 */
	public final int computeWidth() {
		int width;
		if (cachedWidth != -1) {
			width = cachedWidth;
		} else {
			// Set contentWith to the max width
			int contentWidth = FolderPage.columnCount
					* cellWidth
					+ Math.max(FolderPage.columnCount - 1, 0)
					* columnGap
					+ pagedLayout.getPaddingLeft()
					+ pagedLayout.getPaddingRight();

			width = contentWidth + getPaddingLeft() + getPaddingRight();
		}

		return width;
	}

	final FolderLayout getPageLayout() {
		return pagedLayout;
	}

	final boolean isAnimatingOpen() {
		return animatingOpen;
	}

	public final void onLayoutChanged() {
		updateFocusLinks();

	}

	/**
	 * Writes each icon's current screen, cell and span values to the database under this folder's
	 * id, then re-sorts the contents.
	 */
	final void saveIconPositions() {
		ArrayList views = collectShortcutIcons();
		for (int j = 0; j < views.size(); j++) {
			View icon = (View) views.get(j);
			ItemInfo info = (ItemInfo) icon.getTag();

			LauncherModel model = launcher.getModel();
			getContext();
			model.moveItemInDatabase(info, folderInfo.id, info.screen, info.cellX,
					info.cellY, info.spanX, info.spanY);
		}
		sortItems(folderInfo.contents);
	}

	/**
	 * Walks the pages in order and their children in order; the add button is included when
	 * attached, since it is a ShortcutIcon too.
	 */
	public final ArrayList collectShortcutIcons() {
		shortcutIcons.clear();
		int childNUm = pagedLayout.getChildCount();
		int i = 0;
		for (i = 0; i < childNUm; i++) {
			FolderPage localFolderPage = (FolderPage) pagedLayout
					.getChildAt(i);
			int j = 0;
			int childNUm2 = ((ViewGroup) localFolderPage).getChildCount();
			for (j = 0; j < childNUm2; j++) {
				View temp = localFolderPage.getChildAt(j);
				if ((temp instanceof ShortcutIcon)) {
					shortcutIcons.add(temp);
				}
			}
		}
		return shortcutIcons;
	}

}
