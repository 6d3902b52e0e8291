/*
 * Runs the launcher's home-screen edit mode as an overlay layer above the workspace. enterEditMode
 * shrinks the current page's cells to 0.88 scale while the hotseat and screen indicator slide away
 * and the bottom bar slides in, and exitEditMode reverses this; the passed listener is attached to
 * the played page's animation. While the mode is active, the mode field records which panel is
 * showing (menu, widgets list, transition effects or arrange strip), and onBackPressed steps back
 * through these panels. In arrange mode, pressed workspace icons are lifted into the content
 * container and animated into the horizontal strip; commitArrange or a second press sends them
 * back to a free cell. editMode, animatingCount and runningAnimator hold back the back, exit and
 * click handling while animations run.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.launcher.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class EditModeLayer extends FrameLayout implements OnClickListener, PageSwitchListener {
    long lastActionTime;
    HorizontalScrollView scrollView;
    LinearLayout shortcutContainer;
    GridView widgetGrid;

    private boolean editMode;
    /**
     * Bound to the main looper, so any message it handles runs on the UI thread.
     */
    Handler handler = new EditModeHandler(this, Looper.getMainLooper());

    /**
     * Current panel. It is set to MENU on entry and changed by showMenu, showEffects,
     * onItemPressed and the widgets branch of onClick.
     */
    private EditState mode;

    View menuView;
    View bottomBar;
    private TextView wallpaperButton;
    private TextView widgetsButton;
    private TextView effectsButton;
    private TextView settingsButton;

    Launcher launcher;
    Workspace workspace;
    /**
     * Kept in step by onPageChanged. exitEditMode uses it to choose which page gets the animated
     * return to full scale.
     */
    private int currentPage;
    CellLayout currentLayout;
    TextView countLabel;
    /**
     * Entries for the widgets panel. getShortcutItems builds them only when the list is empty, and
     * resetAfterExit clears them, so each edit session rebuilds them once.
     */
    List items = new ArrayList();
    
    /**
     * Raised by animateViewMove for each icon move it starts. onBackPressed and exitEditMode do
     * nothing while this count is above zero.
     */
    int animatingCount;

    public EditModeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the layer to be inflated with the Launcher activity as its context;
        // any other context throws ClassCastException.
        launcher = (Launcher) context;
    }

    /**
     * Moves the view between absolute X/Y positions over 400 ms and scales it at the same time.
     * Toward the bar it grows from 0.88 to 1.0; away from the bar it shrinks from 1.0 to 0.88. The
     * set is already running when it is returned, so callers attach their end listeners after
     * start.
     */
    private AnimatorSet animateViewMove(View view, int[] startPosition, int[] endPosition, boolean toBar) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(view, X, new float[] {
                    startPosition[0], endPosition[0]
                }), ObjectAnimator.ofFloat(view, Y, new float[] {
                    startPosition[1], endPosition[1]
                }), ObjectAnimator.ofFloat(view, SCALE_X, new float[] {
                    toBar ? 0.88F : 1.0F, toBar ? 1.0F : 0.88F
                }), ObjectAnimator.ofFloat(view, SCALE_Y, new float[] {
                    toBar ? 0.88F : 1.0F, toBar ? 1.0F : 0.88F
                })
        });
        animatorSet.setDuration(400L);
        animatorSet.start();
        animatingCount++;
        return animatorSet;
    }

    /**
     * Slides top up into place from three times its own height below. Bottom is pushed down by its
     * own height, but only when its translation is still 0, so a bar that is already hidden does
     * not jump back. Both run together over 500 ms with deceleration.
     */
    private static void slideInBars(View top, View bottom) {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        final List animators = new ArrayList();
        if (top != null) {
            animators.add(ObjectAnimator.ofFloat(top, "translationY", new float[] {
                    3 * top.getHeight(), 0f
            }));
        }
        if (bottom != null) {
            if(bottom.getTranslationY() == 0) {
                animators.add(ObjectAnimator.ofFloat(bottom, "translationY", new float[] {
                        0f, bottom.getHeight()
                }));
            }
        }
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Prepares one page for entering or leaving edit mode. Each child's scale goes from fromScale
     * to toScale. Only when animate is true is a 500 ms set built, which also moves the hotseat,
     * screen indicator and bottom bar; that set becomes runningAnimator.
     */
    private void animatePageCells(boolean enterEdit, int pageIndex, float fromScale, float toScale, boolean animate,
            AnimatorListenerAdapter listener) {
        View hotseat = this.launcher.getHotseat();
        View screenIndicator = this.launcher.getScreenIndicator();
        CellLayout page = this.workspace.getPageAt(pageIndex);
        Object child;
        // In edit mode, bottom padding is the edit-mode padding plus the icon size, and on exit it
        // is the icon size alone. With a padding of 40 and an icon size of 96, that is 136 in edit
        // mode and 96 after exit.
        if (page.needsBottomPadding())
            page.setPadding(0, 0, 0,
                    (enterEdit ? getResources().getDimensionPixelSize(DimenIds.editModeBottomPadding) : 0) + LauncherApp.getIconSize());
        ArrayList animators = new ArrayList();
        int childCount = page.getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = page.getChildAt(i);
            // Only the page being played animates. Every other page has its scale set at once, so
            // it is already correct when it is scrolled to.
            if (animate)
                animators.add(ObjectAnimator.ofPropertyValuesHolder(child, new PropertyValuesHolder[] {
                        PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale),
                        PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale)
                }));
            else {
                ((View) child).setScaleX(toScale);
                ((View) child).setScaleY(toScale);
            }
        }
        if (animate) {
            // On entry, the hotseat drops by its height and the screen indicator rises by twice
            // its height. The bottom bar rises from three hotseat heights below to rest.
            if (enterEdit) {
                animators.add(ObjectAnimator.ofFloat(hotseat, TRANSLATION_Y, new float[] {
                        0.0F, hotseat.getHeight()
                }));
                animators.add(ObjectAnimator.ofFloat(screenIndicator, TRANSLATION_Y, new float[] {
                        0.0F, -2.0F * screenIndicator.getHeight()
                }));
                animators.add(ObjectAnimator.ofFloat(bottomBar, TRANSLATION_Y, new float[] {
                        3.0F * hotseat.getHeight(), 0.0F
                }));
            } else {
                // On exit, the hotseat and indicator return to 0, and the bottom bar sinks by one
                // hotseat height.
                animators.add(ObjectAnimator.ofFloat(hotseat, TRANSLATION_Y, new float[] {
                        hotseat.getHeight(), 0.0F
                }));
                animators.add(ObjectAnimator.ofFloat(screenIndicator, TRANSLATION_Y, new float[] {
                        -2.0F * screenIndicator.getHeight(), 0.0F
                }));
                animators.add(ObjectAnimator.ofFloat(bottomBar, TRANSLATION_Y, new float[] {
                        0.0F, hotseat.getHeight()
                }));
            }
        }
        // A page with animate false adds no animators. Only the played page therefore replaces
        // runningAnimator and receives the listener, so the listener fires once per transition.
        if (animators.size() > 0) {
            this.runningAnimator = new AnimatorSet();
            this.runningAnimator.playTogether(animators);
            if (listener != null)
                this.runningAnimator.addListener(listener);
            this.runningAnimator.setInterpolator(new DecelerateInterpolator());
            this.runningAnimator.setDuration(500L);
            this.runningAnimator.start();
        }
    }

    /**
     * Walks every workspace page and marks only playPage as animated. With three pages and
     * playPage 1, pages 0 and 2 snap to 0.88 on entry, while page 1 animates from 1.0 to 0.88
     * along with the bars.
     */
    private void animatePages(final boolean enterEdit, int playPage, AnimatorListenerAdapter animatorListenerAdapter) {
        int pages = workspace.getChildCount();
        for (int i = 0; i < pages; i++) {
            if (enterEdit)
                animatePageCells(enterEdit, i, 1.0F, 0.88F, i == playPage, animatorListenerAdapter);
            else
                animatePageCells(enterEdit, i, 0.88F, 1.0F, i == playPage, animatorListenerAdapter);
        }
    }

    /**
     * addView throws if a view still has a parent, so callers detach a view before adding it to
     * the content container.
     */
    static void detachFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Brings the menu bar up and slides the scroll strip down out of view.
     */
    private void showMenu() {
        mode = EditState.MENU;
        slideInBars(menuView, scrollView);
    }

    // Restores the layer and workspace once the exit animation has finished.
    static void resetAfterExit(EditModeLayer layer) {
        // The bars' translations are reset to 0 so that the next entry starts from
        // rest. Cached widget items are cleared as well.
        layer.setVisibility(View.GONE);
        layer.workspace.setEditMode(false);
        layer.workspace.setPageSwitchListener(null);
        layer.items.clear();
        layer.shortcutContainer.removeAllViews();
        layer.widgetGrid.setAdapter(null);
        layer.menuView.setTranslationY(0.0F);
        layer.bottomBar.setTranslationY(0.0F);
        layer.launcher.setFullscreen(true);
    }

    /**
     * The label is created on first use and reused afterwards. Each call adds it to the drag layer
     * again, so callers must make sure it has been removed first; hideCountLabel and commitArrange
     * remove it.
     */
    final void showCountLabel() {
        if (countLabel == null) {
            countLabel = new TextView(getContext());
            // -1 is opaque white and gravity 17 centres the text.
            countLabel.setTextColor(-1);
            countLabel.setGravity(17);
            countLabel.setTextSize(16F);
        }
        // -2 is wrap_content. Gravity 81 places the label at the bottom centre, raised above the
        // hotseat by one icon size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 81;
        lp.bottomMargin = (launcher.getHotseat().getHeight() + LauncherApp.getIconSize());
        launcher.getDragLayer().addView(countLabel, lp);
    }

    final void hideCountLabel() {
        // While arranging, the label stays up. This also keeps onItemPressed from adding it a
        // second time when the mode is already ARRANGE.
        if (countLabel != null && mode != EditState.ARRANGE) {
            countLabel.setText(null);
            launcher.getDragLayer().removeView(countLabel);
        }
    }

    /**
     * Shows the transition-effect picker in the scroll strip, with one grid cell per effect and
     * the currently saved effect flagged.
     */
    private void showEffects() {
        mode = EditState.TRANSITION;
        shortcutContainer.setVisibility(View.GONE);
        widgetGrid.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        Resources resources = getResources();
        String names[] = resources.getStringArray(ArrayIds.effectNames);
        String ids[] = resources.getStringArray(ArrayIds.effectValues);
        // If the two string arrays differ in length, the method returns here, with the mode and
        // visibility already switched but no adapter set.
        if (names.length != ids.length) {
            return;
        } else {
            EffectSetting effectSetting = SettingsStore.getTransitionEffect(getContext());
            ArrayList effectItems = new ArrayList();
            for (int j = 0; j < names.length; j++) {
                EffectItem effectItem = new EffectItem();
                effectItem.packageName = names[j];
                effectItem.label = ids[j];
                // Resolves the drawable named launcher_effect_ plus the lower-cased value.
                // getIdentifier yields 0 when no such drawable exists.
                effectItem.itemType = resources.getIdentifier((new StringBuilder()).append("launcher_effect_")
                        .append(ids[j].toLowerCase()).toString(), "drawable", getContext().getPackageName());
                // Flags the entry whose value matches the saved effect's string form.
                effectItem.hidden = effectSetting.toString().equals(ids[j]);
                effectItems.add(effectItem);
            }

            // Lays all effects out in a single row that the HorizontalScrollView scrolls. For
            // example, 6 effects with an item width of 80 px give 6 columns and a grid 480 px
            // wide.
            int width = resources.getDimensionPixelSize(DimenIds.effectItemWidth);
            EffectAdapter effectAdapter = new EffectAdapter(getContext(), effectItems);
            int count = effectItems.size();
            widgetGrid.setNumColumns(count);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) widgetGrid.getLayoutParams();
            lp.width = width * count;
            widgetGrid.setLayoutParams(lp);
            widgetGrid.setAdapter(effectAdapter);
            slideInBars(scrollView, menuView);
            widgetGrid.setOnItemClickListener(new EffectClickListener(this, effectAdapter));
            return;
        }
    }

    /**
     * In ARRANGE mode, sends every icon still in the strip back to the workspace. Each icon
     * returns to its recorded cell, or to the cell that findPageForItem picks when the recorded
     * one cannot be used. It then removes the count label.
     */
    private void commitArrange() {
        View child;
        ItemInfo itemInfo;
        CellLayout cellLayout;
        if (mode == EditState.ARRANGE) {
            int start[] = new int[2];
            int end[] = new int[2];
            ViewGroup contentContainer = launcher.getContentContainer();
            int childCount = shortcutContainer.getChildCount();
            // Iterates from the end because children are removed inside the loop, which leaves the
            // lower indices still valid.
            for (int i = childCount - 1; i >= 0; i--) {
                child = shortcutContainer.getChildAt(i);
                itemInfo = (ItemInfo) child.getTag();
                if (itemInfo != null) {
                    int childWidth = child.getWidth();
                    int childHeight = child.getHeight();
                    cellLayout = workspace.getPageAt(itemInfo.screen);
                    // The original cell is no longer usable, so look for a new place.
                    if (cellLayout == null || cellLayout.full || cellLayout.isCellOccupied(itemInfo.cellX, itemInfo.cellY)) {
                        int location[] = new int[2];
                        int targetPageIndex = launcher.findPageForItem(itemInfo, location);
                        itemInfo.cellX = location[0];
                        itemInfo.cellY = location[1];
                        itemInfo.screen = targetPageIndex;
                        cellLayout = workspace.getPageAt(itemInfo.screen);
                    }
                    // The cell is marked at once, so the next icon in this loop cannot be given
                    // the same cell.
                    cellLayout.markCellOccupied(itemInfo.cellX, itemInfo.cellY);
                    child.getLocationOnScreen(start);
                    cellLayout.cellToPoint(itemInfo.cellX, itemInfo.cellY, end);
                    // cellToPoint is relative to the page, so the workspace's top padding is added
                    // to get a vertical position in the container.
                    end[1] = workspace.getPaddingTop() + end[1];
                    int currentPage = workspace.getCurrentPage();
                    // An icon bound for another page flies off the matching edge. With a child
                    // width of 100 and a workspace width of 1080, the target x is -100 for an
                    // earlier page and 1180 for a later page.
                    if (itemInfo.screen < currentPage)
                        end[0] = -childWidth;
                    else if (itemInfo.screen > currentPage)
                        end[0] = workspace.getWidth() + childWidth;
                    shortcutContainer.removeView(child);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(childWidth, childHeight);
                    lp.leftMargin = start[0];
                    lp.topMargin = start[1];
                    detachFromParent(child);
                    contentContainer.addView(child, lp);
                    child.setClickable(true);
                    // The icon shrinks back to 0.88 to match the edit-mode scale of the workspace
                    // cells.
                    animateViewMove(child, start, end, false).addListener(
                            new FolderAddListener(this, contentContainer, child, itemInfo));
                }
            }
            launcher.getDragLayer().removeView(countLabel);
        }
    }

    /**
     * Only the page transition set counts here; icon moves are tracked by animatingCount instead.
     */
    private boolean isAnimating() {
        return (runningAnimator != null) && runningAnimator.isRunning();
    }

    /**
     * Writes the number of icons currently in the strip into the count label. countLabel must
     * already exist, which showCountLabel ensures.
     */
    static void finishAnimation(EditModeLayer layer) {
        layer.countLabel.setText(layer.getResources().getString(StringIds.arrangeCountFormat,
                Integer.valueOf(layer.shortcutContainer.getChildCount())));
    }

    private AnimatorSet runningAnimator;

    @Override
    public final void onPageChanged(int newPage) {
        if (workspace != null) {
            currentLayout = workspace.getPageAt(newPage);
            if (currentPage != newPage) {
                currentPage = newPage;
            }
        }
    }

    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * Handles a press on an icon while in edit mode and always returns true then. A workspace icon
     * is moved into the strip, and a strip icon is sent back to a free workspace cell. Outside
     * edit mode it returns false so the caller handles the press.
     */
    public final boolean onItemPressed(View view) {
        if (editMode) {
            // Only views whose parent is a ShortcutIcon are acted on. Any other pressed view is
            // consumed without an effect.
            boolean isPreview = !(view.getParent() instanceof ShortcutIcon);
            if (isPreview)
                return true;
            hideCountLabel();
            // The first press switches the strip to arrange mode, clears it and shows the count
            // label. Later presses reuse the strip as it is.
            if (mode != EditState.ARRANGE) {
                mode = EditState.ARRANGE;
                widgetGrid.setVisibility(View.GONE);
                shortcutContainer.setVisibility(View.VISIBLE);
                shortcutContainer.removeAllViews();
                scrollView.scrollTo(0, 0);
                showCountLabel();
                slideInBars(scrollView, menuView);
            }
            view = (View) view.getParent();
            // This class marks each icon clickable when it lifts it into the content container for
            // a move. A clickable icon is therefore ignored here.
            if (view.isClickable()) {
                return true;
            }
            if (view.getParent() != shortcutContainer) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) view.getTag();
                if (shortcutInfo != null) {
                    int start[] = new int[2];
                    int end[] = new int[2];
                    // The size is taken at 0.88 because workspace cells are drawn at that scale in
                    // edit mode. A 100 px icon is placed as 88 px.
                    int width = (int) (view.getWidth() * 0.88F);
                    int height = (int) (view.getHeight() * 0.88F);
                    ViewGroup contentContainer = launcher.getContentContainer();
                    view.getLocationOnScreen(start);
                    workspace.getPageAt(shortcutInfo.screen).removeView(view);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                    lp.leftMargin = start[0];
                    lp.topMargin = start[1];
                    detachFromParent(view);
                    contentContainer.addView(view, lp);
                    view.setClickable(true);
                    int children = shortcutContainer.getChildCount();
                    // Space is what remains of the inner width after room for the existing icons
                    // plus the new one, clamped to 0. With an inner width of 1000, an icon width
                    // of 200 and 2 icons, space is 400 and the target x is the left padding plus
                    // 200.
                    int space = (getWidth() - getPaddingLeft() - getPaddingRight()) - (view.getWidth() * (children + 1));
                    if (space <= 0)
                        space = 0;
                    end[0] = (getPaddingLeft() + space / 2);
                    // Centres the icon vertically in the layer, using the scaled height.
                    end[1] = (int) (getY() + ((getHeight() - height) / 2));
                    animateViewMove(view, start, end, true).addListener(new IconRemoveListener(this, contentContainer, view));
                }
            } else {
                ShortcutInfo shortcutInfo = (ShortcutInfo) view.getTag();
                if (shortcutInfo != null) {
                    int start[] = new int[2];
                    int end[] = new int[2];
                    int width = view.getWidth();
                    int height = view.getHeight();
                    ViewGroup contentContainer = launcher.getContentContainer();
                    int location[] = new int[2];
                    // A strip icon always gets a fresh cell from findPageForItem rather than its
                    // old position, and that cell is marked occupied before the flight starts.
                    int targetPageIndex = launcher.findPageForItem(shortcutInfo, location);
                    shortcutInfo.cellX = location[0];
                    shortcutInfo.cellY = location[1];
                    shortcutInfo.screen = targetPageIndex;
                    CellLayout cellLayout = workspace.getPageAt(shortcutInfo.screen);
                    cellLayout.markCellOccupied(shortcutInfo.cellX, shortcutInfo.cellY);
                    view.getLocationOnScreen(start);
                    cellLayout.cellToPoint(shortcutInfo.cellX, shortcutInfo.cellY, end);
                    end[1] = workspace.getPaddingTop() + end[1];
                    int currentPage = workspace.getCurrentPage();
                    if (shortcutInfo.screen < currentPage)
                        end[0] = -width;
                    else if (shortcutInfo.screen > currentPage)
                        end[0] = workspace.getWidth() + width;
                    shortcutContainer.removeView(view);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                    lp.leftMargin = start[0];
                    lp.topMargin = start[1];
                    detachFromParent(view);
                    contentContainer.addView(view, lp);
                    view.setClickable(true);
                    Log.i("devtag", "start = (" + start[0] + " , " + start[1] + " ) ------- end = (" + end[0] + 
                            " , " + end[1] + " )");
                    animateViewMove(view, start, end, false).addListener(new IconAddListener(this, contentContainer, view, shortcutInfo));
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Builds the three fixed widgets-panel entries. The first is a weather widget component, two
     * cells wide with a new item id. The second is a lock-screen shortcut whose launcher intent
     * targets an explicit component. The third is a more entry that has a title and icon but no
     * intent.
     */
    private List getShortcutItems() {
        Resources resources = getResources();
        ComponentItemInfo localWeatherWidget = new ComponentItemInfo(getContext().getPackageName(),"com.galnovik.weather.widget.WeatherLauncherWidget");
        localWeatherWidget.id = LauncherModel.newItemId();
        localWeatherWidget.spanX = 2;
        localWeatherWidget.title = resources.getString(StringIds.weatherWidgetTitle);

        ShortcutInfo localLocker = new ShortcutInfo();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        ComponentName localComponentName = new ComponentName("com.galnovik.locker","com.galnovik.locker.OneKeyLockerActivity");
        localIntent.addCategory("android.intent.category.LAUNCHER");
        localIntent.setComponent(localComponentName);
        localIntent.setFlags(0x10200000);
        localLocker.intent = localIntent;
        localLocker.title = resources.getString(StringIds.lockScreenTitle);
        localLocker.icon = resources.getDrawable(DrawableIds.lockIcon);

        ShortcutInfo localWidget = new ShortcutInfo();
        localWidget.title = resources.getString(StringIds.moreTitle);
        localWidget.icon = resources.getDrawable(DrawableIds.moreIcon);

        List data = new ArrayList();
        data.add(localWeatherWidget);
        data.add(localLocker);
        data.add(localWidget);
        return data;
    }

    public final void enterEditMode() {
        // Repeated calls are ignored while the mode is already active. The workspace is fetched
        // before anything else uses it.
        if (!editMode) {
            mode = EditState.MENU;
            launcher.setFullscreen(false);
            editMode = true;
            workspace = launcher.getWorkspace();
            currentPage = workspace.getCurrentPage();
            currentLayout = workspace.getPageAt(currentPage);
            // Registering for page switches keeps currentPage current, so exit animates whichever
            // page is visible at that time.
            workspace.setPageSwitchListener(this);
            workspace.setEditMode(true);
            setVisibility(View.VISIBLE);
            launcher.attachShortcutHelper();
            animatePages(true, currentPage, new EditModeEnterListener(this));
        }
    }

    public final void exitEditMode() {
        // Exit is refused while editMode is off or any page or icon animation is still running.
        // commitArrange runs first so that strip icons go back before editMode is cleared.
        if (editMode && !isAnimating() && animatingCount <= 0) {
            commitArrange();
            editMode = false;
            launcher.detachShortcutHelper();
            animatePages(false, currentPage, new EditModeExitListener(this));
            return;
        }
    }

    public final void onBackPressed() {
        // Presses are ignored during any animation. WIDGETS and TRANSITION return to the menu,
        // ARRANGE commits the strip first and then returns to the menu, and MENU leaves edit mode.
        if (!editMode || isAnimating() || animatingCount > 0)
            return;
        // In ARRANGE mode this leaves the label alone; commitArrange removes it instead.
        hideCountLabel();
        switch(mode){
        case WIDGETS:
        case TRANSITION:
        showMenu();
        return;
        case ARRANGE:
        commitArrange();
        showMenu();
            return;
        case MENU:
            exitEditMode();
            return;
        }
    }

    public void onClick(View view) {
        // Clicks are dropped during a page transition or while the workspace is scrolling between
        // pages.
        if (isAnimating() || workspace.isPageMoving()) {
            return;
        }
        hideCountLabel();
        if (view == widgetsButton) {
            mode = EditState.WIDGETS;
            widgetGrid.setVisibility(View.GONE);
            shortcutContainer.setVisibility(View.VISIBLE);
            shortcutContainer.removeAllViews();
            scrollView.scrollTo(0, 0);

            // The entries are built only once per session, so repeated visits to the widgets panel
            // reuse them.
            if (items.size() <= 0) {
                items= getShortcutItems();
            }

            for (Object item : items) {
                TextView icon = (TextView) View.inflate(getContext(), FolderLayoutIds.editModeItem, null);
                // Every icon's listener receives this same more-title string, whatever the entry.
                String name = getResources().getString(StringIds.moreTitle);
                if (item instanceof ComponentItemInfo) {
                    icon.setText(((ComponentItemInfo) item).title);
                    // A component entry gets the fixed weather drawable, while a shortcut entry
                    // uses its own icon.
                    icon.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.weatherWidgetIcon, 0, 0);
                } else if (item instanceof ShortcutInfo) {
                    ShortcutInfo localshortinfo = (ShortcutInfo) item;
                    icon.setText(localshortinfo.title);
                    icon.setCompoundDrawablesWithIntrinsicBounds(null, localshortinfo.icon, null, null);
                }
                icon.setOnClickListener(new EditModeClickListener(this, name, item));
                icon.setOnLongClickListener(new EditModeLongClickListener(this));
                shortcutContainer.addView(icon);
            }
            slideInBars(scrollView, menuView);
        } else if (view == wallpaperButton) {
            Intent localIntent = new Intent("geak.intent.action.WALLPAPER_MAIN");
            // setPackage limits resolution to activities inside this app. The settings branch
            // below does the same.
            localIntent.setPackage(getContext().getPackageName());
            getContext().startActivity(localIntent);
        } else if (view == effectsButton) {
            showEffects();
        } else if (view == settingsButton) {
            Intent localIntent = new Intent("geak.intent.action.SETTINGS_MAIN");
            localIntent.setPackage(getContext().getPackageName());
            getContext().startActivity(localIntent);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wallpaperButton = (TextView) findViewById(ViewIds.wallpaperButton);
        widgetsButton = (TextView) findViewById(ViewIds.widgetsButton);
        effectsButton = (TextView) findViewById(ViewIds.effectsButton);
        settingsButton = (TextView) findViewById(ViewIds.settingsButton);
        wallpaperButton.setOnClickListener(this);
        widgetsButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        menuView = findViewById(ViewIds.menuView);
        bottomBar = findViewById(ViewIds.bottomBar);

        scrollView = (HorizontalScrollView) findViewById(ViewIds.scrollView);
        shortcutContainer = (LinearLayout) scrollView.findViewById(ViewIds.shortcutContainer);
        widgetGrid = (GridView) scrollView.findViewById(ViewIds.widgetGrid);
        // Reserves one icon size of bottom padding and keeps the existing left, top and right
        // padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), LauncherApp.getIconSize());
    }
}
