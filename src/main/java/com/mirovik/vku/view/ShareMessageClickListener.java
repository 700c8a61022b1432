/*
 * Opens SpaceShow for a message's user, passing the entry's street value as "uid" and the
 * private-message label as "backto". The entry is fixed at construction, so the listener must be
 * replaced whenever a row is rebound to another entry.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.R;
import com.mirovik.video.SpaceShow;

class ShareMessageClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final com.mirovik.vku.data.LocationInfo info;

    ShareMessageClickListener(MessageAdapter adapter, com.mirovik.vku.data.LocationInfo info){
        this.adapter = adapter;
        this.info = info;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SpaceShow.class);
        intent.putExtra("uid", info.street);
        intent.putExtra("backto", adapter.context.getString(R.string.lb_private_message));
        adapter.context.startActivity(intent);
    }

}
