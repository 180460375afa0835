/*
 * Inflates the forgot-password form, binds its email field and prefills it with the email stored
 * in the user session. The cursor is placed after the prefilled text.
 */
package com.lorrelix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;

public class ForgotPasswordFragment extends Fragment {
    View view;
    @BindView(R.id.et_email)
    EditText et_email;

    String user_email = "";
    UserSessionManager userSessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Binding must follow inflate because it looks up et_email in the inflated view.
        ButterKnife.bind(this, view);
        userSessionManager = new UserSessionManager(getActivity());
        user_email = userSessionManager.getUserEmail();
        et_email.setText(user_email);
        // Selection at the string's length puts the cursor at the end. For example, a 12-character
        // email places it at 12, and an empty email places it at 0.
        et_email.setSelection(user_email.length());
        return view;
    }
}
