/*
 * Signs a user in with email and password. The login click checks the network, reads and validates
 * both fields, and requires a stored registration id before login sends them with the "Android"
 * platform tag. A reply status of "2" hands the reply to keepSession, which writes the token,
 * name, email, gender and birthday into the UserSessionManager. attributes_available then chooses
 * between ProfileActivity and MainActivity, and either one starts as a new, cleared task. Statuses
 * "1" and "0" only show the server's message, and the two links open ForgotPasswordActivity and
 * RegisterActivity on top of this screen.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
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

public class LoginActivity extends AppCompatActivity {

    EditText et_email,et_password;
    Button bt_login;
    TextView bt_register;
    TextView bt_forgot_password;
    LinearLayout ll_back_layout;

    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;
    Utility utility;

    /**
     * email and password are set in the login click handler and read by login when it builds the
     * request.
     */
    private String email = "";
    private String password = "";
    /**
     * Holds the status string of the latest reply that parsed.
     */
    private String api_status = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusbarTextColor.setStatusBarLightMode(this);

        utility = new Utility();
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(this);
        utility.hideKeyboardWhileOpeningActivity(LoginActivity.this);

        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_register = (TextView) findViewById(R.id.bt_register);
        bt_forgot_password = (TextView) findViewById(R.id.bt_forgot_password);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (utility.isNetworkAvailable(LoginActivity.this)) {

                    email = et_email.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    // Both values are trimmed first, so a password made only of spaces counts as
                    // empty, and leading or trailing spaces are never sent.
                    if (email.equals("") || password.equals("")) {
                        utility.toastMessage(LoginActivity.this, "Please enter all fields");
                    } else if (!utility.checkValidEmail(email)) {
                        utility.toastMessage(LoginActivity.this, "Please enter valid email");
                    } else {

                        // Login needs a non-empty registration id from the preferences, because
                        // login sends it with the credentials. Without it the user is only asked
                        // to try again.
                        if (!userSessionManager.getRegIdFromPref().equals("")) {
                            login();
                        } else {
                            utility.toastMessage(LoginActivity.this, "Please try again!");
                        }

                    }

                } else {
                    utility.toastMessage(LoginActivity.this, "Please check your internet connection");
                }

            }
        });
    }

    private void login() {
        customProgressDialog.showDialog();
        // A new adapter is built on each attempt from the base URL stored in the session manager.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        // The arguments go in this order: email, password, the platform tag "Android", and the
        // stored registration id.
        api.login(email, password, "Android", userSessionManager.getRegIdFromPref(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    // Only the first line of the body is parsed, so the reply has to be
                    // single-line JSON.
                    String result = reader.readLine();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    api_status = status;
                    // "1" and "0" both show status_message, and "2" is the signed-in case. Any
                    // other status does nothing beyond the dialog already being dismissed.
                    if (status.equals("1")) {
                        utility.toastMessage(LoginActivity.this, jsonObject.getString("status_message"));
                    } else if (status.equals("2")) {

                        // keepSession stores the session and returns user_details, which also
                        // carries attributes_available.
                        JSONObject jsonObject2 = keepSession(userSessionManager, utility, jsonObject);
                        String attributes_available = jsonObject2.getString("attributes_available");
                        // "0" marks an incomplete profile: the flag is set to false and
                        // ProfileActivity opens with new_user_or_not false, the gender just stored
                        // and intentFrom "LaunchActivity". Values other than "0" and "1" leave the
                        // user here with no message.
                        if (attributes_available.equals("0")) {

                            userSessionManager.setIsAllAttributesUpdated(false);
                            Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);
                            intent.putExtra("new_user_or_not", false);
                            intent.putExtra("user_gender", userSessionManager.getuserGender());
                            intent.putExtra("intentFrom", "LaunchActivity");
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back on
                            // the next screen does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else if (attributes_available.equals("1")) {
                            userSessionManager.setIsAllAttributesUpdated(true);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    } else if(status.equals("0")){
                        utility.toastMessage(LoginActivity.this, jsonObject.getString("status_message"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(LoginActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Keeps the session from a login reply (also the sign-up reply, which has the same form) and
     * returns its user_details.
     */
    static JSONObject keepSession(UserSessionManager userSessionManager, Utility utility, JSONObject jsonObject) throws JSONException {
        // The login method is recorded as "manual" before any field is read, so it is stored even
        // when a later getString throws.
        userSessionManager.setLoginVia("manual");

        // getString throws JSONException when "token" is missing, which stops the method before
        // any user details are stored.
        userSessionManager.setUserAccesstoken(jsonObject.getString("token"));
        userSessionManager.setIsExistingUser(true);

        JSONObject jsonObject2 = jsonObject.getJSONObject("user_details");
        userSessionManager.setUserName(jsonObject2.getString("name"));
        userSessionManager.setUserEmail(jsonObject2.getString("email"));

        String gender = jsonObject2.getString("gender");

        // Gender codes are mapped as "1" to female, "2" to male and "3" to both. Any other code
        // leaves the previously stored gender unchanged.
        if (gender.equals("1")) {
            userSessionManager.setuserGender("female");
        }
        else if (gender.equals("2")) {
            userSessionManager.setuserGender("male");
        }
        else if (gender.equals("3")) {
            userSessionManager.setuserGender("both");
        }

        String dob = jsonObject2.getString("dob");
        // The zero date means the server has no birthday, and then the stored birthday is left
        // unchanged. Any other value is converted by the Utility date method before it is stored.
        if (!dob.equals("0000-00-00 00:00:00")) {
            String birthDay = utility.YYYY_MM_DD_HH_MM_SS_to_MMM_DD_YYYY_date(dob);
            userSessionManager.setUserBirthday(birthDay);
        }
        return jsonObject2;
    }
}
