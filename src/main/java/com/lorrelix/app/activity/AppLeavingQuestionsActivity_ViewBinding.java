/*
 * Looks up five views in a layout (a title TextView, a skip TextView, two CardViews and a
 * questions TextView) and stores them in the activity's fields, then clears them again on unbind.
 * Both constructors share one path, and the single-argument form searches the activity's window
 * decor view.
 */
package com.lorrelix.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class AppLeavingQuestionsActivity_ViewBinding implements Unbinder {
  private AppLeavingQuestionsActivity target;

  @UiThread
  public AppLeavingQuestionsActivity_ViewBinding(AppLeavingQuestionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppLeavingQuestionsActivity_ViewBinding(AppLeavingQuestionsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so a layout change fails at bind time.
    target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
    target.bt_skip_questions = Utils.findRequiredViewAsType(source, R.id.bt_skip_questions, "field 'bt_skip_questions'", TextView.class);
    target.cv_no = Utils.findRequiredViewAsType(source, R.id.cv_no, "field 'cv_no'", CardView.class);
    target.cv_yes = Utils.findRequiredViewAsType(source, R.id.cv_yes, "field 'cv_yes'", CardView.class);
    target.tv_questions = Utils.findRequiredViewAsType(source, R.id.tv_questions, "field 'tv_questions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLeavingQuestionsActivity target = this.target;
    // Because target is cleared before the fields, a second unbind call reaches this check and
    // throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tb_title = null;
    target.bt_skip_questions = null;
    target.cv_no = null;
    target.cv_yes = null;
    target.tv_questions = null;
  }
}
