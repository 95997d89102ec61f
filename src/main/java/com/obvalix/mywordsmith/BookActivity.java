/*
 * Shows, in a full-screen WebView, the page whose address was stored in MyApplication.bookUrl
 * before this screen started.
 */
package com.obvalix.mywordsmith;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(MyApplication.bookUrl);
    }
}
