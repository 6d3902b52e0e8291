/*
 * Checks that WebViewActivity, launched with the browser action and a URL as its intent data,
 * loads that URL into the WebView it places as the first child of the content view. Robolectric's
 * shadow records the last URL loaded.
 */
package belvodor.webkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnovik.browser.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Test
    public void loadsTheUrlOfTheIntent() {
        Intent intent = new Intent("geak.intent.action.BROWSER", Uri.parse("http://forum.example"));
        // setup runs the activity through resume, so the load must be requested by then.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        assertEquals("http://forum.example", shadowOf(web).getLastLoadedUrl());
    }
}
