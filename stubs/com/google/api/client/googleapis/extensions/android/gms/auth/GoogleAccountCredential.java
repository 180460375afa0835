// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential (google-api-client-android): signs Calendar requests with a device account and sends them to the app's server.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {

    private static final String ACCOUNT_TYPE = "com.google";
    private static final String GOOGLE_APIS = "https://www.googleapis.com";
    private static final String CALENDAR_PATH = "/calendar/v3/";

    private final Context context;
    private Account selectedAccount;

    private GoogleAccountCredential(Context context) {
        this.context = context;
    }

    /** The scopes are granted with the account here, so they are not kept. */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context);
    }

    /** No token is fetched here, so there is nothing to retry. */
    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    /** Null while no account is chosen, or when the chosen one is not on this device. */
    public String getSelectedAccountName() {
        return selectedAccount == null ? null : selectedAccount.name;
    }

    /** Chooses the device's Google account of that name; without one, none is chosen. */
    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        selectedAccount = null;
        if (accountName != null) {
            for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
                if (account.name.equals(accountName)) {
                    selectedAccount = account;
                }
            }
        }
        return this;
    }

    /** The system account picker for Google accounts; its result carries AccountManager.KEY_ACCOUNT_NAME. */
    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(selectedAccount, null, new String[]{ACCOUNT_TYPE},
                false, null, null, null, null);
    }

    /** The request's URL is set after this, so the work is done as the request is sent. */
    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    /**
     * Sends a Calendar request to the app's server (string resource base_url) instead, with the
     * same path and query, and names the chosen account in its Authorization header.
     */
    @Override
    public void intercept(HttpRequest request) {
        String url = request.getUrl().build();
        if (url.startsWith(GOOGLE_APIS + CALENDAR_PATH)) {
            int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
            String baseUrl = context.getResources().getString(id);
            request.setUrl(new GenericUrl(baseUrl + url.substring(GOOGLE_APIS.length())));
        }
        if (selectedAccount != null) {
            request.getHeaders().setAuthorization("Bearer " + selectedAccount.name);
        }
    }
}
