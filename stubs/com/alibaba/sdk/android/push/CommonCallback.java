// Stand-in for the push SDK's CommonCallback: the outcome of a call to the push service.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
