package com.mirovik.video;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.mirovik.vku.view.TagItem;

/**
 * Share button of the publish screen: the networks in the order 1, 3, 2, 5 with a check mark on
 * those chosen (ChannelAdapter); a tap toggles one or binds it first (SnsBindDialogListener).
 */
class ShareDialog implements View.OnClickListener
{
    ShareDialog(VideoPublish videopublish)
    {
        publish = videopublish;
    }

    @Override
    public void onClick(View view)
    {
        Context context = publish.context;
        TagItem atagitem[] = {
            new TagItem(context.getString(R.string.share_sina_weibo), R.drawable.sns_sina_ico),
            new TagItem(context.getString(R.string.share_tencent_weibo), R.drawable.sns_qq_ico),
            new TagItem(context.getString(R.string.share_renren), R.drawable.sns_renren_ico),
            new TagItem(context.getString(R.string.share_163), R.drawable.sns_163_ico)
        };
        new AlertDialog.Builder(context).setTitle(R.string.dlg_title_share)
            .setAdapter(new ChannelAdapter(this, context, R.layout.share_channel_item, R.id.text1, atagitem, atagitem),
                new SnsBindDialogListener(this))
            .setNegativeButton(R.string.lb_cancel, new ShareDialogCancelListener(this)).show();
    }

    final VideoPublish publish;
}
