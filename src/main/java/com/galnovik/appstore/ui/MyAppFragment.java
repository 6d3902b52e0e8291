/*
 * Inflates the my-apps page, whose only wired control is the downloads button;
 * MyAppDownloadClickListener, given this fragment, handles its press, and no other state is kept.
 */
package com.galnovik.appstore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.os10.os10ilaucnher.R;

/** My apps: the way to the downloads (geak.intent.action.DOWNLOADS_MAIN). */
public class MyAppFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appstore_my_app, container, false);
        view.findViewById(R.id.appstore_downloads_button).setOnClickListener(new MyAppDownloadClickListener(this));
        return view;
    }
}
