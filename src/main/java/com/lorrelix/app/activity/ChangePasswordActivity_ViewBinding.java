/*
 * Connects ChangePasswordActivity's annotated view fields to the views in its layout and clears
 * them again. The one-argument constructor looks the views up in the activity window's decor view.
 * unbind nulls the target and every field, and a second unbind is refused.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Searches the whole window, so it must run after setContentView has installed the layout, as
    // onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view is of another class;
    // the quoted field name is what the error reports.
    target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.et_current_password = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'et_current_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_new_password_again = Utils.findRequiredViewAsType(source, R.id.et_new_password_again, "field 'et_new_password_again'", EditText.class);
    target.tv_forgot_password = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
    target.bt_save_password = Utils.findRequiredViewAsType(source, R.id.bt_save_password, "field 'bt_save_password'", Button.class);
    target.tv_incorrect_password = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_password, "field 'tv_incorrect_password'", TextView.class);
    target.tv_password_not_match = Utils.findRequiredViewAsType(source, R.id.tv_password_not_match, "field 'tv_password_not_match'", TextView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // The target is cleared before the fields, so this check makes a second call throw instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back_layout = null;
    target.tv_tb_title = null;
    target.et_current_password = null;
    target.et_new_password = null;
    target.et_new_password_again = null;
    target.tv_forgot_password = null;
    target.bt_save_password = null;
    target.tv_incorrect_password = null;
    target.tv_password_not_match = null;
    target.fl_container = null;
  }
}
