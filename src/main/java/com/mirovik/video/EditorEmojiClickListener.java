package com.mirovik.video;

import android.view.View;

class EditorEmojiClickListener implements View.OnClickListener 
{
	final FaceGridAdapter holder;
	EditorEmojiClickListener( FaceGridAdapter holder )
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View button) 
	{
		// The button tag is the index into emojiMap; the name is appended in brackets, like
		// [tag].
		int index = (Integer) button.getTag();
		String tag = (String) holder.editor.emojiMap.get( index );
		holder.editor.messageInput.append( "[" + tag + "]" );
	}
	
}
