/*
 * Shows the web page given by the "url" extra in a WebView and replaces the screen title with the
 * page's own title once it arrives. When PGService.server() returns a value, only the path of the
 * given URL is kept, and the host becomes that server over plain http.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.nets.PGService;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 协议页：显示 "url" 所指的网页（许可及服务协议、隐私政策、投诉须知），标题取网页标题
 */
public class TiaokuanActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_tiaokuan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.agreement_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        // 设置了服务器地址时，网页取自该服务器
        if (url != null && PGService.server() != null) {
            Uri uri = Uri.parse(url);
            url = "http://" + PGService.server() + uri.getEncodedPath();
        }
        WebView web = findViewById(R.id.tiaokuan_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // tvTitle comes from the base activity and may be absent; a null page title keeps
                // the agreement_title text.
                if (tvTitle != null && title != null) {
                    tvTitle.setText(title);
                }
            }
        });
        web.loadUrl(url);
    }
}
