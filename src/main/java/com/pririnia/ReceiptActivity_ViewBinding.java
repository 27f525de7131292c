/*
 * Connects ReceiptActivity's tvFare and tvPaymentOption fields to their views and routes clicks on
 * btContinue to its onClick. It keeps the button so unbind can detach the listener and clear the
 * fields. The lookups are the required kind, which fail during construction when an id is absent.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReceiptActivity_ViewBinding implements Unbinder {
  private ReceiptActivity target;

  private View view2131624182;

  @UiThread
  public ReceiptActivity_ViewBinding(ReceiptActivity target) {
    // The window's decor view is the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptActivity_ViewBinding(final ReceiptActivity target, View source) {
    this.target = target;

    View view;
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tvFare, "field 'tvFare'", TextView.class);
    target.tvPaymentOption = Utils.findRequiredViewAsType(source, R.id.tvPaymentOption, "field 'tvPaymentOption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btContinue, "method 'onClick'");
    view2131624182 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap opens the
    // first tip dialog only once.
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
    ReceiptActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFare = null;
    target.tvPaymentOption = null;

    view2131624182.setOnClickListener(null);
    view2131624182 = null;
  }
}
