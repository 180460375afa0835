/*
 * Fills ChangePasswordFragment's view fields by looking up each id in the inflated view, and
 * clears them again on unbind. The constructor runs once per bind, and unbind may run once; a
 * second unbind throws.
 */
package com.lorrelix.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Each lookup needs the id to exist in the source view and to have the stated type, otherwise it
   * fails with an exception whose message includes the quoted field description.
   */
  @UiThread
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    target.et_current_password = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'et_current_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_new_password_again = Utils.findRequiredViewAsType(source, R.id.et_new_password_again, "field 'et_new_password_again'", EditText.class);
    target.tv_forgot_password = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
    target.bt_save_password = Utils.findRequiredViewAsType(source, R.id.bt_save_password, "field 'bt_save_password'", Button.class);
    target.tv_incorrect_password = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_password, "field 'tv_incorrect_password'", TextView.class);
    target.tv_password_not_match = Utils.findRequiredViewAsType(source, R.id.tv_password_not_match, "field 'tv_password_not_match'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before clearing, so the binding
    // stops referencing the fragment. A null target means unbind already ran, which is why the
    // check throws IllegalStateException.
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null, so the fragment holds no references to
    // the old views after its view goes away.
    target.et_current_password = null;
    target.et_new_password = null;
    target.et_new_password_again = null;
    target.tv_forgot_password = null;
    target.bt_save_password = null;
    target.tv_incorrect_password = null;
    target.tv_password_not_match = null;
  }
}
