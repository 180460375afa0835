/*
 * Lets a user ask for a password reset by email. The reset button checks the network and the typed
 * address, then forgotPassword sends that address through a Retrofit RestAdapter built on the
 * session's base URL. The address is handed from the click handler to the request through the
 * email field. The reply's status_message is shown as a toast, and the screen closes itself only
 * when the status is "success".
 */
package com.lorrelix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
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

public class ForgotPasswordActivity extends AppCompatActivity {

    TextView tv_tb_title;
    LinearLayout ll_back_layout;
    EditText et_email;
    Button bt_reset_password;

    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;
    Utility utility;

    /**
     * Filled from the trimmed input on each click that passes the network check, then read by
     * forgotPassword when it builds the request.
     */
    private String email = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        StatusbarTextColor.setStatusBarLightMode(this);

        tv_tb_title = (TextView)findViewById(R.id.tv_tb_title);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        et_email = (EditText)findViewById(R.id.et_email);
        bt_reset_password = (Button)findViewById(R.id.bt_reset_password);

        userSessionManager = new UserSessionManager(this);
        customProgressDialog = new CustomProgressDialog(this);
        utility = new Utility();
        utility.hideKeyboardWhileOpeningActivity(this);

        tv_tb_title.setText(getString(R.string.forgot_password));

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so without a connection the field is not read and
                // only the network error string is shown.
                if (utility.isNetworkAvailable(ForgotPasswordActivity.this)) {

                    email = et_email.getText().toString().trim();
                    // The empty check runs before checkValidEmail, and both see the trimmed text,
                    // so surrounding spaces are never validated or sent.
                    if (!email.equals("") && utility.checkValidEmail(email)) {
                        forgotPassword();
                    } else {
                        utility.toastMessage(ForgotPasswordActivity.this, "Please enter valid email");
                    }

                } else {
                    utility.toastMessage(ForgotPasswordActivity.this, getString(R.string.network_error_message));
                }
            }
        });

    }

    private void forgotPassword() {
        // The dialog opens before the request and is dismissed in both the success and the failure
        // callback.
        customProgressDialog.showDialog();
        // A new adapter is built on every request from the base URL stored in the session manager,
        // so a changed URL takes effect on the next click.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.forgotPassword(email, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                try {
                    // Only the first line of the body is read, so the reply has to be single-line
                    // JSON. IO and JSON errors are only printed, and the user stays on this screen
                    // with no toast.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String result = reader.readLine();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(ForgotPasswordActivity.this, jsonObject.getString("status_message"));
                    // Any other status leaves the user here to correct the address after seeing
                    // the server's message.
                    if(status.equals("success")){
                        onBackPressed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every RetrofitError, whatever its cause, shows the same connection message.
                utility.toastMessage(ForgotPasswordActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }
}
