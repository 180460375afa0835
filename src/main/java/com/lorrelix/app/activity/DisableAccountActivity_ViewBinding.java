/*
 * Fills the annotated view fields of DisableAccountActivity by looking up each id under a root
 * view, and sets them back to null on unbind. The one-argument constructor uses the activity
 * window's decor view as the root. Each lookup is required and typed, so a missing id or a wrong
 * view class throws with the field name in the message.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class DisableAccountActivity_ViewBinding implements Unbinder {
  private DisableAccountActivity target;

  @UiThread
  public DisableAccountActivity_ViewBinding(DisableAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisableAccountActivity_ViewBinding(DisableAccountActivity target, View source) {
    this.target = target;

    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", TextView.class);
    target.ll_second = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'll_second'", LinearLayout.class);
    target.ll_first = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'll_first'", LinearLayout.class);
    target.iv_drop_down = Utils.findRequiredViewAsType(source, R.id.iv_drop_down, "field 'iv_drop_down'", ImageView.class);
    target.tv_first = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tv_first'", TextView.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisableAccountActivity target = this.target;
    // Unbinding is allowed only once, and a second call fails here because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the guard above catches any repeated call.
    this.target = null;

    target.bt_confirm = null;
    target.bt_cancel = null;
    target.ll_second = null;
    target.ll_first = null;
    target.iv_drop_down = null;
    target.tv_first = null;
    target.tv_second = null;
  }
}
