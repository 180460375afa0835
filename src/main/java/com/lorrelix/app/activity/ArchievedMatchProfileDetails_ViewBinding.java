/*
 * Wires thirteen views of the archived-match screen into ArchievedMatchProfileDetails fields so
 * onCreate can use them right after ButterKnife.bind, and sets them all to null on unbind. The
 * activity-only constructor delegates to the two-argument one with the window's decor view as the
 * root. Any missing id or mismatched view type stops binding with an exception naming the field.
 * unbind may run once, because the target reference is dropped first so later calls fail fast.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class ArchievedMatchProfileDetails_ViewBinding implements Unbinder {
  private ArchievedMatchProfileDetails target;

  @UiThread
  public ArchievedMatchProfileDetails_ViewBinding(ArchievedMatchProfileDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchievedMatchProfileDetails_ViewBinding(ArchievedMatchProfileDetails target, View source) {
    this.target = target;

    target.rv_profile_details = Utils.findRequiredViewAsType(source, R.id.rv_profile_details, "field 'rv_profile_details'", RecyclerView.class);
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.ll_profile_layout = Utils.findRequiredViewAsType(source, R.id.ll_profile_layout, "field 'll_profile_layout'", LinearLayout.class);
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
    target.iv_match_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_match_profile_pic, "field 'iv_match_profile_pic'", ImageView.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    // The field bt_delete is found under the layout id bt_next, and the activity relabels that
    // button at runtime, so changing the id or the label code affects the same view.
    target.bt_delete = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_delete'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.main_screen_top_toolbar = Utils.findRequiredViewAsType(source, R.id.main_screen_top_toolbar, "field 'main_screen_top_toolbar'", Toolbar.class);
    target.iv_app_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
    target.tv_meeting_place = Utils.findRequiredViewAsType(source, R.id.tv_meeting_place, "field 'tv_meeting_place'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_score_count = Utils.findRequiredViewAsType(source, R.id.tv_score_count, "field 'tv_score_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchievedMatchProfileDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null stops the activity from holding the view tree after unbind, so a
    // field added to the binding must be cleared here too.
    target.rv_profile_details = null;
    target.ll_back_layout = null;
    target.ll_profile_layout = null;
    target.iv_profile_image = null;
    target.iv_match_profile_pic = null;
    target.tv_tb_title = null;
    target.bt_delete = null;
    target.iv_back = null;
    target.main_screen_top_toolbar = null;
    target.iv_app_icon = null;
    target.tv_meeting_place = null;
    target.tv_username = null;
    target.tv_score_count = null;
  }
}
