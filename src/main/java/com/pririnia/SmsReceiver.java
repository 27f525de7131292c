/*
 * Receives incoming SMS broadcasts and passes a six-digit code from one sender's messages to
 * whichever SmsListener was bound last. The listener lives in a static field shared by every
 * receiver instance and is set through bindListener. OtpVerificationActivity binds one that writes
 * the code into its input field.
 */
package com.pririnia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.pririnia.appinterface.SmsListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Static with a single slot: each bindListener call replaces the previous listener, which
     * stays bound until replaced.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        Object[] pdus = (Object[]) data.get("pdus");
        // Each PDU is decoded and matched on its own.
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String sender = smsMessage.getDisplayOriginatingAddress();

            try{
                //Pass on the text to our listener.
                //Only messages from the OTP provider are accepted.
                if (sender.equals("59040"))
                {
                    String messageBody = smsMessage.getMessageBody();
                    String messageText;

                    // The leading group can match empty, so the first six consecutive digits
                    // anywhere in the body match. "Code 123456 expires" yields "123456", and
                    // "1234567" yields "123456".
                    Pattern pattern = Pattern.compile("(|^)\\d{6}");
                    Matcher matcher = pattern.matcher(messageBody);

                    if (matcher.find())
                    {
                        messageText =  matcher.group(0);
                        mListener.messageReceived(messageText);
                    }
                }
            }catch(Exception e){
                Log.e("Incoming SMS", "OTP error");
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
