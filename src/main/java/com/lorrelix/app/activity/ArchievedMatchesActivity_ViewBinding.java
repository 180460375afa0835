/*
 * Fills the activity's view fields. The constructor looks up each view by id under a root view,
 * which defaults to the window's decor view, and casts it to the field's type. unbind clears every
 * field again and can run only once.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class ArchievedMatchesActivity_ViewBinding implements Unbinder {
  private ArchievedMatchesActivity target;

  @UiThread
  public ArchievedMatchesActivity_ViewBinding(ArchievedMatchesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchievedMatchesActivity_ViewBinding(ArchievedMatchesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // field name is used to describe the field in that error.
    target.rv_archieved_matches = Utils.findRequiredViewAsType(source, R.id.rv_archieved_matches, "field 'rv_archieved_matches'", RecyclerView.class);
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
    target.tv_select_match = Utils.findRequiredViewAsType(source, R.id.tv_select_match, "field 'tv_select_match'", TextView.class);
    target.tv_unarchieve = Utils.findRequiredViewAsType(source, R.id.tv_unarchieve, "field 'tv_unarchieve'", TextView.class);
    target.ll_profile_layout = Utils.findRequiredViewAsType(source, R.id.ll_profile_layout, "field 'll_profile_layout'", LinearLayout.class);
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
    target.tv_no_list = Utils.findRequiredViewAsType(source, R.id.tv_no_list, "field 'tv_no_list'", TextView.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchievedMatchesActivity target = this.target;
    // A second unbind is rejected. target is cleared first, so any later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds its views after unbinding.
    target.rv_archieved_matches = null;
    target.ll_back_layout = null;
    target.tv_tb_title = null;
    target.cb_select_all = null;
    target.tv_select_match = null;
    target.tv_unarchieve = null;
    target.ll_profile_layout = null;
    target.iv_profile_image = null;
    target.tv_no_list = null;
    target.ll_list = null;
    target.ll_root = null;
  }
}
