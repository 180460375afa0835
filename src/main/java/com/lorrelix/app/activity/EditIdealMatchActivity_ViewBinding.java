/*
 * Looks up the views of an EditIdealMatchActivity by resource id and stores each one in the
 * matching field, then clears them all on unbind. The one-argument constructor passes the activity
 * window's decor view as the search root to the two-argument constructor, which does every lookup.
 * Each lookup throws if the id is missing from the layout or the view has another type, and unbind
 * may run at most once per binding.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class EditIdealMatchActivity_ViewBinding implements Unbinder {
  private EditIdealMatchActivity target;

  @UiThread
  public EditIdealMatchActivity_ViewBinding(EditIdealMatchActivity target) {
    // The decor view is the window's top view, so lookups from it cover the whole activity layout
    // once the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIdealMatchActivity_ViewBinding(EditIdealMatchActivity target, View source) {
    this.target = target;

    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    // The save layout is found under the ll_camera id and the save icon below under
    // iv_edit_profile_pic, so any layout used here must carry those ids.
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_save'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.main_screen_top_toolbar = Utils.findRequiredViewAsType(source, R.id.main_screen_top_toolbar, "field 'main_screen_top_toolbar'", Toolbar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_edit_profile_pic, "field 'iv_save'", ImageView.class);
    target.rv_ideal_match = Utils.findRequiredViewAsType(source, R.id.rv_ideal_match, "field 'rv_ideal_match'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIdealMatchActivity target = this.target;
    // A second call fails fast here, because the target reference is cleared before the fields are
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back_layout = null;
    target.ll_save = null;
    target.tv_tb_title = null;
    target.main_screen_top_toolbar = null;
    target.iv_back = null;
    target.iv_save = null;
    target.rv_ideal_match = null;
  }
}
