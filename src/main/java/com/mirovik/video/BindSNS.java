/*
 * Binds a social network account to the current user through an OAuth page shown in a WebView.
 * onCreate reads the network type from the "which" extra, picks the matching AuthProvider and lets
 * it configure the WebView. It then starts BindSnsUrlTask on a background thread under a spinner.
 * When the provider reports a page start through PageCallback, onPageStarted parses a token pair
 * from the URL and sends one BindSnsRequest, whose result goes to BindSnsCallback.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirovik.sns.AuthProvider;
import com.mirovik.sns.PageCallback;
import com.mirovik.sns.QWeiboProvider;
import com.mirovik.sns.RenrenProvider;
import com.mirovik.sns.TblogProvider;
import com.mirovik.sns.WeiboProvider;
import com.mirovik.vku.api.BindSnsRequest;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.api.TransactionManager;

public class BindSNS extends Activity implements PageCallback {
    WebView webView;
    ProgressDialog progressDialog;
    AuthProvider snsLogin;
    int snsType;
    String category;
    TextPair bindResult;
    AnalyticsManager statsTracker;

    private boolean bindInProgress = false;

    Handler handler = new BindSnsHandler(this);

    /**
     * Maps "which" values 1, 2, 3 and 5 to providers; any other value, including the default -1,
     * leaves snsLogin unassigned.
     */
    private void createSnsLogin() {
        switch (snsType) {
        case 1:
            snsLogin = new WeiboProvider(this, this);
            break;
        case 2:
            snsLogin = new RenrenProvider(this, this);
            break;
        case 3:
            snsLogin = new QWeiboProvider(this, this);
            break;
        case 5:
            snsLogin = new TblogProvider(this, this);
            break;
        }
    }

    @Override
    public void onPageStarted(String url) {
        // bindInProgress is set here and never cleared in this class, so only the first page start
        // sends a request; later starts, and any start while finishing, return at once.
        if (isFinishing() || bindInProgress) return;
        bindInProgress = true;
        progressDialog.setMessage(getString(R.string.tip_bind_sns));
        progressDialog.show();
        // hide webview
        webView.setVisibility(View.GONE);
        bindResult = snsLogin.parseResult(url);
        BindSnsRequest request = new BindSnsRequest();
        request.uid = UserManager.getUserId();
        request.sid = snsType;
        // version2 is true only for type 1, the WeiboProvider case.
        request.version2 = (snsType == 1);
        // The parsed pair's primary part goes out as the token and its secondary part as the
        // secret.
        request.token = bindResult.primary;
        request.secret = bindResult.secondary;
        TransactionManager.getInstance().execute2(request, new BindSnsCallback(
                this));
    }

    @Override
    public void onPageFinished(String url) {
        // One dialog serves both the loading phase and the binding phase, so a finished page also
        // hides the bind message set in onPageStarted.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_sns);
        statsTracker = AnalyticsManager.getInstance(getApplicationContext());
        webView = (WebView) findViewById(R.id.login);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);

        Intent intent = getIntent();
        // Defaults to -1 when the caller passed no "which" extra.
        snsType = intent.getIntExtra("which", -1);
        AppLog.debug("BindSNS", "mType:" + snsType);
        category = intent.getStringExtra("category");

        createSnsLogin();
        snsLogin.configureWebView(webView);
        BindSnsUrlTask task = new BindSnsUrlTask(this);

        // Created before the URL task thread starts, because the page callbacks that may follow
        // call show and dismiss on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.tip_load_sns));
        progressDialog.show();
        new Thread(task, "get oauth").start();
    }

    @Override
    protected void onResume() {
        AppLog.debug("BindSNS", "onResume");
        super.onResume();
        // Pairs with onAppEnterBackground in onStop, so analytics sees this screen's visible span.
        if (statsTracker != null) statsTracker.onAppEnterForeground();
    }

    @Override
    protected void onStop() {
        AppLog.debug("BindSNS", "onStop");
        super.onStop();
        if (statsTracker != null) statsTracker.onAppEnterBackground();
    }
}
