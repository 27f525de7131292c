/*
 * Attaches HomeActivity's view fields to the views with matching ids under a root view, and
 * detaches them again in unbind. The one-argument constructor uses the activity window's decor
 * view as that root. unbind then sets every field it assigned back to null.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards; unbind uses this to spot a
   * repeated call.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has the wrong class, and the
    // quoted field name goes into that error, so a layout change fails here.
    target.llPickAddress = Utils.findRequiredViewAsType(source, R.id.llPickAddress, "field 'llPickAddress'", LinearLayout.class);
    target.cvDropoff = Utils.findRequiredViewAsType(source, R.id.cvDropoff, "field 'cvDropoff'", CardView.class);
    target.tvPickup = Utils.findRequiredViewAsType(source, R.id.tvPickup, "field 'tvPickup'", TextView.class);
    target.tvDropoff = Utils.findRequiredViewAsType(source, R.id.tvDropoff, "field 'tvDropoff'", TextView.class);
    target.cvFare = Utils.findRequiredViewAsType(source, R.id.cvFare, "field 'cvFare'", CardView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tvFare, "field 'tvFare'", TextView.class);
    target.llCash = Utils.findRequiredViewAsType(source, R.id.llCash, "field 'llCash'", LinearLayout.class);
    target.llSelectAngel = Utils.findRequiredViewAsType(source, R.id.llSelectAngel, "field 'llSelectAngel'", LinearLayout.class);
    target.ivCash = Utils.findRequiredViewAsType(source, R.id.ivCash, "field 'ivCash'", ImageView.class);
    target.ivAngel = Utils.findRequiredViewAsType(source, R.id.ivAngel, "field 'ivAngel'", ImageView.class);
    target.tvSelectAngel = Utils.findRequiredViewAsType(source, R.id.tvSelectAngel, "field 'tvSelectAngel'", TextView.class);
    target.btBookCab = Utils.findRequiredViewAsType(source, R.id.btBookCab, "field 'btBookCab'", Button.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
    target.tvBottomMsg = Utils.findRequiredViewAsType(source, R.id.tvBottomMsg, "field 'tvBottomMsg'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.ivDp = Utils.findRequiredViewAsType(source, R.id.ivDp, "field 'ivDp'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.btCall = Utils.findRequiredViewAsType(source, R.id.btCall, "field 'btCall'", Button.class);
    target.ivArrowDriver = Utils.findRequiredViewAsType(source, R.id.ivArrowDriver, "field 'ivArrowDriver'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the activity.
    this.target = null;

    // Nulling each field drops the activity's references to its views; the views must not be used
    // after this.
    target.llPickAddress = null;
    target.cvDropoff = null;
    target.tvPickup = null;
    target.tvDropoff = null;
    target.cvFare = null;
    target.tvFare = null;
    target.llCash = null;
    target.llSelectAngel = null;
    target.ivCash = null;
    target.ivAngel = null;
    target.tvSelectAngel = null;
    target.btBookCab = null;
    target.tvCash = null;
    target.tvBottomMsg = null;
    target.tvUserName = null;
    target.ivDp = null;
    target.ivLocation = null;
    target.btCall = null;
    target.ivArrowDriver = null;
  }
}
