// Stand-in for the SmsVerifyCatcher library (com.stfalcon.smsverifycatcher), written for this app
// from its callers; it is not that library's code.
package com.stfalcon.smsverifycatcher;

/**
 * Receives the text of an incoming SMS.
 */
public interface OnSmsCatchListener<T> {
    void onSmsCatch(T message);
}
