/*
 * Binds OtpVerificationActivity's OTP field and submit button to their views by id, and unbind
 * sets both back to null. btSubmit is stored as a Button field with no listener attached here,
 * unlike the button bindings that call a method. Lookups need the content view set, and unbind may
 * run only once.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OtpVerificationActivity_ViewBinding implements Unbinder {
  private OtpVerificationActivity target;

  @UiThread
  public OtpVerificationActivity_ViewBinding(OtpVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtpVerificationActivity_ViewBinding(OtpVerificationActivity target, View source) {
    this.target = target;

    target.etOtp = Utils.findRequiredViewAsType(source, R.id.etOtp, "field 'etOtp'", EditText.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.btSubmit, "field 'btSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtpVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOtp = null;
    target.btSubmit = null;
  }
}
