/*
 * Shows a grid of the launcher's shortcuts so the user can pick which ones a folder holds.
 * bindFolder gathers candidates from the workspace pages and the hotseat, puts the folder's
 * current contents first and pre-checks them, and the title shows how many are checked. On
 * confirm, applySelection takes newly checked shortcuts off the workspace, hands unchecked former
 * members back to it, replaces the folder contents and tears the picker down through releaseViews.
 * A Back key press and close also reach releaseViews. Views are looked up in onFinishInflate, so
 * bindFolder needs the view inflated first.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picker in which the user chooses the apps that belong to a folder.
 */

public class FolderAppsPickView extends LinearLayout {

    GridView gridView;

    TextView confirmButton;
    TextView cancelButton;
    private TextView title;

    /**
     * One listener serves both the confirm and the cancel button, and it is given this view.
     */
    private View.OnClickListener clickListener = new FolderAppsPickClickListener(this);

    Folder folder;
    Launcher launcher;

    public FolderAppsPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher activity, or this cast throws.
        launcher = (Launcher) context;
    }

    final void updateTitle() {
        // Title text followed by the checked count, so three checked items give the title plus "
        // (3)". It needs gridView and title, which releaseViews sets to null.
        title.setText(launcher.getText(StringIds.apps_pick_title)
                + " (" + gridView.getCheckedItemCount() + ")");
    }

    /**
     * Moves the checked apps into the folder and gives the unchecked ones back to the launcher.
     */
    static void applySelection(FolderAppsPickView view) {
        // The array can hold positions whose stored value is false, so valueAt is checked before
        // an item counts as selected.
        SparseBooleanArray checkedItemPositions = view.gridView.getCheckedItemPositions();
        ArrayList<ShortcutInfo> selected = new ArrayList<ShortcutInfo>();
        int size = checkedItemPositions.size();
        FolderInfo info = view.folder.getFolderInfo();
        for (int i = 0; i < size; i++) {
            if (checkedItemPositions.valueAt(i)) {
                ShortcutInfo item =
                        (ShortcutInfo) view.gridView.getItemAtPosition(checkedItemPositions.keyAt(i));
                // Only shortcuts that are not already in the folder still have a view on the
                // workspace to remove.
                if (!info.contents.contains(item)) {
                    view.launcher.getWorkspace().removeItemView((ItemInfo) item);
                }
                selected.add(item);
            }
        }
        // This loop must read the old contents before they are cleared below. Each former member
        // the user unchecked goes back to the workspace.
        for (int i = info.contents.size() - 1; i >= 0; i--) {
            ShortcutInfo item = (ShortcutInfo) info.contents.get(i);
            if (!selected.contains(item)) {
                view.launcher.addToWorkspace(item);
            }
        }
        // New contents follow grid order. Because bindFolder lists former members first, the kept
        // members stay in their old relative order.
        info.contents.clear();
        info.contents.addAll(selected);
        info.notifyItemsChanged();
        view.releaseViews();
    }

    final void releaseViews() {
        // The null checks make a second call, such as Back followed by close, skip the folder and
        // grid steps.
        if (folder != null) {
            folder.hideAppsPicker();
            folder = null;
        }
        if (gridView != null) {
            // Detaching the adapter and click listener drops their hold on the candidate list and
            // on this view.
            gridView.setAdapter(null);
            gridView.setOnItemClickListener(null);
            gridView = null;
        }
        title = null;
        cancelButton = null;
        confirmButton = null;
    }

    public final void close() {
        releaseViews();
    }

    public final void bindFolder(Folder folder) {
        this.folder = folder;
        FolderInfo info = folder.getFolderInfo();

        ArrayList<ShortcutInfo> list = new ArrayList<ShortcutInfo>();

        ArrayList<ShortcutInfo> allApps = new ArrayList<ShortcutInfo>();

        // collects the apps from cellLayout
        Workspace workspace = launcher.getWorkspace();
        final int count = workspace.getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout cell = workspace.getCellLayout(i);
            ViewGroup layout = cell.getChildrenLayout();
            final int size = layout.getChildCount();
            for (int j = 0; j < size; j++) {
                View view = layout.getChildAt(j);
                if (view instanceof ShortcutIcon) {
                    allApps.add((ShortcutInfo) view.getTag());
                } else if (view instanceof FolderIcon) {
                    ItemInfo itemInfo = (ItemInfo) view.getTag();
                    allApps.addAll(((FolderInfo) itemInfo).contents);
                }
            }
        }

        // collects the apps from hotseat
        Hotseat hotseat = launcher.getHotseat();
        final int hotseatSize = hotseat.getChildCount();
        for (int j = 0; j < hotseatSize; j++) {
            // Untagged hotseat children are skipped, and every tag that is found is cast to
            // ShortcutInfo.
            View view = launcher.getHotseat().getChildAt(j);
            Object obj = view.getTag();
            if (obj != null) {
                allApps.add((ShortcutInfo) obj);
            }
        }
        // A temporary folder may take from both the workspace and the hotseat. Any other folder
        // only takes items whose container is -100, the case the comment ties to the workspace.
        if (Launcher.isTemporaryFolder(this.folder.getFolderInfo())) {
            // enable all the shortcutInfos in Workspace and Hotseat
            list.addAll(allApps);
        } else {
            // enable the shortcutInfos in Workspace
            for (ShortcutInfo info2 : allApps) {
                if (info2 != null && info2.container == -100L) {
                    list.add(info2);
                }
            }
        }

        // 把已有应用放到队列的开头
        list.addAll(0, info.contents);

        FolderAppsPickAdapter adapter = new FolderAppsPickAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);

        int size = info.contents.size();

        // The folder's contents were inserted at index 0, so grid positions 0 to size-1 are
        // exactly those members, and checking them shows the current selection.
        for (int i = 0; i < size; i++) {
            gridView.setItemChecked(i, true);
        }

        updateTitle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the picker. Returning true for every key consumes all key events, so none
        // reach the child views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.releaseViews();
        }
        return true;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.title = (TextView) findViewById(ResIds.apps_pick_title);
        this.gridView = (GridView) findViewById(ResIds.apps_pick_grid);
        this.confirmButton = (TextView) findViewById(ResIds.apps_pick_confirm);
        this.cancelButton = (TextView) findViewById(ResIds.apps_pick_cancel);
        this.confirmButton.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(clickListener);
        // The bottom padding is set to the launcher icon size.
        this.setPadding(
                this.getPaddingLeft(),
                this.getPaddingTop(),
                this.getPaddingRight(),
                LauncherApp.getIconSize());
        // Taking focus lets this view receive the key events handled in dispatchKeyEvent.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

}
