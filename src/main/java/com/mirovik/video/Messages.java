/*
 * Shows a conversation with one user, named by the "uid" and "udomain" extras, and keeps it
 * current. onCreate builds the list, input field and emoji grid, asks for the first page of
 * letters, loads both avatars and registers a MessageObserver for new-letter events.
 * MessageHandler turns whatever arrives in msg.obj into adapter rows and refreshes the list.
 * MessageObserver reads the id of the last row so that its follow-up fetch starts after it. The
 * listener is unregistered on a Back key-up and again in onDestroy.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.GetLetterRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.MessageAdapter;
import com.mirovik.vku.api.CommentInfo;
import com.mirovik.vku.api.NewMsgCount;
import com.mirovik.vku.api.ResultCallback;
import com.mirovik.vku.api.UpdatesResponse;
import com.mirovik.vku.data.LocationInfo;
import java.text.SimpleDateFormat;

public class Messages extends Activity {

	/**
	 * Kept in a field so the same instance that onCreate registers with DataManager can later be
	 * unregistered.
	 */
	private com.mirovik.vku.api.ResultCallback messageListener;
	
	/**
	 * Called from both onKeyUp and onDestroy, so after a Back press it can run twice for the same
	 * listener.
	 */
	final void removeListener() {
		DataManager.getInstance().unregisterNewMsgListener(messageListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView and its layout set after it,
        // because Android rejects a feature request once content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.messages);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
                R.layout.titlebar);

        Intent intent = getIntent();
        userId = intent.getStringExtra("uid");
        // Falls back to -1 when the extra is absent, and that value then selects the bundled
        // default avatar for the other user below.
        domainId = intent.getIntExtra("udomain", -1);
        TextView tvTitle = (TextView)findViewById(R.id.mid_titlebar);
        tvTitle.setText(intent.getStringExtra("title"));
        
        TextView tvBackto = (TextView)findViewById(R.id.left_titlebar);
        tvBackto.setText(intent.getStringExtra("backto"));
        tvBackto.setVisibility(View.VISIBLE);
        tvBackto.setOnClickListener(new MessagesCloseListener(this));
        
        listView = (ListView) findViewById(R.id.message_list);
        // A zero cache colour hint keeps the list from painting a solid background behind rows
        // while it scrolls.
        listView.setCacheColorHint(0);
        
        messageAdapter = new MessageAdapter(this);
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_header, null);
        headerView.setOnClickListener(new MessageReplyClickListener(this));
        // The header is added before setAdapter, as older Android versions require; MessageHandler
        // code 1 removes it later.
        listView.addHeaderView(headerView);
        listView.setAdapter(messageAdapter);
        
        inputField = (EditText) findViewById(R.id.edit);
        inputField.setOnClickListener(new HideEmojiClickListener(this));
        inputField.setOnFocusChangeListener(new EmojiFocusListener(this));
        
        faceGrid = (GridView) findViewById(R.id.face_grid);
        faceGrid.setAdapter(new FaceAdapter(this));
        
        faceButton = (ImageView) findViewById(R.id.face);
        faceButton.setOnClickListener(new EmojiToggleListener(this));
        
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        
     // Get message list
        GetLetterRequest req = new GetLetterRequest();
        // Offset 0 and count 10 ask for one page of ten letters; MessageObserver later fetches by
        // minId rather than by offset.
        req.cuid = UserManager.getUserId();
        req.uid = userId;
        req.offset = 0;
        req.count = 10;

        TransactionManager.getInstance().execute2(req, new MessageListCallback(this));
        
        // Get avatars for self and other
        UserProfile self = new UserProfile();
        self.uid = UserManager.getUserId();
        self.domain = UserManager.getCurrentUser().domain;
        // Domain -1 uses the bundled portrait without a network load. Self fills the second slot of
        // setAvatars and the other user fills the first, matching the Left and Right callbacks.
        if (self.domain == -1) {
        	messageAdapter.setAvatars(null, BitmapFactory.decodeResource(getResources(), R.drawable.small_portrait_default));
        	messageAdapter.notifyDataSetChanged();
        } else {
        	String urlStr = self.getAvatarUrl(1);
        	TransactionManager.getInstance().loadImage(urlStr, null, null, new MessageLeftBitmapCallback(this));

        }
        
        UserProfile other = new UserProfile();
        other.uid = userId;
        other.domain = domainId;
        if (other.domain == -1) {
        	messageAdapter.setAvatars(BitmapFactory.decodeResource(getResources(), R.drawable.small_portrait_default), null);
        	messageAdapter.notifyDataSetChanged();
        } else {
        	String urlStr = other.getAvatarUrl(1);
        	TransactionManager.getInstance().loadImage(urlStr, null, null, new MessageRightBitmapCallback(this));
        }
        
        // Listen to new message incoming
        messageListener = new MessageObserver(this);
        // Registered last, once the adapter exists, because MessageObserver reads the adapter's
        // rows when it fires.
        DataManager.getInstance().registerNewMsgListener(messageListener);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Unregisters before super handles the key, which by default finishes the activity.
			removeListener();
	    }
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// Each return to the screen starts with the emoji grid closed.
		if (faceGrid.getVisibility() == View.VISIBLE) {
			faceGrid.setVisibility(View.GONE);
		}
		
		// report status
		AnalyticsManager.getInstance(getApplicationContext()).onAppEnterForeground();
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		AppLog.debug("Messages", "onStop");
		
		// report background
		AnalyticsManager.getInstance(getApplicationContext()).onAppEnterBackground();
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		removeListener();
		super.onDestroy();
	}
		
	/**
	 * Built during construction on the thread that creates the activity, so handleMessage runs on
	 * that thread's looper, which is the UI thread.
	 */
	Handler handler = new MessageHandler(this);

    ListView listView;
    EditText inputField;
    ImageView faceButton;
    GridView faceGrid;
    View sendButton;
    MessageAdapter messageAdapter;
    View headerView;
	
	String userId;
	private int domainId;
}

/**
 * Applies the conversation's updates on the UI thread. Rows are LocationInfo: valid for a received
 * message, province the text, city the "MM-dd HH:mm" time and district the message id.
 */
class MessageHandler extends Handler {
    final Messages messages;

    MessageHandler(Messages messages) {
        this.messages = messages;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 drops the header, 2 appends one ready-made row and empties the input, 3 appends a
        // batch, 4 inserts a batch by position, and 5 shows a refusal toast; any other code only
        // refreshes the list.
        switch (msg.what) {
        case 1:
            // No older messages: the header that loads them goes.
            messages.listView.removeHeaderView(messages.headerView);
            break;
        case 2:
            // Unlike codes 3 and 4, code 2 carries a LocationInfo that is already built, so no
            // conversion is needed.
            messages.messageAdapter.addMessage((LocationInfo) msg.obj);
            messages.inputField.setText("");
            break;
        case 3:
        case 4:
            CommentInfo[] contents = ((UpdatesResponse) msg.obj).contents;
            // A null contents array adds nothing, but the list is still refreshed after the
            // switch.
            for (int i = 0; contents != null && i < contents.length; i++) {
                LocationInfo info = new LocationInfo();
                info.valid = messages.userId.equals(contents[i].uid);
                info.province = contents[i].msg;
                // A null time leaves the time field empty; otherwise a moment on 5 March at 14:07
                // becomes "03-05 14:07".
                info.city = contents[i].time == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(contents[i].time);
                info.district = contents[i].id;
                // Code 4 passes positions 0, 1 and 2 in turn for a batch of three, in the batch's
                // own order.
                if (msg.what == 3)
                    messages.messageAdapter.addMessage(info);
                else
                    messages.messageAdapter.insertMessage(i, info);
            }
            break;
        case 5:
            Toast.makeText(messages, R.string.tip_msg_refused, Toast.LENGTH_SHORT).show();
            // Returns rather than breaking, since the toast leaves the adapter unchanged and needs
            // no refresh.
            return;
        }
        messages.messageAdapter.notifyDataSetChanged();
    }
}

/**
 * On new letters, fetches those after the last one shown into the conversation.
 */
class MessageObserver implements ResultCallback {
    final Messages messages;

    MessageObserver(Messages messages) {
        this.messages = messages;
    }

    @Override
    public void onResult(NewMsgCount count) {
        // A null count, or a letter count of zero or less, is ignored; any positive count only
        // triggers a fetch, which still asks for at most ten.
        if (count == null || count.getLetterNum() <= 0)
            return;
        GetLetterRequest req = new GetLetterRequest();
        req.cuid = UserManager.getUserId();
        req.uid = messages.userId;
        req.count = 10;
        // Worked example: with five rows, last is 4 and minId becomes row 4's message id; with no
        // rows, last is -1 and minId is left unset.
        int last = messages.messageAdapter.getCount() - 1;
        if (last >= 0)
            req.minId = ((LocationInfo) messages.messageAdapter.getItem(last)).district;
        TransactionManager.getInstance().execute2(req, new NewMessagesCallback(this));
    }
}
