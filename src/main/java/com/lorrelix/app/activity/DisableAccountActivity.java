/*
 * Shows a screen where the user chooses to disable or delete their account and then sends that
 * request to the server. The choice works as a two-row dropdown: tapping the first row shows or
 * hides the second row, and tapping the second row swaps the two labels, so the label in the first
 * row is always the current choice. The confirm button reads that label and calls disableAccount
 * or deleteAccount. Each call posts the stored access token, keeps a progress dialog up until the
 * server replies, and on status "1" shows a thank-you toast and opens MainActivity with a close
 * extra.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class DisableAccountActivity extends AppCompatActivity {

    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.bt_cancel)
    TextView bt_cancel;
    @BindView(R.id.ll_second)
    LinearLayout ll_second;
    @BindView(R.id.ll_first)
    LinearLayout ll_first;
    @BindView(R.id.iv_drop_down)
    ImageView iv_drop_down;
    @BindView(R.id.tv_first)
    TextView tv_first;
    @BindView(R.id.tv_second)
    TextView tv_second;

    CustomProgressDialog customProgressDialog;
    UserSessionManager userSessionManager;
    Utility utility;
    /**
     * Holds the label read on the last confirm tap and stays empty until the first one.
     */
    String disable_delete="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_account);
        // Binding has to come before the listener setup below, because until then every bound view
        // field is null.
        ButterKnife.bind(this);
        utility = new Utility();
        userSessionManager = new UserSessionManager(this);
        customProgressDialog = new CustomProgressDialog(this);
        utility.changeStatusBarBlueColor(this);
        StatusbarTextColor.setStatusBarLightMode(this);
        utility.hideKeyboardWhileOpeningActivity(this);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected action is whatever text tv_first shows right now. The check trims
                // the text and ignores case, and any other text makes the tap do nothing.
                disable_delete = tv_first.getText().toString().trim();
                if (disable_delete.equalsIgnoreCase("Disable Account")) {
                     disableAccount();
                } else if (disable_delete.equalsIgnoreCase("Delete Account")) {
                    deleteAccount();
                }
            }
        });
        // Starts collapsed so only the current choice is visible.
        ll_second.setVisibility(View.GONE);

        ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Rotation 180 points the arrow up while the second row is open, and 0 points it
               // down when the row is closed.
               if (ll_second.getVisibility()==View.VISIBLE){
                   ll_second.setVisibility(View.GONE);
                   iv_drop_down.setRotation(0);
               }else {
                    ll_second.setVisibility(View.VISIBLE);
                    iv_drop_down.setRotation(180);
               }
            }
        });
        ll_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping the texts changes the selection. For example, if the rows read "Disable
                // Account" and "Delete Account", they become "Delete Account" and "Disable
                // Account", so the next confirm calls deleteAccount.
                String first = tv_first.getText().toString();
                String second = tv_second.getText().toString();

                tv_first.setText(second);
                tv_second.setText(first);
                ll_second.setVisibility(View.GONE);
                iv_drop_down.setRotation(0);

            }
        });
    }

    /**
     * Builds a new RestAdapter on every call, using the session's base URL, and sends the access
     * token with an empty string as the second argument.
     */
    public void disableAccount() {
        customProgressDialog.showDialog();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI api = adapter.create(RetrofitAPI.class);

        api.disableAccount(userSessionManager.getUserAccesstoken(), "", new Callback<Response>() {
            @Override
            public void success(Response model, Response response) {
                // The dialog is dismissed before parsing, so it closes no matter how the body
                // turns out.
                customProgressDialog.dismissDialog();
                BufferedReader reader = null;
                String output;
                try {
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    // Only the first line of the body is parsed as JSON. A reply whose JSON spans
                    // several lines fails to parse and lands in the JSONException handler.
                    output = reader.readLine();
                    JSONObject jsonObject = new JSONObject(output);
                    String status = jsonObject.getString("status");
                    // Any status other than "1" leaves the user on this screen with no message. A
                    // reply without a "status" key throws JSONException.
                    if (status.equals("1")) {
                        utility.toastMessage(DisableAccountActivity.this, "Thank you for using our App");
                        Intent i = new Intent(DisableAccountActivity.this, MainActivity.class);
                        i.putExtra("goto", "close");
                        startActivity(i);
                    }

                } catch (IOException e1) {
                    // Read and parse errors are only logged. The dialog is already gone and the
                    // user sees nothing.
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure only closes the dialog and shows no message.
                customProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Same flow as disableAccount, but it calls the delete endpoint and handles the reply in
     * exactly the same way.
     */
    public void deleteAccount() {
        customProgressDialog.showDialog();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(userSessionManager.getBaseUrl())
                .build();
        RetrofitAPI api = adapter.create(RetrofitAPI.class);

        api.deleteAccount(userSessionManager.getUserAccesstoken(), "", new Callback<Response>() {
            @Override
            public void success(Response model, Response response) {
                customProgressDialog.dismissDialog();
                BufferedReader reader = null;
                String output;
                try {
                    reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    output = reader.readLine();
                    JSONObject jsonObject = new JSONObject(output);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        utility.toastMessage(DisableAccountActivity.this, "Thank you for using our App");
                        Intent i = new Intent(DisableAccountActivity.this, MainActivity.class);
                        i.putExtra("goto", "close");
                        startActivity(i);
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
            }
        });
    }
}
