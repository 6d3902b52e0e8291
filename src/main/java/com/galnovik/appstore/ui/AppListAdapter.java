/*
 * Feeds a ListView whose row 0 is a banner header and whose other rows each show one AppInfo, so
 * list position p shows apps.get(p - 1). Each row is bound from its item's download state, which
 * sets the action button and picks either a rating-and-author layout or a progress layout. Binding
 * a downloading or paused row records its task id against its list position in taskPositions.
 * onProgressUpdate and onDownloadComplete use that map to redraw only the visible row and to move
 * the item to state 4. setBanners fills the header's pager and indicators, and their listeners
 * read this adapter's banner fields directly.
 */
package com.galnovik.appstore.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.aidl.TransferData;
import com.galnovik.appstore.DimenRes;
import com.galnovik.appstore.DrawableRes;
import com.galnovik.appstore.IdRes;
import com.galnovik.appstore.LayoutRes;
import com.galnovik.appstore.ResourceIds;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ImageLoader;
import com.galnovik.appstore.image.ShortcutIconTask;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.model.BannerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * App list view adapter.
 */
public final class AppListAdapter extends BaseAdapter{
    /**
     * Inflated once in the constructor and returned for list position 0; setBanners looks up the
     * banner pager and indicator group inside it.
     */
    private View headerView;
    private ListView listView;
    private ImageLoader imageLoader;
    /**
     * Used for resources and inflating here, and by AppDetailClickListener to start the detail
     * activity.
     */
    Context context;
    /**
     * AppInfo entries; list position p shows apps.get(p - 1) because position 0 is the header.
     */
    ArrayList apps;
    /**
     * 顶部Banner的宿主
     */
    private ViewPager bannerPager;
    /**
     * 页数指示器
     */
    RadioGroup pageIndicator;
    /**
     * Index of the checked banner indicator; it starts at 0, so setBanners checks the first
     * indicator, and BannerPageListener unchecks the indicator at this index when another page is
     * selected.
     */
    int currentBanner;
    /**
     * banner数据
     */
    ArrayList bannerItems;
    /**
     * banner View内容
     */
    ArrayList bannerViews = new ArrayList();
    /**
     * Maps a download task id to the list position of its row, header included; bindTaskPosition
     * fills it and a finished download removes its entry.
     */
    SparseIntArray taskPositions = new SparseIntArray();
    

	/**
	 * Keys are package names; getView shows any item whose package is a key as state 3.
	 */
	private HashMap installingPackages;

    /**
     * The header is inflated with no parent, so it is laid out only once getView hands it to the
     * list.
     */
    public AppListAdapter(ArrayList items, Context activity, ListView list, HashMap downloadItems) {
    	apps = items;
        context = activity;
        listView = list;
        installingPackages=downloadItems;
        headerView = LayoutInflater.from(context).inflate(LayoutRes.appListHeader, null);
    }

    /**
     * index is a list position and first is the first visible position, so the child is index -
     * first. A row off screen gives no child, and the exception from using it is caught and
     * printed. Example: current 512 of 2048 bytes sets the bar to 25; equal sizes switch the
     * button to state 4.
     */
    private void updateProgress(int index, int first, int visible, int currentSize, int totalSize) {
        // 只更新可见项，取子view出错时忽略。
        if (index >= first && index <= (first + visible)) {
            try {
                View child = listView.getChildAt(index-first);
                TextView progressText = (TextView) child.findViewById(IdRes.progressText);
                progressText.setText(Formatter.formatFileSize(context, currentSize) + " / "
                        + Formatter.formatFileSize(context, totalSize));
                ProgressBar downloadProgress = (ProgressBar) child.findViewById(IdRes.downloadProgress);
                downloadProgress.setProgress((int)(100 * ((double)currentSize / (double)totalSize)));
                if (currentSize == totalSize) {
                    Button download = (Button) child.findViewById(IdRes.actionButton);
                    setButtonState(download, 4);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 绑定下载状态
     */
    private void bindDownloadingItem(int position, TextView status, TextView progress, Button download,
            ProgressBar downloadProgress, RatingBar ratingBar, AppInfo item1) {
        // Registers this row's download task with its list position so progress callbacks can find
        // the row; the download id is truncated to int, the same way resetItem matches it.
        bindTaskPosition((int) ((AppInfo)apps.get(position - 1)).getDownloadId(), position);
        ratingBar.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        // A total of 0 leaves the text and bar as they were, which avoids dividing by zero.
        if (item1.getTotalByte() != 0) {
            progress.setText(Formatter.formatFileSize(context, item1.getCurrentByte()) + " / "
                    + Formatter.formatFileSize(context, item1.getTotalByte()));
            downloadProgress.setProgress((int)(100 * ((double)item1.getCurrentByte() / (double)item1.getTotalByte())));
        }
        setButtonState(download, ((AppInfo)apps.get(position - 1)).getDownloadState());

    }

    /**
     * 状态：0 未下载，1 下载中，2 已暂停，3 已安装，4 待安装
     */
    void setButtonState(Button button, int state) {
        if (button != null) {
            if (state == 0) {
                button.setText(getString(StringRes.stateIdle));
                button.setBackgroundResource(DrawableRes.buttonIdleBg);
                button.setTextColor(context.getResources().getColor(ResourceIds.secondResId));
            } else if (state == 1) {
                button.setText(getString(StringRes.stateDownloading));
                button.setBackgroundResource(DrawableRes.buttonDownloadingBg);
                button.setTextColor(context.getResources().getColor(ResourceIds.secondResId));
            } else if (state == 2) {
                button.setText(getString(StringRes.statePaused));
                button.setBackgroundResource(DrawableRes.buttonDownloadingBg);
                button.setTextColor(context.getResources().getColor(ResourceIds.secondResId));
            } else if (state == 3) {
                button.setText(getString(StringRes.stateOpen));
                button.setBackgroundResource(DrawableRes.buttonActionBg);
                button.setTextColor(Color.WHITE);
            } else if (state == 4) {
                button.setText(getString(StringRes.stateInstall));
                button.setBackgroundResource(DrawableRes.buttonActionBg);
                button.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * 绑定空闲状态
     */
    private static void bindIdleItem(TextView status, TextView progress, ProgressBar downloadProgress,
            RatingBar ratingBar, AppInfo item) {
        ratingBar.setVisibility(View.VISIBLE);
        status.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        ratingBar.setRating(item.getScore());
        status.setText(item.getAuthor());
    }

    /**
     * 下载完成回调函数
     */
    synchronized public void onDownloadComplete(int taskid) {
        if (taskPositions.get(taskid, -1) != -1) {
            int position = taskPositions.get(taskid);
            if (((AppInfo)apps.get(position - 1)).getDownloadState() != 4) {
                int first = listView.getFirstVisiblePosition();
                int count = listView.getChildCount();
                int totalSize = ((AppInfo)apps.get(position - 1)).getTotalByte();
                if (totalSize == -1) {
                    int currentSize = ((AppInfo)apps.get(position - 1)).getCurrentByte();
                    totalSize = currentSize;
                    updateProgress(position, first, count, currentSize, totalSize);
                } else {
                    int currentSize = totalSize;
                    updateProgress(position, first, count, currentSize, totalSize);
                }

                taskPositions.delete(taskid);
                ((AppInfo)apps.get(position - 1)).setDownloadState(4);
                ((AppInfo)apps.get(position - 1)).setTotalByte(((AppInfo)apps.get(position - 1)).getCurrentByte());

            }
        }

    }

    /**
     * 绑定position --- taskid
     */
    public void bindTaskPosition(int taskid, int position) {
        // put replaces any earlier position for the same task id, so rebinding a row keeps only
        // its latest position.
        taskPositions.put(taskid, position);
    }

    public void setImageLoader(ImageLoader iloader) {
        imageLoader = iloader;
    }

    /**
     * Needs the header from the constructor; for each banner it builds an ImageView tagged with
     * its index. Each view shows the default bitmap until a ShortcutIconTask loads the banner
     * image, and it opens the detail page on click. Each banner also gets one RadioButton
     * indicator, and all indicators share a single LayoutParams with a left margin.
     */
    public void setBanners(ArrayList hotApps) {
        bannerItems = hotApps;
        bannerPager = (ViewPager)headerView.findViewById(IdRes.bannerPager);
        pageIndicator = (RadioGroup)headerView.findViewById(IdRes.pageIndicator);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) context.getResources().getDimension(DimenRes.indicatorMargin), 0, 0, 0);
        // 建立Banner的View
        for (int i = 0; i < bannerItems.size(); i++) {

            ImageView iv = new ImageView(context);
            iv.setTag(IdRes.bannerPosition, i);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setBackgroundColor(context.getResources().getColor(ResourceIds.firstResId));
            Bitmap bt = BitmapFactory
                    .decodeResource(context.getResources(), DrawableRes.bannerDefault);
            bt = AppUtils.transformBitmap(bt);
            iv.setImageBitmap(bt);

            // Running on THREAD_POOL_EXECUTOR lets the banner image loads run in parallel instead
            // of queuing on AsyncTask's default serial executor.
            new ShortcutIconTask(iv, ((BannerInfo)bannerItems.get(i)).getAppHid()).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, ((BannerInfo)bannerItems.get(i)).getImgUrl());

            iv.setOnClickListener(new AppDetailClickListener(this));
            bannerViews.add(iv);
            // 建立Indicator的View
            RadioButton indicator = new RadioButton(context);
            indicator.setButtonDrawable(context.getResources().getDrawable(DrawableRes.indicatorButton));
            if (i == currentBanner) {
                indicator.setChecked(true);
            }

            indicator.setLayoutParams(lp);
            pageIndicator.addView(indicator);

        }
        // The pager adapter gets the same bannerViews list, and the page listener keeps the
        // indicators in step with the selected page.
        BannerPagerAdapter adapter = new BannerPagerAdapter(bannerViews);
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(new BannerPageListener(this));
    }

    /**
     * The visible range is read once for the whole batch. Each entry whose task id is unmapped, or
     * whose item is already in state 4, is skipped. Otherwise the row is redrawn and the bytes are
     * stored on the model. When current equals total, the mapping is dropped and the item moves to
     * state 4, while updateProgress switches the button.
     */
    synchronized public void onProgressUpdate(List list) {
        int first = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();
        for (Iterator it = list.iterator(); it.hasNext();) {
            TransferData data = (TransferData)it.next();
            int taskid = data.getTaskId();
            if (taskPositions.get(taskid, -1) != -1) {
                int position = taskPositions.get(taskid);
                if (((AppInfo)apps.get(position - 1)).getDownloadState() != 4) {
                    updateProgress(position, first, count, data.getCurrentBytes(), data.getTotalBytes());
                    ((AppInfo)apps.get(position - 1)).setProgress(data.getCurrentBytes(), data.getTotalBytes());

                    if (data.getCurrentBytes() == data.getTotalBytes()) {
                        taskPositions.delete(data.getTaskId());
                        ((AppInfo)apps.get(position - 1))
                                .setDownloadState(4);
                    }
                }

            }
        }
    }

    /** The download service's transfer list, as onProgressUpdate takes it. */
    public void updateProgress(List list) {
        onProgressUpdate(list);
    }

    /** A deleted download: its item goes back to not downloaded. */
    public void onDownloadDeleted(int id) {
        resetItem(id);
    }

    /**
     * Resolves a string resource through the adapter's context.
     */
    public String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * refresh apps' infomation
     */
    public void setApps(ArrayList items1) {
        apps=items1;
    }

    public int getCount() {
        // 这里要加1，用于显示banner那一行
        return apps.size() + 1;
    }

    /**
     * Returns the position itself, not the AppInfo.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Gives the header type 1 and app rows type 0, which together with getViewTypeCount of 2 stops
     * the ListView from passing the header in as a recycled row view.
     */
    @Override
    public int getItemViewType(int position) {
        return position > 0 ? 0 : 1;
    }

    /**
     * Position 0 always returns the header. Other rows inflate once and cache their child views in
     * an AppRowViewHolder stored as the view's tag, which a recycled view reuses.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (i == 0) {
            view = headerView;
        } else {
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(LayoutRes.appListItem, viewGroup, false);
                AppRowViewHolder holder = new AppRowViewHolder();
                holder.icon = (ImageView) view.findViewById(IdRes.icon);
                holder.title = (TextView) view.findViewById(IdRes.title);
                holder.statusText = (TextView) view.findViewById(IdRes.status);
                holder.actionButton = (Button) view.findViewById(IdRes.actionButton);
                holder.progressText = (TextView) view.findViewById(IdRes.progressText);
                holder.progressBar = (ProgressBar) view.findViewById(IdRes.downloadProgress);
                holder.ratingBar = (RatingBar) view.findViewById(IdRes.ratingBar);
                view.setTag(holder);
            }
            AppRowViewHolder h = (AppRowViewHolder) view.getTag();
            Context c = context;
            final AppInfo item1 = ((AppInfo)apps.get(i - 1));
            h.icon.setTag(item1.getIconUrl());
            Logger.verbose("item1.getIconurl(): " + item1.getIconUrl());
            if (imageLoader != null) {
                imageLoader.display(h.icon, item1.getIconUrl());
                Logger.verbose("addTask: ");
            }

            // The button and idle layout are bound first and then bound again after the installed
            // check, since that check can change the state.
            setButtonState(h.actionButton, item1.getDownloadState());

            bindIdleItem(h.statusText, h.progressText, h.progressBar, h.ratingBar, item1);
            h.title.setText(item1.getTitle());
            // A package found in installingPackages is stored as state 3 on the model, so the
            // binding below and later clicks see it as installed.
            if ((installingPackages!=null) && installingPackages.containsKey(((AppInfo)item1).getPackageName())){
            	item1.setDownloadState(3);
            	((AppInfo)apps.get(i - 1)).setDownloadState(3);
            }
          
            setButtonState(h.actionButton, item1.getDownloadState());

            // States 1 and 2 show the progress layout and register the task; states 0, 3 and 4
            // show the idle layout; any other value keeps the layout bound above.
            switch (item1.getDownloadState()) {
            case 0:
                bindIdleItem(h.statusText, h.progressText, h.progressBar, h.ratingBar, item1);
                break;
            case 1:
                bindDownloadingItem(i, h.statusText, h.progressText, h.actionButton, h.progressBar,
                        h.ratingBar, item1);
                break;
            case 2:
            	bindDownloadingItem(i, h.statusText, h.progressText, h.actionButton, h.progressBar,
                        h.ratingBar, item1);
            	break;
            case 3:
        		bindIdleItem(h.statusText, h.progressText, h.progressBar, h.ratingBar, item1);
        		break;
            case 4:
            	bindIdleItem(h.statusText, h.progressText, h.progressBar, h.ratingBar, item1);
            	break;
            default:
                break;
            }
            try {
                // A recycled row view gets a new listener each time it is bound, carrying this
                // row's position and holder.
                h.actionButton.setOnClickListener(new DownloadClickListener(this, i, h));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType.
        return 2;
    }

    /**
     * 按下载id将对应项恢复为未下载状态
     */
    @Deprecated
    public void resetItem(int id) {
        int index = -1;
        int position = 0;
        for (Iterator it = apps.iterator(); it.hasNext(); position++) {
            if ((int) ((AppInfo)it.next()).getDownloadId() == id) {
                index = position;
                break;
            }
        }
        if (index != -1) {
            int first;
            int count;
            first = listView.getFirstVisiblePosition();
            count = listView.getChildCount();
            // 如果该项不可见，在取得子view时会抛出异常，这里只更新可见项。
            // 注意加上了header view.
            if (index >= first && index <= (first + count)) {
                try {
                    View item = listView.getChildAt(index - first + 1);
                    AppInfo app = ((AppInfo)apps.get(index));
                    TextView status = (TextView) item.findViewById(IdRes.status);
                    TextView progress = (TextView) item.findViewById(IdRes.progressText);
                    Button download = (Button) item.findViewById(IdRes.actionButton);
                    ProgressBar downloadProgress = (ProgressBar) item.findViewById(IdRes.downloadProgress);
                    RatingBar ratingBar = (RatingBar) item.findViewById(IdRes.ratingBar);
                    bindIdleItem(status, progress, downloadProgress, ratingBar, app);
                    download.setText(getString(StringRes.stateIdle));
                    setButtonState(download, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            ((AppInfo)apps.get(index)).setDownloadState(0);
            ((AppInfo)apps.get(index)).resetCurrentByte();
            ((AppInfo)apps.get(index)).setDownloadId(0.0F);
        }
    }

    
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
