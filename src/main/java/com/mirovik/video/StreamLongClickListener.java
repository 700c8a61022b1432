/*
 * A long press on a stream list item opens the option menu for that position, passing true as the
 * second argument.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.AdapterView;

import com.mirovik.vku.data.AppLog;

class StreamLongClickListener implements AdapterView.OnItemLongClickListener 
{
	final StreamContainer stream;
	StreamLongClickListener( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) 
	{
		AppLog.debug( "StreamContainer", "onItemLongClick - position:" + position );
		stream.showOptionMenu( position, true );
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
	
}
