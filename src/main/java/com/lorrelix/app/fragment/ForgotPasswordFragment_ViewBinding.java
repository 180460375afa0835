/*
 * Binds ForgotPasswordFragment's email field to the et_email view of the inflated layout, and
 * clears it on unbind, which may run only once per binding.
 */
package com.lorrelix.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

/**
 * Binding for ForgotPasswordFragment: fills its view field from the inflated layout and nulls it
 * on unbind.
 */
public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    // A layout without an EditText at et_email makes binding fail at once, not at first use.
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
  }
}
