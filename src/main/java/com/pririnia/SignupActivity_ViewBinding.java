/*
 * Binds SignupActivity's five form fields (first and last name, email, password and its
 * confirmation) to their views by id, and nulls all five in unbind. Searching the decor view means
 * setContentView must come first. Each id is required, so a layout missing one throws during
 * construction. No listeners are set here.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPw = Utils.findRequiredViewAsType(source, R.id.etConfirmPw, "field 'etConfirmPw'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // Throws on a second unbind, since the first leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPw = null;
  }
}
