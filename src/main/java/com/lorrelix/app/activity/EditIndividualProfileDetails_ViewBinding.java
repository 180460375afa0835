/*
 * Binds the views of an EditIndividualProfileDetails to its fields by resource id and type, and
 * nulls them again on unbind. The one-argument constructor searches from the activity window's
 * decor view. The two-argument constructor performs every lookup and fails if any required view is
 * absent or has another type. unbind may be called once, after which the activity's view fields
 * are null and must not be used.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class EditIndividualProfileDetails_ViewBinding implements Unbinder {
  private EditIndividualProfileDetails target;

  @UiThread
  public EditIndividualProfileDetails_ViewBinding(EditIndividualProfileDetails target) {
    // Once setContentView has run, the decor view holds the whole layout, so every id below can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIndividualProfileDetails_ViewBinding(EditIndividualProfileDetails target,
      View source) {
    this.target = target;

    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    // The save layout and save icon are bound to the ll_camera and iv_edit_profile_pic ids. Each
    // field's declared type must match the view class in the layout, or the lookup throws.
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_save'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.main_screen_top_toolbar = Utils.findRequiredViewAsType(source, R.id.main_screen_top_toolbar, "field 'main_screen_top_toolbar'", Toolbar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_edit_profile_pic, "field 'iv_save'", ImageView.class);
    // The name, height and gender sections must all exist in the layout, even though the activity
    // later shows only one of them.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.ll_gender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
    target.ll_height = Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'll_height'", LinearLayout.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.et_height_feet = Utils.findRequiredViewAsType(source, R.id.et_height_feet, "field 'et_height_feet'", EditText.class);
    target.et_height_inch = Utils.findRequiredViewAsType(source, R.id.et_height_inch, "field 'et_height_inch'", EditText.class);
    target.bt_male = Utils.findRequiredViewAsType(source, R.id.bt_male, "field 'bt_male'", Button.class);
    target.bt_female = Utils.findRequiredViewAsType(source, R.id.bt_female, "field 'bt_female'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIndividualProfileDetails target = this.target;
    // Clearing the target first makes any repeat call throw here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back_layout = null;
    target.ll_save = null;
    target.tv_tb_title = null;
    target.main_screen_top_toolbar = null;
    target.iv_back = null;
    target.iv_save = null;
    target.et_name = null;
    target.ll_gender = null;
    target.ll_height = null;
    target.ll_name = null;
    target.et_height_feet = null;
    target.et_height_inch = null;
    target.bt_male = null;
    target.bt_female = null;
  }
}
