// Stand-in for the Mobile Ads SDK's settings service interface.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface diw {
    /** setAdapterCreator */
    void a(ld creator) throws RemoteException;

    /** initialize */
    void a() throws RemoteException;

    /** start with the app id and a completion callback */
    void a(String appId, ObjectWrapper callback) throws RemoteException;
}
