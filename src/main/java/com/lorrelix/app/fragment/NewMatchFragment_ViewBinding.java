/*
 * Binds the views of NewMatchFragment's layout into the fragment's fields and releases them later.
 * The constructor looks up ten views by resource id in the inflated source view and assigns each,
 * typed, to a field of the target. unbind later sets every one of those fields back to null. The
 * constructor must run first, and unbind may run only once per binding.
 */
package com.lorrelix.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrelix.app.R;

public class NewMatchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null here to tell that the
     * bindings are already cleared.
     */
    private NewMatchFragment target;

    @UiThread
    public NewMatchFragment_ViewBinding(NewMatchFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or the view is not of the
        // given class; the quoted field name is used in that failure message.
        target.tv_tb_title = Utils.findRequiredViewAsType(source, R.id.tv_tb_title, "field 'tv_tb_title'", TextView.class);
        target.rv_profile_details = Utils.findRequiredViewAsType(source, R.id.rv_profile_details, "field 'rv_profile_details'", RecyclerView.class);
        target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_next'", Button.class);
        target.ll_back_layout = Utils.findRequiredViewAsType(source, R.id.ll_back_layout, "field 'll_back_layout'", LinearLayout.class);
        target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
        target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        target.tv_meeting_place = Utils.findRequiredViewAsType(source, R.id.tv_meeting_place, "field 'tv_meeting_place'", TextView.class);
        target.iv_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'iv_profile_pic'", ImageView.class);
        target.iv_edit_profile_pic = Utils.findRequiredViewAsType(source, R.id.iv_edit_profile_pic, "field 'iv_edit_profile_pic'", ImageView.class);
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMatchFragment target = this.target;
        // A second call to unbind ends here with an exception rather than clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so any later unbind call is refused by the check
        // above.
        this.target = null;

        // Nulling each field leaves the fragment holding no reference to the views that were
        // bound, so they can be collected once its view is gone.
        target.tv_tb_title = null;
        target.rv_profile_details = null;
        target.bt_next = null;
        target.ll_back_layout = null;
        target.ll_edit = null;
        target.iv_edit = null;
        target.tv_meeting_place = null;
        target.iv_profile_pic = null;
        target.iv_edit_profile_pic = null;
        target.et_username = null;
    }
}
