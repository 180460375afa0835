/*
 * Binds the manage-photos screen's views to the activity's fields by id and clears them again on
 * unbind. The one-argument constructor looks the views up in the window's decor view, while the
 * two-argument form takes any root view. Each lookup requires the view to exist with the expected
 * type. unbind nulls every bound field and refuses a second call.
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

public class ManageMatchProfilePicActivity_ViewBinding implements Unbinder {
  private ManageMatchProfilePicActivity target;

  @UiThread
  public ManageMatchProfilePicActivity_ViewBinding(ManageMatchProfilePicActivity target) {
    // Defaults the lookup root to the activity window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageMatchProfilePicActivity_ViewBinding(ManageMatchProfilePicActivity target,
      View source) {
    this.target = target;

    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    // The field ll_done_layout is bound to the view with id ll_profile_layout.
    target.ll_done_layout = Utils.findRequiredViewAsType(source, R.id.ll_profile_layout, "field 'll_done_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.iv_main_pic = Utils.findRequiredViewAsType(source, R.id.iv_main_pic, "field 'iv_main_pic'", ImageView.class);
    target.rv_photos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rv_photos'", RecyclerView.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    target.tv_no_more_photos = Utils.findRequiredViewAsType(source, R.id.tv_no_more_photos, "field 'tv_no_more_photos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageMatchProfilePicActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back_layout = null;
    target.ll_done_layout = null;
    target.tv_tb_title = null;
    target.iv_main_pic = null;
    target.rv_photos = null;
    target.ll_delete = null;
    target.tv_no_more_photos = null;
  }
}
