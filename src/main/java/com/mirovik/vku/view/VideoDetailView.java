/*
 * Builds and fills a video detail panel. The constructor inflates video_detail, finds its text
 * views and three buttons, and attaches click listeners that receive this view. bindDetail writes
 * the description and two counts, each a bold white 18dp number followed by a label, adds one
 * ranked row per user, and sets the hot-button state last. Fields such as lid, vid, type, handler
 * and userViews are package-visible, and the listener and callback classes here are constructed
 * with this instance.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;

import java.util.Vector;

public class VideoDetailView {
    private View root;
    private LinearLayout holder;
    VideoFlipper listener;
    private View hotButton;
    private View shareButton;
    private View seeButton;
    private TextView data1;
    private TextView data2;
    private TextView description;
    Context context;
    String lid;
    String vid;
    String type;
    /**
     * Created once per detail view, at construction.
     */
    Handler handler = new DetailHandler(this);
    /**
     * Set by bindDetail before any rows are added; addUserItem compares against it to find the
     * last row.
     */
    private int userCount;
    /**
     * Nothing here clears userViews or holder, so each bindDetail call appends its rows after any
     * existing ones.
     */
    Vector userViews;

    public View getView() {
        return root;
    }

    public void setListener(VideoFlipper flipper) {
        listener = flipper;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public VideoDetailView(Context context2) {
        super();
        context = context2;
        root = LayoutInflater.from(context2).inflate(R.layout.video_detail, null);
        holder = (LinearLayout)root.findViewById(R.id.view_holder);

        description = (TextView)root.findViewById(R.id.description);
        data1 = (TextView)root.findViewById(R.id.data1);
        data2 = (TextView)root.findViewById(R.id.data2);
        hotButton = root.findViewById(R.id.ishot);
        shareButton = root.findViewById(R.id.ishare);
        seeButton = root.findViewById(R.id.isee);

        hotButton.setOnClickListener(new PublishVideoClickListener(this));
        shareButton.setOnClickListener(new ShowLoginDialogClickListener(this));
        seeButton.setVisibility(View.VISIBLE);
        seeButton.setOnClickListener(new ClickTabClickListener(this));
        userViews = new Vector();
    }

    /**
     * -1 leaves the hot button as it is. 0 greys it out: unclickable, text 0xff696969 and image
     * alpha 100 out of 255. Other values change nothing, and both buttons become visible in every
     * case.
     */
    private void updateHotState(int state) {
        switch (state) {
            case -1:
                break;

            case 0:
                TextView text = (TextView)hotButton.findViewById(R.id.txt_ishot);
                ImageView img = (ImageView)hotButton.findViewById(R.id.img_ishot);
                hotButton.setClickable(false);
                text.setTextColor(0xff696969);
                img.setAlpha(100);
                break;
        }
        hotButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

    }
    /**
     * A null profile adds no row, though its index still counts toward the rank numbers of later
     * rows.
     */
    private void addUserItem(UserProfile meta, int count) {
        if (meta == null)
            return;
        if (userViews == null) {
            return;
        }
        View item = LayoutInflater.from(context).inflate(R.layout.video_detail_item, null);
        userViews.add(item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 5, 0);
        holder.addView(item, params);
        
        // the last item has no divider
        if(count == (userCount-1)){
        	ImageView imageButton = (ImageView) item.findViewById(R.id.img_divider);
        	imageButton.setVisibility(View.GONE);
        }
        if (item != null) {
            TextView detailIndex = (TextView) item.findViewById(R.id.user_index);
            // Ranks are 1-based: index 0 displays as lb_rank_head + 1 + lb_rank_tail.
            detailIndex.setText(context.getString(R.string.lb_rank_head) + (count + 1)
                    + context.getString(R.string.lb_rank_tail));

            TextView nickName = (TextView) item.findViewById(R.id.user_name);
            nickName.setText(meta.nickname);

            TextView videoCount = (TextView) item.findViewById(R.id.user_videos);
            videoCount.setText(context.getString(R.string.lb_video_count) + "\t"
                    + meta.videoCount);

            Integer index = count;
            String url = meta.getAvatarUrl(0);

            ImageView userIcon = (ImageView) item.findViewById(R.id.user_icon);
            // The uid tag gives SpaceClickListener the user behind the tapped icon.
            userIcon.setTag(meta.uid);
            userIcon.setOnClickListener(new SpaceClickListener(this));
            // Without an avatar url the default portrait is shown and no image request is made;
            // otherwise the row's position goes along with the request.
            if (url == null)
                userIcon.setImageResource(R.drawable.small_portrait_default);
            else {
                TransactionManager.getInstance().loadImageWithUrl("VideoShow", "bitmap", url,
                        null, index, new DetailImageCallback(this));
            }
        }
    }

    public void bindDetail(String description1, int viewCount, int countGood,
            UserProfile[] users, int flag) {
        // A null array returns before anything is written, so the description and counts keep
        // their previous text.
        if (users == null) {
            AppLog.debug("VideoDetail", "setup@@users is null");
            return;
        }
        userCount = users.length;
        description.setText(description1);

        // Example: viewCount 42 gives "42 " plus lb_user, and the spans cover indices 0 to 3, the
        // number and its trailing space; AbsoluteSizeSpan(18, true) means 18 dip.
        String vulue1 = viewCount + " ";
        SpannableStringBuilder strb1 = new SpannableStringBuilder(vulue1
                + context.getString(R.string.lb_user));
        strb1.setSpan(new StyleSpan(Typeface.BOLD), 0, vulue1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strb1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, vulue1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strb1.setSpan(new AbsoluteSizeSpan(18, true), 0, vulue1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        data1.setText(strb1);
        String vulue2 = countGood + " ";
        SpannableStringBuilder strb2 = new SpannableStringBuilder(vulue2
                + context.getString(R.string.lb_highlight));
        strb2.setSpan(new StyleSpan(Typeface.BOLD), 0, vulue2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strb2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, vulue2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strb2.setSpan(new AbsoluteSizeSpan(18, true), 0, vulue2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        data2.setText(strb2);        
        if (users != null) {
            for (int i = 0; i < users.length; i++) {
                addUserItem(users[i], i);
            }
        }
        // Runs after the rows, so the buttons become visible only once a non-null users array has
        // been bound.
        updateHotState(flag);
    }
}
