/*
 * Connects CropImageActivity's annotated view fields, including the CropIwaView bound from
 * R.id.crop_view, to its layout and clears them again. The one-argument constructor searches the
 * window's decor view. unbind refuses a second call because it nulls the target first.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;
import com.steelkiwi.cropiwa.CropIwaView;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Looks in the whole window, so the layout must already be set, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
    this.target = target;

    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.ll_profile_layout = Utils.findRequiredViewAsType(source, R.id.ll_profile_layout, "field 'll_profile_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_next'", Button.class);
    // The field name differs from the id, so a lookup error names the field cropIwaView rather
    // than crop_view.
    target.cropIwaView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropIwaView'", CropIwaView.class);
    target.iv_profile_image = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'iv_profile_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back_layout = null;
    target.ll_profile_layout = null;
    target.tv_tb_title = null;
    target.bt_next = null;
    target.cropIwaView = null;
    target.iv_profile_image = null;
  }
}
