/*
 * Connects ProfileOverviewActivity's ten view fields to views found by id and type, either in the
 * activity's decor view or in a given root. A missing view or wrong type throws at bind time,
 * naming the field. unbind nulls every field and the target so the views can be released, and a
 * second unbind throws.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class ProfileOverviewActivity_ViewBinding implements Unbinder {
  private ProfileOverviewActivity target;

  @UiThread
  public ProfileOverviewActivity_ViewBinding(ProfileOverviewActivity target) {
    // Searches the whole window, so it must run after the activity has set its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileOverviewActivity_ViewBinding(ProfileOverviewActivity target, View source) {
    this.target = target;

    target.rv_about_you = Utils.findRequiredViewAsType(source, R.id.rv_about_you, "field 'rv_about_you'", RecyclerView.class);
    target.rv_ideal_match = Utils.findRequiredViewAsType(source, R.id.rv_ideal_match, "field 'rv_ideal_match'", RecyclerView.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_next'", Button.class);
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.ll_edit_ideal_match = Utils.findRequiredViewAsType(source, R.id.ll_edit_ideal_match, "field 'll_edit_ideal_match'", LinearLayout.class);
    // iv_edit is looked up under iv_whole_edit; the quoted name only labels errors.
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_whole_edit, "field 'iv_edit'", ImageView.class);
    target.iv_edit_ideal_match = Utils.findRequiredViewAsType(source, R.id.iv_edit_ideal_match, "field 'iv_edit_ideal_match'", ImageView.class);
    // Must be a NestedScrollView in the layout, or the type check throws.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileOverviewActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_about_you = null;
    target.rv_ideal_match = null;
    target.tv_tb_title = null;
    target.bt_next = null;
    target.ll_back_layout = null;
    target.ll_edit = null;
    target.ll_edit_ideal_match = null;
    target.iv_edit = null;
    target.iv_edit_ideal_match = null;
    target.scrollview = null;
  }
}
