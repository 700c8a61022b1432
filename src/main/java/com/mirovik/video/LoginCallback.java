/*
 * Completes the login lookup for VkuActivity. A returned user detail is cached and saved. Home
 * opens in every case: success, an empty reply or a failure.
 */
package com.mirovik.video;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.DetailResponse;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class LoginCallback implements TransactionListener
{
    LoginCallback(VkuActivity vkuactivity)
    {
        activity = vkuactivity;
    }

    @Override
    public void onTransactionDone(Transaction transaction)
    {
        DetailResponse detailresponse = (DetailResponse)transaction.getResponse();
        if (detailresponse != null && detailresponse.detail != null)
        {
            // The cache key is the hash of the string login_user, so readers must use the same
            // hash to find the detail.
            ImageCache.getInstance().putObject("login_user".hashCode(), detailresponse.detail);
            UserManager.saveUser(activity.getApplicationContext(), detailresponse.detail);
        }
        activity.openHome();
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int i)
    {
        activity.openHome();
    }

    final VkuActivity activity;
}
