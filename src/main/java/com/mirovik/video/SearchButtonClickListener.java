package com.mirovik.video;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final Search search;

    SearchButtonClickListener(Search search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.performSearch(search.searchScope);
    }
}
