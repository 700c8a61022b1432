package com.mirovik.video;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final Search search;

    SearchBackClickListener(Search search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.finish();
    }
}
