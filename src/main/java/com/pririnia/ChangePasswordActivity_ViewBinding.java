/*
 * Wires ChangePasswordActivity to its layout: the three password fields go into the activity's
 * fields, btUpdate calls update and ibBack calls onClick, through listeners that drop rapid repeat
 * taps. unbind nulls the fields and detaches both listeners. It may run only once, because after
 * it target is null and a further call throws.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewBtUpdate;

  private View viewIbBack;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    // One local serves both buttons, and each is saved to its own field before the local is
    // reassigned, or unbind could not reach the first button.
    View view;
    target.etCurrentPw = Utils.findRequiredViewAsType(source, R.id.etCurrentPw, "field 'etCurrentPw'", EditText.class);
    target.etNewPw = Utils.findRequiredViewAsType(source, R.id.etNewPw, "field 'etNewPw'", EditText.class);
    target.etConfirmNewPw = Utils.findRequiredViewAsType(source, R.id.etConfirmNewPw, "field 'etConfirmNewPw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btUpdate, "method 'update'");
    viewBtUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onClick'");
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrentPw = null;
    target.etNewPw = null;
    target.etConfirmNewPw = null;

    // Listeners are removed as well as fields nulled, since each view holds an anonymous listener
    // that refers to the activity.
    viewBtUpdate.setOnClickListener(null);
    viewBtUpdate = null;

    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
  }
}
