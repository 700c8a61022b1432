/*
 * Handles the reply to a message post made by SendMessageClickListener. It re-enables the send
 * button. On success it packs the sent text and a send time into a LocationInfo and posts that to
 * the messages handler as what 2.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.data.LocationInfo;
import com.mirovik.vku.api.ErrorCodeResponse5;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class PostCallback implements TransactionListener
{
    PostCallback(SendMessageClickListener sendmessageclicklistener, String s)
    {
        owner = sendmessageclicklistener;
        text = s;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        ErrorCodeResponse5 response = (ErrorCodeResponse5)transaction.getResponse();
        // Re-enabled before the code check, so any delivered response makes the send button clickable
        // again.
        owner.messages.sendButton.setClickable(true);
        if (response.errorCode == 0)
        {
            // LocationInfo serves only as a carrier here: valid is false, province holds the
            // message text and city the formatted time.
            LocationInfo locationinfo = new LocationInfo();
            locationinfo.valid = false;
            locationinfo.province = text;
            Date date = new Date();
            // The pattern has no year or seconds and uses the device's default locale and time
            // zone.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("MM-dd HH:mm");
            locationinfo.city = simpledateformat.format(date);
            // Transcript mode 2 is ListView's always-scroll mode, so the list moves to the newly
            // added entry.
            owner.messages.listView.setTranscriptMode(2);
            Message message = owner.messages.handler.obtainMessage();
            message.obj = locationinfo;
            message.what = 2;
            owner.messages.handler.sendMessage(message);
            return;
        }
        // Code 23101 reaches the handler as what 5; other nonzero codes only re-enable the button.
        if (response.errorCode == 23101)
            owner.messages.handler.sendEmptyMessage(5);
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
        owner.messages.sendButton.setClickable(true);
    }

    final SendMessageClickListener owner;
    final String text;
}
