/*
 * Background task for VkuMessageService that clears DataManager's shared data, logs start and
 * stop, then stops the service.
 */
package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.DataManager;

class ServiceRunnable implements Runnable
{
    ServiceRunnable(VkuMessageService vkumessageservice)
    {
        service = vkumessageservice;
    }

    @Override
    public void run()
    {
        AppLog.debug("VkuMessageService", "service start");
        DataManager.getInstance().clear();
        AppLog.debug("VkuMessageService", "service stop");
        // The service is stopped only after the clear has completed.
        service.stopSelf();
    }

    final VkuMessageService service;
}
