/*
 * Connects ProfileMainActivity's annotated view fields to views in a layout and later releases
 * them. The one-argument constructor searches the activity's whole decor view, while the
 * two-argument one searches any root it is given. Each field is looked up by id and type, and a
 * missing view or wrong type fails at once with an exception naming the field. unbind nulls all
 * twelve fields and the target, so a second call throws.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class ProfileMainActivity_ViewBinding implements Unbinder {
  private ProfileMainActivity target;

  @UiThread
  public ProfileMainActivity_ViewBinding(ProfileMainActivity target) {
    // Only works after setContentView, when the decor view already holds the inflated layout;
    // ButterKnife.bind in onCreate keeps that order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileMainActivity_ViewBinding(ProfileMainActivity target, View source) {
    this.target = target;

    target.ll_change_password = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'll_change_password'", LinearLayout.class);
    target.ll_disable_account = Utils.findRequiredViewAsType(source, R.id.ll_disable_account, "field 'll_disable_account'", LinearLayout.class);
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    target.rv_about_you = Utils.findRequiredViewAsType(source, R.id.rv_about_you, "field 'rv_about_you'", RecyclerView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.view_pager_profile = Utils.findRequiredViewAsType(source, R.id.view_pager_profile, "field 'view_pager_profile'", ViewPager.class);
    target.iv_profilepic = Utils.findRequiredViewAsType(source, R.id.iv_profilepic, "field 'iv_profilepic'", ImageView.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    // The toolbar field is bound to main_screen_top_toolbar; the quoted field name only appears in
    // error text.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_screen_top_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileMainActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_change_password = null;
    target.ll_disable_account = null;
    target.ll_back_layout = null;
    target.tv_tb_title = null;
    target.ll_camera = null;
    target.rv_about_you = null;
    target.tv_username = null;
    target.ll_edit = null;
    target.view_pager_profile = null;
    target.iv_profilepic = null;
    target.tabDots = null;
    target.toolbar = null;
  }
}
