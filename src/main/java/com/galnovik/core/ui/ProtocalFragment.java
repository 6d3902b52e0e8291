/*
 * Shows a bundled HTML agreement page in a WebView. onCreate reads the "action" argument, picks
 * the privacy page only for the privacy action and the service page for any other or null action,
 * and stores the matching title. onCreateView, which runs after onCreate, sets that title and
 * loads the asset file. Link taps are handed to ProtocalWebViewClient.
 */
package com.galnovik.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import belvodor.app.Fragment;

import com.belvodor.log.Logger;
import com.galnovik.os.ProtocolStrings;

import java.util.Locale;

public class ProtocalFragment
  extends Fragment
{
  private String title;
  private String pageType;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // getArguments must not be null here, so the fragment has to be created with an arguments
    // bundle.
    String action = getArguments().getString("action");
    Logger.debug("action" + action);
    if ("geak.intent.action.PROTOCAL_PRIVACY_MAIN".equals(action))
    {
      this.title = this.context.getResources().getString(ProtocolStrings.privacyTitle);
      this.pageType = "privacy";
    }else{
      this.pageType = "service";
      this.title = this.context.getResources().getString(ProtocolStrings.serviceTitle);
    }
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    setTitle(this.title);
    WebView webView = new WebView(this.context);
    
    webView.setWebViewClient(new ProtocalWebViewClient(this, (byte) 0));
    
    String pageFilePath = this.pageType;
    // scrollbars drawn over the content, outside the padding
    webView.setScrollBarStyle(33554432);
    Locale locale = this.context.getResources().getConfiguration().locale;
    String country = locale.getCountry();
    // For the privacy page under a CN locale the path becomes privacy_cn.html; with any other
    // country, such as US, it stays privacy.html.
    if (country.equals("CN")) {
      pageFilePath = pageFilePath + "_cn";
    }
    pageFilePath = pageFilePath + ".html";
    
    webView.loadUrl("file:///android_asset/" + pageFilePath);
    
    return webView;
  }
}
