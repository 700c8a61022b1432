/*
 * Click handler shared by the settings rows, which reads the SettingItem stored in the clicked
 * view's tag. A listener on the item takes precedence and receives the click. Otherwise, if a
 * target class is set, that activity is started with the item title in the "setting_title" extra.
 * A null tag, or an item with neither a listener nor a target, does nothing.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.vku.data.AppLog;

class SettingItemClickListener implements View.OnClickListener {

    final GroupListAdapter settingsView;

    SettingItemClickListener(GroupListAdapter adapter){
        this.settingsView = adapter;
    }
    @Override
    public void onClick(View v) {
        AppLog.debug(GroupListAdapter.TAG, "onClick");
        // The tag is cast directly, so every view using this listener must carry a SettingItem or
        // null.
        SettingItem item = (SettingItem)v.getTag();
        if (item != null){
            if (item.getClickListener() != null){
                item.getClickListener().onClick(v);
            }else if (item.getTargetClass() != null){
                Intent intent = new Intent(settingsView.context, item.getTargetClass());
                intent.putExtra("setting_title", item.getTitle());
                settingsView.context.startActivity(intent);
                // The subtitle reaches tracker only after the activity has been started.
                if(settingsView.tracker != null)
                	settingsView.tracker.onResult(item.getSubtitle());
            }
        }
    }

}
