/*
 * Shows the user's archived matches in a list fetched from the server, lets the user pick some or
 * all of them, and sends the picked ids back to the server to unarchive them. Selection is held in
 * al_selected_position, a list of row indexes that is passed to every adapter built here. The
 * select-all checkbox, the unarchive button and the header label are switched together so they
 * match that selection. The list is fetched on create when the network is up, and again when the
 * details screen reports a deletion. Leaving through back always returns RESULT_OK with a
 * match_unarchieved flag, so the caller can tell whether anything changed.
 */
package com.lorrelix.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.GetMatchesListResponse;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.ArchievedMatchesAdapter;
import com.lorrelix.app.utills.CustomMessageDialog;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;
import com.lorrelix.app.utills.VerticalDividerItemDecoration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArchievedMatchesActivity extends AppCompatActivity {

    /**
     * Request code for the details screen. onActivityResult reloads the list only for this code,
     * with RESULT_OK and a true match_deleted extra.
     */
    public static int REQUEST_MATCH_DELETE=1311;
    @BindView(R.id.rv_archieved_matches)
    RecyclerView rv_archieved_matches;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;
    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R.id.tv_select_match)
    TextView tv_select_match;
    @BindView(R.id.tv_unarchieve)
    TextView tv_unarchieve;
    @BindView(R.id.ll_profile_layout)
    LinearLayout ll_profile_layout;
    @BindView(R.id.iv_profile_image)
    ImageView iv_profile_image;
    @BindView(R.id.tv_no_list)
    TextView tv_no_list;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    Utility utility;
    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;
    ProgressDialog progressDialog;
    /**
     * Rows shown in the list. A successful fetch replaces this reference with the response's list
     * rather than filling it, which is why the adapter is rebuilt afterwards.
     */
    ArrayList<MatchedItem> al_archieved_matches;
    ArchievedMatchesAdapter archievedMatchesAdapter;
    /**
     * Indexes into al_archieved_matches of the rows picked for unarchiving. They only make sense
     * for the current list, so every reload that replaces or empties the rows also clears them.
     */
    ArrayList<Integer> al_selected_position;
    /**
     * Kept in a field so profileSelected can detach it while unticking select-all and then
     * reattach it. Without that, the untick would run the listener and wipe a partial selection.
     */
    CompoundButton.OnCheckedChangeListener check_box_listener;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Status string from the last unarchive reply; "1" means success.
     */
    String api_status="";

    /**
     * Set after a successful unarchive and handed back to the caller on back press.
     */
    boolean match_unarchieved=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archieved_matches);
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        tv_tb_title.setText(getString(R.string.archieved_matches));
        tv_no_list.setVisibility(View.GONE);
        ll_list.setVisibility(View.GONE);

        utility=new Utility();
        userSessionManager=new UserSessionManager(this);
        customProgressDialog=new CustomProgressDialog(this);
        al_archieved_matches=new ArrayList<>();
        al_selected_position=new ArrayList<>();

        // When online, the stored profile picture URL is loaded and the list is fetched. When
        // offline, the offline profile image and a snackbar are shown instead, and both list views
        // stay GONE as set above.
        if(utility.isNetworkAvailable(this))
        {
            if(!userSessionManager.getuserProfilePic().equals(""))
            {
                Glide.with(this).load(userSessionManager.getuserProfilePic()).error(R.drawable.profile).into(iv_profile_image);
            }

            getAllArchievedMatchesList();
        }else
        {
            if(!userSessionManager.getUserOfflineProfile().equals(""))
            {
                Glide.with(this).load(userSessionManager.getUserOfflineProfile()).dontAnimate().error(R.drawable.profile).into(iv_profile_image);
            }

            utility.showSnackbarForNoInternet(this,ll_root);
        }

        // The adapter starts on the empty list. The fetch callback builds a new adapter once rows
        // arrive, because al_archieved_matches is then a different list object.
        layoutManager = new LinearLayoutManager(this);
        archievedMatchesAdapter=new ArchievedMatchesAdapter(ArchievedMatchesActivity.this,al_archieved_matches,al_selected_position);
        rv_archieved_matches.addItemDecoration(new VerticalDividerItemDecoration(40, false));
        rv_archieved_matches.setLayoutManager(layoutManager);
        rv_archieved_matches.setAdapter(archievedMatchesAdapter);

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        ll_profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_unarchieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unarchiving needs at least one selected row; otherwise only a toast is shown.
                if(al_selected_position.size()>0)
                {
                    unarchieveMatch();
                }else
                {
                    utility.toastMessage(ArchievedMatchesActivity.this,"Please select the profile for unarchieve");
                }
            }
        });

        tv_select_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the checkbox only while the box is visible, that is,
                // while selection mode is on. The toggle then runs check_box_listener.
                if(cb_select_all.getVisibility()==View.VISIBLE)
                {
                    if(cb_select_all.isChecked())
                    {
                        cb_select_all.setChecked(false);
                    }else
                    {
                        cb_select_all.setChecked(true);
                    }
                }

            }
        });

        check_box_listener=new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking selects every index from 0 to size-1, so 3 rows give [0,1,2]. Unticking
                // empties the selection and leaves selection mode. In both cases a fresh adapter
                // is set so every row redraws with the new selection.
                if(isChecked)
                {
                    al_selected_position.clear();
                    for(int i=0;i<al_archieved_matches.size();i++)
                    {
                        al_selected_position.add(i);
                    }
                    archievedMatchesAdapter=new ArchievedMatchesAdapter(ArchievedMatchesActivity.this,al_archieved_matches,al_selected_position);
                    rv_archieved_matches.setAdapter(archievedMatchesAdapter);
                }else
                {
                    al_selected_position.clear();

                    if(tv_unarchieve.getVisibility()==View.VISIBLE)
                    {
                        tv_unarchieve.setVisibility(View.GONE);
                        tv_select_match.setText(getString(R.string.select_matches));
                        cb_select_all.setVisibility(View.GONE);
                    }
                    archievedMatchesAdapter=new ArchievedMatchesAdapter(ArchievedMatchesActivity.this,al_archieved_matches,al_selected_position);
                    rv_archieved_matches.setAdapter(archievedMatchesAdapter);
                }
            }
        };

        cb_select_all.setOnCheckedChangeListener(check_box_listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload only when the details screen reports that it deleted the match.
        if(requestCode==REQUEST_MATCH_DELETE&&resultCode==RESULT_OK)
        {
            boolean match_deleted=data.getBooleanExtra("match_deleted",false);

            if(match_deleted)
            {
                getAllArchievedMatchesList();
            }
        }
    }

    /**
     * Opens the details screen for one match, passing it as the matched_item extra. The result
     * comes back to onActivityResult under REQUEST_MATCH_DELETE.
     */
    public void gotoArchievedMatchDetails(MatchedItem matchedItem)
    {
        Intent intent=new Intent(ArchievedMatchesActivity.this,ArchievedMatchProfileDetails.class);
        intent.putExtra("matched_item",matchedItem);
        startActivityForResult(intent, REQUEST_MATCH_DELETE);

    }

    /**
     * Updates the selection-mode controls after al_selected_position has changed; position is not
     * read. The first change turns selection mode on. A later change that leaves the selection
     * empty turns it off.
     */
    public void profileSelected(int position)
    {
        if(tv_unarchieve.getVisibility()==View.GONE)
        {
            tv_unarchieve.setVisibility(View.VISIBLE);
            tv_select_match.setText(getString(R.string.select_all));
            cb_select_all.setVisibility(View.VISIBLE);
        }else if(al_selected_position.size()==0)
        {
            tv_unarchieve.setVisibility(View.GONE);
            tv_select_match.setText(getString(R.string.select_matches));
            cb_select_all.setVisibility(View.GONE);
            cb_select_all.setChecked(false);
        }

        // A full selection ticks select-all, whose listener re-selects every row and rebuilds the
        // adapter. Otherwise the box is unticked with its listener detached, so the partial
        // selection survives. For example, with 2 of 3 rows picked, the box is unticked and both
        // indexes are kept.
        if(al_selected_position.size()==al_archieved_matches.size())
        {
            cb_select_all.setChecked(true);
        }else
        {
            cb_select_all.setOnCheckedChangeListener(null);
            cb_select_all.setChecked(false);
            cb_select_all.setOnCheckedChangeListener(check_box_listener);
        }

    }

    /**
     * Shows the progress dialog and asks the server for this user's archived matches, using the
     * stored base URL and access token. Both callbacks dismiss the dialog first.
     */
    public void getAllArchievedMatchesList()
    {
        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(""+userSessionManager.getBaseUrl()).build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.getArchievedMatchList(userSessionManager.getUserAccesstoken(),new Callback<GetMatchesListResponse>() {
            @Override
            public void success(GetMatchesListResponse getMatchesListResponse, Response response) {
                customProgressDialog.dismissDialog();
                // A null status leaves the screen as it was.
                if(getMatchesListResponse.getStatus()!=null)
                {
                    int status=getMatchesListResponse.getStatus();

                    if(status==1)
                    {
                        al_archieved_matches.clear();
                        al_selected_position.clear();
                        // The field now points at the response's list, so any adapter built before
                        // this no longer shows it. A new adapter is set below when rows exist.
                        al_archieved_matches=getMatchesListResponse.getResult();


                        //here we mark every match as saved and archived
                        for(int i=0;i<al_archieved_matches.size();i++)
                        {
                            al_archieved_matches.get(i).setDetailsSaved("true");
                            al_archieved_matches.get(i).setArchieved("true");
                        }

                    }else if(status==0&&getMatchesListResponse.getStatusMessage().equalsIgnoreCase("No profile found."))
                    {
                        al_selected_position.clear();
                        al_archieved_matches.clear();
                    }

                    // An empty list shows the "no list" text and hides the list container;
                    // otherwise the reverse, and a new adapter is set.
                    if(al_archieved_matches.size()==0)
                    {

                        tv_no_list.setVisibility(View.VISIBLE);
                        ll_list.setVisibility(View.GONE);

                    }else
                    {

                        tv_no_list.setVisibility(View.GONE);
                        ll_list.setVisibility(View.VISIBLE);

                        archievedMatchesAdapter=new ArchievedMatchesAdapter(ArchievedMatchesActivity.this,al_archieved_matches,al_selected_position);
                        rv_archieved_matches.setAdapter(archievedMatchesAdapter);
                    }

                    // After status 1 or the no-profile case the selection is empty, so selection
                    // mode is reset and the checkbox unticked.
                    if(al_selected_position.size()==0)
                    {
                        tv_unarchieve.setVisibility(View.GONE);
                        tv_select_match.setText(getString(R.string.select_matches));
                        cb_select_all.setVisibility(View.GONE);
                        cb_select_all.setChecked(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Every Retrofit failure is reported to the user as a missing connection.
                customProgressDialog.dismissDialog();
                utility.toastMessage(ArchievedMatchesActivity.this,"There is no Internet Connection");

            }
        });
    }

    /**
     * Sends the ids of the selected rows to the server. Ids follow the order of
     * al_selected_position, so a selection of [2,0] sends the id of row 2 and then the id of row
     * 0.
     */
    public void unarchieveMatch()
    {
        customProgressDialog.showDialog();

        final String[] match_ids = new String[al_selected_position.size()];

        //converting selected positions to string array of match ids
        List<String> personslist1 = new ArrayList<String>();

        for(int i=0;i<al_selected_position.size();i++)
        {
            personslist1.add(al_archieved_matches.get(al_selected_position.get(i)).getId());
        }


        // match_ids was sized to the selection, so toArray fills it in place and the callback can
        // read its length.
        personslist1.toArray(match_ids);

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        retrofitAPI.unarchieveMatch(userSessionManager.getUserAccesstoken(),match_ids, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                customProgressDialog.dismissDialog();

                try
                {
                    // Only the first line of the body is read and parsed as the JSON reply; its
                    // status field decides the outcome.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response2.getBody().in()));
                    String result = reader.readLine();

                    JSONObject json_result=new JSONObject(result);
                    String status=json_result.getString("status");
                    api_status=status;

                    if(api_status.equals("1"))
                    {
                        match_unarchieved=true;

                        // The dialog gets true when more than one match was sent, and false for
                        // exactly one.
                        if(match_ids.length>1)
                        {
                            CustomMessageDialog dialog=new CustomMessageDialog(ArchievedMatchesActivity.this,true);
                        }else
                        {
                            CustomMessageDialog dialog=new CustomMessageDialog(ArchievedMatchesActivity.this,false);
                        }

                    }else
                    {
                        // For a status other than "1", the server's status_message is shown. IO
                        // and JSON errors are only printed, and the dialog has already been
                        // dismissed.
                        utility.toastMessage(ArchievedMatchesActivity.this,json_result.getString("status_message"));
                    }
                }catch (IOException e) {
                    e.printStackTrace();}
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                // A network failure gives the same no-connection toast as the list fetch.
                utility.toastMessage(ArchievedMatchesActivity.this,"There is no Internet Connection");
                customProgressDialog.dismissDialog();
            }
        });

    }

    /**
     * Returns the flag to the caller as the match_unarchieved extra with RESULT_OK, then closes
     * this screen.
     */
    public void backPressed(boolean match_unarchieved)
    {
        Intent intent=new Intent();
        intent.putExtra("match_unarchieved",match_unarchieved);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        backPressed(match_unarchieved);
        // Sets the slide-out animation for the closing screen.
        overridePendingTransition( R.anim.pull_in_left, R.anim.push_out_right);
    }
}
