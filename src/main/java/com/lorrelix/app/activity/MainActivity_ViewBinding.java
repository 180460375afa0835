/*
 * Binds seven views of the MainActivity layout to the activity's fields by id, and sets them back
 * to null on unbind, following the Butter Knife Unbinder contract. The one-argument constructor
 * searches the window's decor view, while the two-argument one searches any root it is given.
 * findRequiredViewAsType fails, naming the quoted field, when an id is missing or has the wrong
 * type. unbind may run only once per binding.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching the decor view covers the whole window, so setContentView must already have run
    // when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.ll_add_new = Utils.findRequiredViewAsType(source, R.id.ll_add_new, "field 'll_add_new'", LinearLayout.class);
    target.ll_grid = Utils.findRequiredViewAsType(source, R.id.ll_grid, "field 'll_grid'", LinearLayout.class);
    target.gv_dashboard = Utils.findRequiredViewAsType(source, R.id.gv_dashboard, "field 'gv_dashboard'", RecyclerView.class);
    target.ll_profile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'll_profile'", LinearLayout.class);
    // Here the id profile_image fills the field iv_profile_image. The quoted text names the field,
    // not the id.
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'iv_profile_image'", ImageView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_add_new = null;
    target.ll_grid = null;
    target.gv_dashboard = null;
    target.ll_profile = null;
    target.iv_profile_image = null;
    target.swipe_refresh_layout = null;
    target.ll_root = null;
  }
}
