/*
 * Launches the tapped share target directly by package and class with an ACTION_SEND intent, then
 * closes ShareActivity. Taps on unavailable targets do nothing.
 */
package com.galnovik.os.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvodor.io.ActivityUtils;
import com.belvodor.log.Logger;

final class ShareItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ShareItemClickListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        
        Logger.debug((new StringBuilder("position:")).append(position).toString());
        Logger.debug((new StringBuilder("id:")).append(l).toString());
        ShareItem item = (ShareItem)activity.adapter.getItem(position);

        if (item.available) {
            if (activity.streamUri != null) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra("sms_body", activity.content);
                intent.putExtra(Intent.EXTRA_TEXT, activity.content);
                intent.putExtra(Intent.EXTRA_STREAM, activity.streamUri);
                // FLAG_ACTIVITY_NEW_TASK is set because the launch goes through the base context
                // rather than the activity. Android requires this flag when starting an activity
                // from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(item.packageName, item.className);
                ActivityUtils.startActivitySafely(activity.getBaseContext(), intent);
                activity.finish();

            } else {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, activity.content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(item.packageName, item.className);
                ActivityUtils.startActivitySafely(activity.getBaseContext(), intent);
                activity.finish();
            }
        }
    }
    
    final ShareActivity activity;
}
