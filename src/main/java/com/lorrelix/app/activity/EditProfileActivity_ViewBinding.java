/*
 * Binds the views of an EditProfileActivity to its fields and clears them on unbind: the toolbar
 * parts, the name, height, birthday and gender text views, their edit rows and the about-you list.
 * The one-argument constructor searches from the window's decor view, and the two-argument
 * constructor does the lookups. Each lookup throws if the id is missing or the view has another
 * type, and unbind can run only once per binding.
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

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The decor view covers the whole window, so the activity's content view must already be set
    // for these ids to resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    // The save layout is found under the ll_camera id and the save icon under iv_edit_profile_pic.
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_save'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.main_screen_top_toolbar = Utils.findRequiredViewAsType(source, R.id.main_screen_top_toolbar, "field 'main_screen_top_toolbar'", Toolbar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_edit_profile_pic, "field 'iv_save'", ImageView.class);
    // The user-name field is found under the tv_name id. The id and the field name differ, so
    // search by the id when changing the layout.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_height = Utils.findRequiredViewAsType(source, R.id.tv_user_height, "field 'tv_user_height'", TextView.class);
    target.tv_user_birthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tv_user_birthday'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    // The four edit rows are cast to LinearLayout, so the layout must use that class or a subclass
    // for each of them.
    target.ll_edit_name = Utils.findRequiredViewAsType(source, R.id.ll_edit_name, "field 'll_edit_name'", LinearLayout.class);
    target.ll_edit_birthday = Utils.findRequiredViewAsType(source, R.id.ll_edit_birthday, "field 'll_edit_birthday'", LinearLayout.class);
    target.ll_edit_gender = Utils.findRequiredViewAsType(source, R.id.ll_edit_gender, "field 'll_edit_gender'", LinearLayout.class);
    target.ll_edit_height = Utils.findRequiredViewAsType(source, R.id.ll_edit_height, "field 'll_edit_height'", LinearLayout.class);
    target.rv_about_you = Utils.findRequiredViewAsType(source, R.id.rv_about_you, "field 'rv_about_you'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Because the target is cleared next, a repeat call throws here rather than touching an
    // activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back_layout = null;
    target.ll_save = null;
    target.tv_tb_title = null;
    target.main_screen_top_toolbar = null;
    target.iv_back = null;
    target.iv_save = null;
    target.tv_user_name = null;
    target.tv_user_height = null;
    target.tv_user_birthday = null;
    target.tv_gender = null;
    target.ll_edit_name = null;
    target.ll_edit_birthday = null;
    target.ll_edit_gender = null;
    target.ll_edit_height = null;
    target.rv_about_you = null;
  }
}
