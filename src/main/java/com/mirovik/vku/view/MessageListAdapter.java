/*
 * List adapter for messages. Each row shows a portrait, nickname, time and content, and the mode
 * string (letter, comment, at or action) decides the extras. addMessages appends items and asks
 * DataManager to fetch topics for each sender through a RefreshHandler bound to this adapter.
 * getView reads portraits from DataManager.loadBitmap, adds face images to the content, and puts
 * clickable spans over quoted titles and over each <...> part. As a TaskQueueHandler, its process
 * step builds one queue entry from the video id held in ImageCache slot -1.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MessageItem;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.data.VkuUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * 功能描述: 展示用户数量消息列表实现类 包括消息列表中的视频列表
 */
public class MessageListAdapter extends BaseAdapter implements TaskQueueHandler {

    /**
     * Untyped Vector of MessageItem. Row positions index straight into it.
     */
    Vector messages = new Vector();
    Context context;
	private String mode; //消息类别：at(@) comment(评论) letter(私信) action(通知) 

	public MessageListAdapter(Context c) {
		context = c;
	}

	/**
	 * Takes the video id cached under key -1 and queues a refresh request for it.
	 * @param queue 待处理队列
	 * @param size 未使用
	 */
	@Override
	public void process(Queue queue, int size) {
		// Reads slot -1 and then sets it to null, so the stored id is taken once.
		String vid = (String) ImageCache.getInstance().getObject(-1);
		ImageCache.getInstance().putObject(-1, null);
		// Appends four entries in a fixed order: 3, an empty string, 0, then a one-item brief
		// list.
		queue.add(3);
		queue.add("");
		queue.add(0);

		// Only vid is set on the brief; its other fields keep their defaults.
		List<VideoBrief> videoBriefList = new ArrayList<VideoBrief>();
		VideoBrief videoBrief = new VideoBrief();
		videoBrief.vid = vid;
		videoBriefList.add(videoBrief);
		queue.add(videoBriefList);
	}

	public void clear() {
    	if (messages != null) 
    		messages.clear();
	}
	
	public void addMessages(Vector msgs) {
		// Items are appended, not replaced, so call clear first for a fresh list. Each added item
		// makes its own fetchTopics call, so a sender who appears twice is fetched twice.
		messages.addAll(msgs);
		for (Iterator i = msgs.iterator(); i.hasNext(); ) {
			MessageItem msg = (MessageItem) i.next();
			DataManager.getInstance().fetchTopics(msg.uid, msg.udomain, messageHandler, 0);
		}
	}
	
	
	/*****
	 * 设置当前消息列表所属模式
	 */
	public void setMode(String mode) {
		// getView calls mode.equals, so a mode must be set before the first row is drawn, or a
		// NullPointerException follows.
		this.mode = mode;
	}

	/**
	 * @param queue 待处理队列
	 */
	@Override
	public boolean isReady(Queue queue) {
		// Always false, whatever the queue holds.
		return false;
	}


	@Override
	public int getCount() {
		return (messages != null)?messages.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (messages != null)?messages.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Built with this adapter and passed to every fetchTopics call, so fetched topics reach a
	 * handler bound to this adapter.
	 */
	private Handler messageHandler = new RefreshHandler(this);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty list returns null instead of a row view.
		if (messages.size() == 0 ) 
			return null;
		
		// A row is inflated only when none is recycled. A recycled row keeps the previous row's
		// state, so visibility, listeners and colours below are set in both branches.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
		}
		
		if (messages != null && messages.size() > 0) {
			
			MessageItem msg = (MessageItem)messages.get(position);
			
			//portrait
            ImageView imgPortrait = (ImageView) convertView.findViewById(R.id.portrait);
            // The row position travels in the view tag, because the new listener is given only
            // this adapter.
            imgPortrait.setTag(Integer.valueOf(position));
            imgPortrait.setOnClickListener(new UserTagClickListener(this));
            // When loadBitmap returns null, the default small portrait is shown instead.
            Bitmap bitmap = DataManager.getInstance().loadBitmap(msg.uid, msg.udomain);
             if (bitmap != null)
            	imgPortrait.setImageBitmap(bitmap);
            else
            	imgPortrait.setImageResource(R.drawable.small_portrait_default);
            
            View messageArea = convertView.findViewById(R.id.message_area);
            View rightArrow = convertView.findViewById(R.id.img_right_arrow);
            // Only letter rows get a listener on the message area and a visible arrow. Other modes
            // clear the listener, so a recycled letter row does not keep it.
            if (mode.equals("letter")) {
	            /*****
	             * 点击私信，弹出私信对话框
	             */
	            messageArea.setOnClickListener(new PrivateMessageClickListener(this, msg));
	            rightArrow.setVisibility(View.VISIBLE);
            } else {
            	rightArrow.setVisibility(View.GONE);
            	messageArea.setOnClickListener(null);
            }

            TextView txtQuote = (TextView) convertView.findViewById(R.id.txt_quote);
            // The quote line is hidden for letter and action. For comment and at it shows only
            // when vid is non-empty. Any other mode leaves the recycled row's visibility
            // unchanged.
            if (mode.equals("letter") || mode.equals("action")) {
            	txtQuote.setVisibility(View.GONE);
            } else if (mode.equals("comment")) {
            	 txtQuote.setVisibility((msg.vid != null && msg.vid.length() > 0) ? View.VISIBLE : View.GONE);
            	 if (msg.vid != null && msg.vid.length() > 0) {// if need to quote
            		 /**
             		  * 将带有评论相关视频提示的字符串转化为spannableString
             		  */
            		 String strQuote = String.format(context.getString(R.string.msg_comment_quote_info), msg.vtitle);
                     // The span covers the first occurrence of vtitle. For example, if the text
                     // were "on Cats" and vtitle "Cats", start is 3 and the span covers 3 to 7.
                     int start = strQuote.indexOf(msg.vtitle);
                     SpannableString spannableString = new SpannableString(strQuote);
                     ClickableSpan clickableSpan = new RelatedVideoClickListener(this, msg);
                     spannableString.setSpan(clickableSpan, start, start + msg.vtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                     txtQuote.setText(spannableString);
                     txtQuote.setMovementMethod(LinkMovementMethod.getInstance());
            	 }
            }  else if (mode.equals("at")) {
            	txtQuote.setVisibility((msg.vid != null && msg.vid.length() > 0) ? View.VISIBLE : View.GONE);
            	if (msg.vid != null && msg.vid.length() > 0) {// if need to quote
            		/**
           		  	* 将带有点击提示的字符串转化为spannableString
           		  	*/
           		  	String strQuote = String.format(context.getString(R.string.msg_at_quote_info), msg.vunick, msg.vtitle);
                    // At rows get two spans: a VideoOpenClickListener over vtitle and a
                    // SpaceOpenClickListener over vunick. Each covers the first occurrence of its
                    // text.
                    int start = strQuote.indexOf(msg.vtitle);
                    SpannableString spannableString = new SpannableString(strQuote);
                    ClickableSpan cs = new VideoOpenClickListener(this, msg);
                    spannableString.setSpan(cs, start, start + msg.vtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    //点击用户名进入用户的空间
                    start = strQuote.indexOf(msg.vunick);
                    cs = new SpaceOpenClickListener(this, msg);
                    spannableString.setSpan(cs, start, start + msg.vunick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    txtQuote.setText(spannableString);
                    txtQuote.setMovementMethod(LinkMovementMethod.getInstance());
            	}
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.nickname);
            txtName.setText(msg.unick);
            // The nickname is orange only for letter rows with newNum above 0. Every other row is
            // set back to black, so recycled rows lose the colour.
            if (mode.equals("letter") && msg.newNum > 0) { //消息来自 私信 && 消息未读
            	txtName.setTextColor(context.getResources().getColor(R.color.orange));
            }
            else {
            	txtName.setTextColor(Color.BLACK);
            }
            TextView txtDate = (TextView) convertView.findViewById(R.id.date);
            String ago = VkuUtils.formatTimestamp(context, msg.time);
            txtDate.setText(ago);
			TextView text = (TextView)convertView.findViewById(R.id.txt_comment);
            // Face images and link spans are applied to the same SpannableString, so both end up
            // in one text.
            SpannableString js = new SpannableString(msg.content);
            VkuUtils.applyFaceImages(context, js);
            
            /**
             * 点击转化链接字符串进入视频播放界面
             */
            if (msg.typeIds != null && msg.typeIds.length > 0) {
	            // \S+? stops at whitespace, so a bracketed part containing a space is not matched.
	            // In "see <Cats> now" the match runs from 4 to 10, and title is "Cats" without the
	            // brackets.
	            Pattern pattern = Pattern.compile("<\\S+?>"); //匹配<开头到>结尾
	    		Matcher matcher = pattern.matcher(js);
	            while (matcher.find()) {
	            	CharSequence title = js.subSequence(matcher.start() + 1, matcher.end() - 1);
	    			ClickableSpan cs = new PlayVideoClickListener(this, msg, title);
	    			js.setSpan(cs, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    			// ClickableSpan needs LinkMovementMethod to receive taps. Here it is set only
	    			// when a match is found.
	    			text.setMovementMethod(LinkMovementMethod.getInstance());
	            }
            }
            // BufferType.SPANNABLE keeps the spans set above.
            text.setText(js, TextView.BufferType.SPANNABLE);
		}
		return convertView;
	}
}
