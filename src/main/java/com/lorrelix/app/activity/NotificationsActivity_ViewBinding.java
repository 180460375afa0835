/*
 * Fills each view field of NotificationsActivity from its view tree, and clears those fields again
 * on unbind. The one-argument constructor uses the window's decor view as the root, so the
 * activity's content view must be set first. Each lookup is required and typed, so a missing id or
 * a view of another type stops binding with an exception. Unbind may run only once per binding.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // The decor view holds the content view only after setContentView, so this constructor must
    // come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or its view is not a LinearLayout; the message names the field so
    // the failing binding can be found.
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.bt_date_yes = Utils.findRequiredViewAsType(source, R.id.bt_date_yes, "field 'bt_date_yes'", TextView.class);
    target.ll_profile_layout = Utils.findRequiredViewAsType(source, R.id.ll_profile_layout, "field 'll_profile_layout'", LinearLayout.class);
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
    target.ll_notifications = Utils.findRequiredViewAsType(source, R.id.ll_notifications, "field 'll_notifications'", LinearLayout.class);
    target.tv_no_list = Utils.findRequiredViewAsType(source, R.id.tv_no_list, "field 'tv_no_list'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw rather than null the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views after unbind.
    target.ll_back_layout = null;
    target.tv_tb_title = null;
    target.bt_date_yes = null;
    target.ll_profile_layout = null;
    target.iv_profile_image = null;
    target.ll_notifications = null;
    target.tv_no_list = null;
  }
}
