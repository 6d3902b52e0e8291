/*
 * Base for pager pages, with empty hooks. FragmentPagerActivity calls notifySelected and
 * notifyUnselected as its tab changes, for subclasses to override.
 */
package com.galnovik.os.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import belvodor.app.Fragment;

public class ViewPagerFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
    
    public void notifySelected(Context context) {
    }
    
    public void notifyUnselected(Context context) {
    }
}
