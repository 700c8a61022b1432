package com.mirovik.video;

import android.widget.RadioGroup;

/**
 * The video button selects scope 1 and the user button scope 2; the matching result view shows.
 */
class SearchTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final Search search;

    SearchTypeChangeListener(Search search) {
        this.search = search;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        search.searchScope = checkedId == R.id.search_user ? 2 : 1;
        search.switchResultView(search.searchScope);
    }
}
