/*
 * Wires AngelListActivity to its layout: the constructor looks up the RecyclerView and the back
 * button by id, stores the list in the activity's field and makes the button call onClick, and
 * unbind undoes both. The one-argument form searches the window's decor view, so setContentView
 * must run before it.
 */
package com.pririnia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AngelListActivity_ViewBinding implements Unbinder {
  private AngelListActivity target;

  /**
   * Held so that unbind can remove the click listener it set on this view.
   */
  private View viewIbBack;

  @UiThread
  public AngelListActivity_ViewBinding(AngelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AngelListActivity_ViewBinding(final AngelListActivity target, View source) {
    this.target = target;

    View view;
    target.rvAngelList = Utils.findRequiredViewAsType(source, R.id.rvAngelList, "field 'rvAngelList'", RecyclerView.class);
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
    AngelListActivity target = this.target;
    // Clearing target on the first unbind is what makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAngelList = null;

    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
  }
}
