/*
 * Fills the screen with a WebView and, when online, loads the page named by the study_abroad_url
 * string; offline it leaves the view blank and shows a dialog instead.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrivo.free_radarsonarengineering.utilsInternet.InternetConnection;

/**
 * The study-abroad page.
 */
public class StudyAbroad extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        if (InternetConnection.checkConnection(this)) {
            // Without a WebViewClient, links would open in an external browser; with this default
            // client they load inside the view.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getString(R.string.study_abroad_url));
        } else {
            new AlertDialog.Builder(this).setTitle("You are currently offline")
                    .setMessage("It seems that you are offline please connect to internet to see the page")
                    .setNeutralButton("ok", null).show();
        }
    }
}
