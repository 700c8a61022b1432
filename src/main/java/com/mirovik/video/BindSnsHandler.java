/*
 * Main-thread dispatcher for BindSNS messages. Message 0, sent by BindSnsUrlTask with an auth URL,
 * installs the login's WebViewClient and loads that URL in the web view. Messages 1 to 4 finish
 * the activity and toast share success, an error text taken from obj, bind success or bind
 * failure. Unknown codes are ignored.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BindSnsHandler extends Handler {
    final BindSNS bindSns;

    BindSnsHandler(BindSNS bindSNS) {
        this.bindSns = bindSNS;
    }

    @Override
    public void handleMessage(Message message) {
        String str;
        switch (message.what) {
            case 0:
                str = (String) message.obj;
                // The client is installed before loadUrl so the login client sees the first page
                // load.
                this.bindSns.webView.setWebViewClient(this.bindSns.snsLogin.createWebViewClient());
                this.bindSns.webView.loadUrl(str);
                return;
            case 1:
                this.bindSns.finish();
                Toast.makeText(this.bindSns, R.string.tip_sns_share_succeed, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                this.bindSns.finish();
                str = (String) message.obj;
                Toast.makeText(this.bindSns, str, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                this.bindSns.finish();
                Toast.makeText(this.bindSns, R.string.tip_sns_bind_succeed, Toast.LENGTH_SHORT).show();
                return;
            case 4:
                this.bindSns.finish();
                Toast.makeText(this.bindSns, R.string.tip_sns_bind_failed, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
