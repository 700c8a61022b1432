/*
 * Broadcast receiver that passes an item update to HotShow's feedList, reading the extras base_id,
 * base_result and base_type.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovik.vku.data.AppLog;

class HotRefreshReceiver extends BroadcastReceiver 
{
	final HotShow hot;
	HotRefreshReceiver( HotShow hot )
	{
		this.hot = hot;
	}

	@Override
    public void onReceive(Context context, Intent intent) 
	{  
		String vid = intent.getStringExtra( "base_id" );
		// A missing base_result extra yields -1.
		int flag = intent.getIntExtra( "base_result", -1 );
		String operation = intent.getStringExtra( "base_type" );
		
		// Broadcasts that arrive before feedList exists are dropped.
		if ( hot.feedList != null )
		{
			AppLog.debug( "HotShow", "refreshListView:" + operation );
			hot.feedList.updateItemFlag( operation, vid, flag );
		}
	} 
}
