/*
 * Callback for an asynchronous result, delivering either a data string or an error string.
 */
package com.syvinor.market.third.interfaces;

public interface OnResultListener {
    void onSuccess(String data);

    void onError(String error);
}
