/*
 * Binder tied to a VkuMessageService; each transaction goes straight to Binder's default
 * onTransact, so no transaction codes of its own are handled.
 */
package com.mirovik.video;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceBinder extends Binder
{
    ServiceBinder(VkuMessageService vkumessageservice)
    {
        service = vkumessageservice;
    }

    @Override
    protected boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        return super.onTransact(i, parcel, parcel1, j);
    }

    final VkuMessageService service;
}
