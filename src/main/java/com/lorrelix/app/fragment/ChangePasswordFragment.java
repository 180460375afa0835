/*
 * Validates a change-password form and shows feedback in place. Views are bound from the inflated
 * layout, and both error labels start hidden. Tapping save re-reads the three fields, clears the
 * old errors and shows only the first failing check. When every check passes, a full-screen
 * success dialog is built. The forgot-password link hands control to the host activity, which must
 * be a ChangePasswordActivity.
 */
package com.lorrelix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.R;
import com.lorrelix.app.activity.ChangePasswordActivity;
import com.lorrelix.app.utills.CustomMessageFullscreenDialog;
import com.lorrelix.app.utills.Utility;

public class ChangePasswordFragment extends Fragment {
    View view;

    @BindView(R.id.et_current_password)
    EditText et_current_password;

    @BindView(R.id.et_new_password)
    EditText et_new_password;

    @BindView(R.id.et_new_password_again)
    EditText et_new_password_again;

    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;

    @BindView(R.id.bt_save_password)
    Button bt_save_password;

    @BindView(R.id.tv_incorrect_password)
    TextView tv_incorrect_password;

    @BindView(R.id.tv_password_not_match)
    TextView tv_password_not_match;

    /**
     * The three strings hold the field text captured at the last save tap, not live values.
     */
    String current_password = "";
    String new_password = "";
    String new_password_again = "";
    Utility utility;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Binding needs the inflated view, so it must follow inflate; until then the annotated
        // fields are null.
        ButterKnife.bind(this, view);
        utility = new Utility();
        tv_password_not_match.setVisibility(View.GONE);
        tv_incorrect_password.setVisibility(View.GONE);

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ChangePasswordActivity) getActivity()).showForgotPasswordFragment();
            }
        });

        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_password = et_current_password.getText().toString();
                new_password = et_new_password.getText().toString();
                new_password_again = et_new_password_again.getText().toString();

                // Both labels are reset on each tap so that a message from an earlier attempt does
                // not linger after the input changes.
                tv_password_not_match.setVisibility(View.GONE);
                tv_incorrect_password.setVisibility(View.GONE);

                // Checks run in order and stop at the first failure. The current password is only
                // checked for being empty. For example, current "abc", new "x" and repeat "y" pass
                // the first two checks and show the mismatch label.
                if (current_password.equals(""))
                    tv_incorrect_password.setVisibility(View.VISIBLE);
                else if (new_password.equals("") || new_password_again.equals(""))
                    utility.toastMessage(getActivity(), "Please enter valid password");
                else if (!new_password.equals(new_password_again))
                    tv_password_not_match.setVisibility(View.VISIBLE);
                else {
                    // The dialog instance is not kept; it receives the activity and the success
                    // string resource.
                    new CustomMessageFullscreenDialog(getActivity(), getString(R.string.password_changed_success_message));
                }
            }
        });
        return view;
    }
}
