// Stand-in for the push SDK's CloudPushService, a client of a push server that can't be had here. It
// keeps the service's state in memory: the device's id once registered, and the bound account.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;
    private String account;

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (deviceId == null) {
            callback.onFailed("NOT_REGISTERED", "the device is not registered");
        } else if (account == null || account.isEmpty()) {
            callback.onFailed("INVALID_ACCOUNT", "the account is empty");
        } else {
            this.account = account;
            callback.onSuccess(account);
        }
    }

    public void unbindAccount(CommonCallback callback) {
        if (account == null) {
            callback.onFailed("NOT_BOUND", "no account is bound");
        } else {
            callback.onSuccess(account);
            account = null;
        }
    }
}
