package com.belrotix.boxingtrainer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The "More Info" tab: shows the maker's home page.
 */
public class HomepageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://www.belrotix.com/");
    }
}
