/*
 * Binds the views of MyIdealMatchMainActivity for ButterKnife. The constructor looks up each
 * required view by id in the given root and writes it into the matching field of the activity.
 * unbind clears those fields and the stored target, so a second call throws IllegalStateException.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class MyIdealMatchMainActivity_ViewBinding implements Unbinder {
  private MyIdealMatchMainActivity target;

  @UiThread
  public MyIdealMatchMainActivity_ViewBinding(MyIdealMatchMainActivity target) {
    // With no root given, views are looked up in the window's decor view, which covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIdealMatchMainActivity_ViewBinding(MyIdealMatchMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has a different type, and the quoted
    // field name identifies the field in that error.
    target.rv_ideal_match = Utils.findRequiredViewAsType(source, R.id.rv_ideal_match, "field 'rv_ideal_match'", RecyclerView.class);
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.ll_profile_layout = Utils.findRequiredViewAsType(source, R.id.ll_profile_layout, "field 'll_profile_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.ll_edit_ideal_match = Utils.findRequiredViewAsType(source, R.id.ll_edit_ideal_match, "field 'll_edit_ideal_match'", LinearLayout.class);
    target.iv_edit_ideal_match = Utils.findRequiredViewAsType(source, R.id.iv_edit_ideal_match, "field 'iv_edit_ideal_match'", ImageView.class);
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIdealMatchMainActivity target = this.target;
    // The target is cleared before the fields, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ideal_match = null;
    target.ll_back_layout = null;
    target.ll_profile_layout = null;
    target.tv_tb_title = null;
    target.ll_edit_ideal_match = null;
    target.iv_edit_ideal_match = null;
    target.iv_profile_image = null;
  }
}
