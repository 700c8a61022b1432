/*
 * Runnable that builds the SNS authorization URL and posts it as message 0 to BindSNS's handler,
 * where the web view loads it.
 */
package com.mirovik.video;

import android.os.Message;

class BindSnsUrlTask implements Runnable {
    final BindSNS bindSns;

    BindSnsUrlTask(BindSNS bindSNS) {
        this.bindSns = bindSNS;
    }

    @Override
    public void run() {
        String url = this.bindSns.snsLogin.buildAuthUrl();
        Message message = Message.obtain();
        message.what = 0;
        message.obj = url;
        this.bindSns.handler.sendMessage(message);
    }
}
