/*
 * Collects name, email, password, a birthday from a date picker capped at 18 years before today,
 * and a gender from two toggle buttons. The register tap checks the network and copies and trims
 * the inputs into fields. It then requires every field to be non-empty, the email to pass
 * Utility's check and a registration id to be stored, and only then calls register(), which reads
 * those fields. The birthday label holds the chosen date: datePicker writes it and reopens on it,
 * and register() converts it for the request. On status "2" the session is kept through
 * LoginActivity.keepSession, and ProfileActivity replaces the task.
 */
package com.lorrelix.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sign-up with name, email, password, birthday and gender. A created account is signed in the same
 * way as a login, and the new user goes on to complete the profile.
 */
public class RegisterActivity extends AppCompatActivity {

    EditText et_first_name, et_last_name, et_email, et_password;
    TextView tv_user_birthday, tv_tb_title;
    LinearLayout ll_edit_birthday, ll_back_layout;
    Button bt_female, bt_male, bt_register;

    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;
    Utility utility;

    /**
     * These are copied from the inputs on each register tap, just before register() runs;
     * register() reads these fields, not the views.
     */
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String password = "";
    private String birthday = "";
    /**
     * "Female" or "Male" once a gender button is tapped, "" until then.
     */
    private String gender = "";
    private String api_status = "";

    /**
     * Latest birth year allowed for an 18-year-old, as on the profile screens.
     */
    int maxYear = Calendar.getInstance().get(Calendar.YEAR) - 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        StatusbarTextColor.setStatusBarLightMode(this);

        utility = new Utility();
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(this);
        utility.hideKeyboardWhileOpeningActivity(RegisterActivity.this);

        et_first_name = (EditText) findViewById(R.id.et_first_name);
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_user_birthday = (TextView) findViewById(R.id.tv_user_birthday);
        ll_edit_birthday = (LinearLayout) findViewById(R.id.ll_edit_birthday);
        bt_female = (Button) findViewById(R.id.bt_female);
        bt_male = (Button) findViewById(R.id.bt_male);
        bt_register = (Button) findViewById(R.id.bt_register);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);

        tv_tb_title.setText("Sign up");

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_edit_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        // The chosen button is filled and disabled; tapping the other one enables it again.
        bt_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_female.setBackgroundResource(R.drawable.buttonnext);
                bt_female.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                bt_male.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.black));
                bt_male.setBackgroundResource(R.drawable.button);
                bt_female.setEnabled(false);
                bt_male.setEnabled(true);
                // register() turns "Female" into code "1" and any other non-empty value, here only
                // "Male", into "2".
                gender = "Female";
            }
        });

        bt_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "Male";
                bt_female.setBackgroundResource(R.drawable.button);
                bt_female.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.black));
                bt_male.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                bt_male.setBackgroundResource(R.drawable.buttonnext);
                bt_male.setEnabled(false);
                bt_female.setEnabled(true);
            }
        });

        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, nothing is read or checked; only the connection message is shown.
                if (utility.isNetworkAvailable(RegisterActivity.this)) {

                    first_name = et_first_name.getText().toString().trim();
                    last_name = et_last_name.getText().toString().trim();
                    email = et_email.getText().toString().trim();
                    // The password is trimmed like the other fields, so leading and trailing
                    // spaces are dropped before it is sent.
                    password = et_password.getText().toString().trim();
                    // The birthday label is copied untrimmed; it stays empty until datePicker has
                    // set it.
                    birthday = tv_user_birthday.getText().toString();
                    // An empty gender means neither gender button has been tapped.
                    if (first_name.equals("") || last_name.equals("") || email.equals("") || password.equals("")
                            || birthday.equals("") || gender.equals("")) {
                        utility.toastMessage(RegisterActivity.this, "Please enter all fields");
                    } else if (!utility.checkValidEmail(email)) {
                        utility.toastMessage(RegisterActivity.this, "Please enter valid email");
                    } else {

                        // As on login, the registration id goes with the request, so it must be
                        // stored first.
                        if (!userSessionManager.getRegIdFromPref().equals("")) {
                            register();
                        } else {
                            utility.toastMessage(RegisterActivity.this, "Please try again!");
                        }

                    }

                } else {
                    utility.toastMessage(RegisterActivity.this, "Please check your internet connection");
                }

            }
        });
    }

    public void datePicker() {

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                  int selectedDay) {

                // DatePicker months are zero-based. The label gets the same display form as the
                // profile screens, which string_to_hypen_date turns into the dob sent.
                String year1 = Integer.toString(selectedYear);
                // For example, selectedDay 5, selectedMonth 2 and year Y give "5/3/Y", with no
                // zero padding.
                String month1 = Integer.toString(selectedMonth + 1);
                String day1 = Integer.toString(selectedDay);

                String birthday = day1 + "/" + month1 + "/" + year1;
                tv_user_birthday.setText(utility.slash_to_string_date(birthday));
            }
        };

        // Latest selectable date: today's date 18 years ago
        Calendar calendar = Calendar.getInstance();
        // Only the year is changed, so the month and day stay today's: if today is 10 June of year
        // Y, the limit is 10 June of year Y − 18.
        calendar.set(Calendar.YEAR, maxYear);

        // With no date picked yet, the dialog opens on this latest allowed day.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // A date already picked is shown again.
        if (!tv_user_birthday.getText().toString().equals("")) {
            // The label is converted back to slash form and read as day/month/year, the order the
            // listener builds, and the month goes back to zero-based for the dialog.
            String[] birthdate = utility.string_to_slash_date(tv_user_birthday.getText().toString()).split("/");
            // Fewer than three parts leaves the dialog on the default latest date.
            if (birthdate.length > 2) {
                year = Integer.parseInt(birthdate[2]);
                month = Integer.parseInt(birthdate[1]) - 1;
                day = Integer.parseInt(birthdate[0]);
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.CustomDatepicker, datePickerListener, year, month, day);
        // Dates after the limit cannot be chosen, so any birthday set here belongs to someone at
        // least 18 on the day it was picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Sends the sign-up. A reply with status "2" is a created and signed-in account, read like the
     * login reply; "1" or "0" (for example an email already taken) shows the server's message.
     */
    private void register() {
        // The dialog shown here is dismissed in both callbacks: first thing on success, and on
        // failure.
        customProgressDialog.showDialog();
        // Gender codes as in the login reply: "1" female, "2" male.
        String gender_code = gender.equals("Female") ? "1" : "2";
        // A new RestAdapter is built for each request, aimed at the base URL stored in the
        // session.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        // birthday is the label text copied on the tap, converted by string_to_hypen_date, and the
        // stored registration id goes last before the callback.
        api.registerNormal(first_name, last_name, email, password, utility.string_to_hypen_date(birthday), gender_code,
                "Android", userSessionManager.getRegIdFromPref(), new Callback<Response>() {
            // Typed as a raw Response, so the body is read and parsed by hand below.
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                try {
                    // Only the first line of the body is read, so the reply must arrive as JSON on
                    // one line for JSONObject to parse it.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String result = reader.readLine();
                    JSONObject jsonObject = new JSONObject(result);
                    // getString also accepts a numeric status, turning 2 into "2", so the string
                    // comparisons below work for either form.
                    String status = jsonObject.getString("status");
                    api_status = status;
                    // A status other than 0, 1 or 2 falls through both branches, and the user sees
                    // nothing after the dialog closes.
                    if (status.equals("1") || status.equals("0")) {
                        utility.toastMessage(RegisterActivity.this, jsonObject.getString("status_message"));
                    } else if (status.equals("2")) {

                        // The session is kept exactly as after a login.
                        LoginActivity.keepSession(userSessionManager, utility, jsonObject);

                        // A new account has no attributes yet, so the profile is completed next.
                        userSessionManager.setIsAllAttributesUpdated(false);
                        Intent intent = new Intent(RegisterActivity.this, ProfileActivity.class);
                        intent.putExtra("new_user_or_not", true);
                        // Taken from the session after keepSession has processed this reply, not
                        // from the local gender field, so keepSession must run first.
                        intent.putExtra("user_gender", userSessionManager.getuserGender());
                        intent.putExtra("intentFrom", "LaunchActivity");
                        // Clearing the task removes the sign-up screens, so back does not return
                        // to them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } catch (IOException e) {
                    // A read or parse error is only logged; the dialog is already closed and no
                    // message appears.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any Retrofit failure, server errors included, gets this message, and the form
                // keeps its values for another try.
                utility.toastMessage(RegisterActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });
    }
}
