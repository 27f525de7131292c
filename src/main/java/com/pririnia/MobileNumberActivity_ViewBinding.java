/*
 * Binds MobileNumberActivity's country code and phone number fields to their views by id and
 * clears them in unbind. Lookups start from the decor view unless a root is given, so they need
 * the content view already set. unbind may run only once; a second call throws.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MobileNumberActivity_ViewBinding implements Unbinder {
  private MobileNumberActivity target;

  @UiThread
  public MobileNumberActivity_ViewBinding(MobileNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileNumberActivity_ViewBinding(MobileNumberActivity target, View source) {
    this.target = target;

    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileNumberActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCountryCode = null;
    target.etPhoneNumber = null;
  }
}
