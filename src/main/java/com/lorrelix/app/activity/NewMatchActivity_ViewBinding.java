/*
 * Connects NewMatchActivity's view fields to views in its layout through ButterKnife and clears
 * them again. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given view. Each lookup fails at binding time if the id is missing or the view
 * has another type, naming the field in the message. unbind may run only once: it sets every bound
 * field back to null and throws on a second call.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class NewMatchActivity_ViewBinding implements Unbinder {
  private NewMatchActivity target;

  /**
   * Binds against the whole window, so the activity's content view must be set before this is
   * built.
   */
  @UiThread
  public NewMatchActivity_ViewBinding(NewMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMatchActivity_ViewBinding(NewMatchActivity target, View source) {
    this.target = target;

    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.rv_profile_details = Utils.findRequiredViewAsType(source, R.id.rv_profile_details, "field 'rv_profile_details'", RecyclerView.class);
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_next'", Button.class);
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.tv_meeting_place = Utils.findRequiredViewAsType(source, R.id.tv_meeting_place, "field 'tv_meeting_place'", TextView.class);
    target.iv_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'iv_profile_pic'", ImageView.class);
    target.iv_edit_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_edit_profile_pic, "field 'iv_edit_profile_pic'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    target.vp_profile = Utils.findRequiredViewAsType(source, R.id.vp_profile, "field 'vp_profile'", ViewPager.class);
    target.ll_dating_count = Utils.findRequiredViewAsType(source, R.id.ll_dating_count, "field 'll_dating_count'", LinearLayout.class);
    target.ll_dh_button = Utils.findRequiredViewAsType(source, R.id.ll_dh_button, "field 'll_dh_button'", LinearLayout.class);
    target.bt_dating_history = Utils.findRequiredViewAsType(source, R.id.bt_dating_history, "field 'bt_dating_history'", Button.class);
    target.iv_app_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
    target.tv_score_count = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'tv_score_count'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The toolbar field is bound from the main_screen_top_toolbar id, not from an id matching its
    // name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_screen_top_toolbar, "field 'toolbar'", Toolbar.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.pb_photos = Utils.findRequiredViewAsType(source, R.id.pb_photos, "field 'pb_photos'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMatchActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above so the activity no longer holds these views; any field added
    // to the binding needs a matching line here.
    target.tv_tb_title = null;
    target.rv_profile_details = null;
    target.bt_next = null;
    target.ll_back_layout = null;
    target.ll_edit = null;
    target.iv_edit = null;
    target.tv_meeting_place = null;
    target.iv_profile_pic = null;
    target.iv_edit_profile_pic = null;
    target.et_username = null;
    target.ll_camera = null;
    target.vp_profile = null;
    target.ll_dating_count = null;
    target.ll_dh_button = null;
    target.bt_dating_history = null;
    target.iv_app_icon = null;
    target.tv_score_count = null;
    target.scrollView = null;
    target.toolbar = null;
    target.ll_main = null;
    target.pb_photos = null;
  }
}
