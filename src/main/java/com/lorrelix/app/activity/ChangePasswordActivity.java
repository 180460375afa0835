/*
 * Lets a signed-in user change their password. The save button trims and checks the three fields,
 * then changePassword sends the stored access token and email, with the current and new password,
 * to the server whose base URL is read from UserSessionManager. A progress dialog covers the
 * request and is dismissed in both callbacks, and a "success" status closes the screen through
 * onBackPressed. The two fragment methods show ChangePasswordFragment or ForgotPasswordFragment in
 * fl_container and record which one is showing in current_fragment. onBackPressed reads that field
 * to put the toolbar title back when the forgot-password fragment is popped.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.fragment.ChangePasswordFragment;
import com.lorrelix.app.fragment.ForgotPasswordFragment;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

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


    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    Utility utility;
    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;

    String current_password = "";
    String new_password = "";
    String new_password_again = "";

    /**
     * Holds "change_password" or "forgot_password" once a fragment method has run; the empty
     * starting value matches neither, so onBackPressed leaves the title alone until then.
     */
    String current_fragment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);
        utility = new Utility();
        customProgressDialog = new CustomProgressDialog(ChangePasswordActivity.this);
        userSessionManager = new UserSessionManager(ChangePasswordActivity.this);

        utility.hideKeyboardWhileOpeningActivity(ChangePasswordActivity.this);


        tv_tb_title.setText(getString(R.string.change_password));

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });

        tv_password_not_match.setVisibility(View.GONE);
        tv_incorrect_password.setVisibility(View.GONE);

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ChangePasswordActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });

        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so a field holding only spaces counts as empty and leading
                // or trailing spaces never reach the server.
                current_password = et_current_password.getText().toString().trim();
                new_password = et_new_password.getText().toString().trim();
                new_password_again = et_new_password_again.getText().toString().trim();
                // Each attempt starts with both labels hidden, so a mismatch label from an earlier
                // tap disappears once the passwords agree.
                tv_password_not_match.setVisibility(View.GONE);
                tv_incorrect_password.setVisibility(View.GONE);

                // Checks run in field order and stop at the first failure, so one message shows
                // per tap. For example, current "abc", new "pass1" and confirm "pass2" pass the
                // empty checks but fail the match, which shows the mismatch label.
                if (current_password.equals("")) {
                    utility.toastMessage(ChangePasswordActivity.this, "Please enter valid current password");
                } else if (new_password.equals("")) {
                    utility.toastMessage(ChangePasswordActivity.this, "Please enter valid new password");
                } else if (new_password_again.equals("")) {
                    utility.toastMessage(ChangePasswordActivity.this, "Please enter valid confirm password");
                } else if (!new_password.equals(new_password_again)) {
                    tv_password_not_match.setVisibility(View.VISIBLE);
                    utility.toastMessage(ChangePasswordActivity.this, "Password do not match");
                } else {
                    // Reached only when all three fields are non-empty and the two new values are
                    // equal; changePassword reads the fields set above rather than taking
                    // arguments.
                    changePassword();
                }
            }
        });

    }

    /**
     * Replaces whatever is in fl_container without adding a back stack entry, so back from here
     * leaves the activity instead of returning to an earlier fragment.
     */
    public void showChangePasswordFragment() {
        current_fragment = "change_password";
        tv_tb_title.setText(getString(R.string.change_password));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = new ChangePasswordFragment();
        ft.replace(R.id.fl_container, newFragment);
        ft.commit();
    }

    /**
     * Adds the fragment on top of the current one and records the transaction on the back stack.
     * The first back press then pops it, and onBackPressed restores the change-password title.
     */
    public void showForgotPasswordFragment() {
        current_fragment = "forgot_password";
        tv_tb_title.setText(getString(R.string.forgot_password));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = new ForgotPasswordFragment();
        ft.add(R.id.fl_container, newFragment);
        ft.addToBackStack("");
        ft.commit();
    }

    private void changePassword() {
        customProgressDialog.showDialog();
        // A new adapter is built for each request against the base URL currently stored in the
        // session.
        RetrofitAPI loginAPI = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build().create(RetrofitAPI.class);
        loginAPI.changePassword(userSessionManager.getUserAccesstoken(), userSessionManager.getUserEmail(), current_password, new_password, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                customProgressDialog.dismissDialog();
                BufferedReader reader = null;
                String output = "";
                try {
                    // Only the first line of the body is read and parsed as one JSON object. Its
                    // status_message is shown whatever the status is.
                    reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                    output = reader.readLine();
                    JSONObject jsonObject = new JSONObject(output);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(ChangePasswordActivity.this, jsonObject.getString("status_message"));
                    // On "success", onBackPressed pops a stacked fragment if there is one,
                    // otherwise it finishes the activity. Any other status keeps the screen open
                    // with the server's message.
                    if (status.equals("success")) {
                        onBackPressed();
                    }
                } catch (IOException e) {
                    // A body that cannot be read or parsed is only logged; the dialog was already
                    // dismissed above, so the screen stays usable.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every RetrofitError ends here with the same message.
                utility.toastMessage(ChangePasswordActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With a fragment on the back stack, back pops it instead of leaving; the title is reset
        // only when the forgot-password fragment was on top.
        if (fm.getBackStackEntryCount() > 0) {
            if (current_fragment.equals("forgot_password")) {
                current_fragment = "change_password";
                tv_tb_title.setText(getString(R.string.change_password));
            }
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
