/*
 * Callback that receives the text of one incoming message as a string.
 */
package com.pririnia.appinterface;

public interface SmsListener {
    public void messageReceived(String messageText);
}
