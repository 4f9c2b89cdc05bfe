package com.weibo.ssosdk.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.weibo.ssosdk.oaid.OAIDException;

/**
 * Stand-in for the sign-in SDK's OAID service: the caller that asks a bound service for the id.
 */
public final class OAIDService {
    private OAIDService() {
    }

    public interface RemoteCaller {
        String callRemoteInterface(IBinder binder) throws OAIDException, RemoteException;
    }
}
