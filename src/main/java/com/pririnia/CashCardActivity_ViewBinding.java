/*
 * Binds the five views CashCardActivity uses by id and clears them again in unbind. The
 * one-argument constructor searches the activity's window decor view. findRequiredViewAsType
 * throws when an id is missing or has the wrong view type.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CashCardActivity_ViewBinding implements Unbinder {
  private CashCardActivity target;

  @UiThread
  public CashCardActivity_ViewBinding(CashCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashCardActivity_ViewBinding(CashCardActivity target, View source) {
    this.target = target;

    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", TextView.class);
    target.rbCash = Utils.findRequiredViewAsType(source, R.id.rbCash, "field 'rbCash'", RadioButton.class);
    target.rbCreditCard = Utils.findRequiredViewAsType(source, R.id.rbCreditCard, "field 'rbCreditCard'", RadioButton.class);
    target.llCash = Utils.findRequiredViewAsType(source, R.id.llCash, "field 'llCash'", LinearLayout.class);
    target.llCreditCard = Utils.findRequiredViewAsType(source, R.id.llCreditCard, "field 'llCreditCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashCardActivity target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNumber = null;
    target.rbCash = null;
    target.rbCreditCard = null;
    target.llCash = null;
    target.llCreditCard = null;
  }
}
