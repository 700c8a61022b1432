/*
 * Renders the share-channel rows of a ShareDialog. Each row takes its icon and label from the
 * channels array and a check mark showing whether that channel is chosen on the owner's publish
 * object. The check also depends on stored SNS info. A chosen channel with no info is removed from
 * the publish selection while its row is drawn, so getView changes state as well as drawing.
 */
package com.mirovik.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.TagItem;

class ChannelAdapter extends ArrayAdapter
{
    ChannelAdapter(ShareDialog shareDialog, Context context, int resource, int textViewResourceId, TagItem rows[], 
            TagItem channels[])
    {
        // The rows array sets the adapter's count and base text; the channels array must be at
        // least as long, since getView indexes it by the same position.
        super(context, resource, textViewResourceId, rows);
        owner = shareDialog;
        items = channels;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        int l;
        View view1 = super.getView(i, view, viewgroup);
        TextView textview = (TextView)view1.findViewById(R.id.text1);
        Resources resources = owner.publish.context.getResources();
        textview.setCompoundDrawablesWithIntrinsicBounds(items[i].id, 0, 0, 0);
        // Padding is 5 dp converted to pixels and rounded: at density 2.0 it is (int)(0.5 + 10) =
        // 10.
        textview.setCompoundDrawablePadding((int)(0.5F + 5F * resources.getDisplayMetrics().density));
        textview.setText(items[i].label);
        ImageView imageview = (ImageView)view1.findViewById(R.id.check);
        TextPair textpair = null;
        int j = 0;
        // Positions 0 to 3 map to SNS ids 1, 3, 2 and 5; any other position gets id 0 and no SNS
        // info.
        switch (i)
        {
        default:
            j = 0;
            break;

        case 0: // '\0'
            j = 1;
            textpair = UserManager.getSnsInfo(owner.publish.context, 1);
            break;

        case 1: // '\001'
            j = 3;
            textpair = UserManager.getSnsInfo(owner.publish.context, 3);
            break;

        case 2: // '\002'
            j = 2;
            textpair = UserManager.getSnsInfo(owner.publish.context, 2);
            break;

        case 3: // '\003'
            j = 5;
            textpair = UserManager.getSnsInfo(owner.publish.context, 5);
            break;
        }
        // A chosen share with no SNS info is dropped and shown unchecked; the check is hidden but
        // keeps its space.
        if (owner.publish.hasShare(j))
        {
            if (textpair != null)
            {
                imageview.setVisibility(View.VISIBLE);
                return view1;
            }
            owner.publish.removeShare(j);
            imageview.setVisibility(View.INVISIBLE);
            return view1;
        }
        l = View.INVISIBLE;
        imageview.setVisibility(l);
        return view1;
    }

    final TagItem items[];
    final ShareDialog owner;
}
