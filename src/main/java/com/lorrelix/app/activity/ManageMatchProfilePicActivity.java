/*
 * Lets the user manage the photos of one match. The match and its starting photo list come from
 * the launching intent. The first photo is shown as the main picture and the full list fills a
 * two-column grid built by ManagePhotosAdapter. The public methods profileSelectedForDelete and
 * profileSelectedDefault take a grid position, send a delete or set-default request to the server
 * and, when the reply status is "1", set managed and call getMatchPhotosList. That call replaces
 * the list, the main picture and the adapter. On back the screen returns RESULT_OK with the
 * managed flag and, once managed, the latest photo response.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.GetMatchPhotoListResponse;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.ManagePhotosAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManageMatchProfilePicActivity extends AppCompatActivity {
    Utility utility;
    UserSessionManager userSessionManager;
    CustomProgressDialog customProgressDialog;

    /**
     * Backing list for the grid. onCreate copies the intent's photos into a new list, but a
     * successful getMatchPhotosList replaces it with the server's own list object, so each refresh
     * builds a new adapter around it.
     */
    ArrayList<GetMatchPhotoListResponse.Result> al_photos_list;

    DatabaseHandler databaseHandler;

    @BindView(R.id.rv_photos)
    RecyclerView rv_photos;
    GridLayoutManager gridLayoutManager;
    ManagePhotosAdapter managePhotosAdapter;
    /**
     * Grid positions chosen for deletion. The same list object is handed to every adapter
     * instance, and the delete button reads it and clears it.
     */
    ArrayList<Integer> al_delete_list;


    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.ll_profile_layout)
    LinearLayout ll_done_layout;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;
    @BindView(R.id.iv_main_pic)
    ImageView iv_main_pic;

    @BindView(R.id.tv_no_more_photos)
    TextView tv_no_more_photos;

    /**
     * Photo ids collected by the delete button; the reply to each delete or set-default request
     * clears it.
     */
    ArrayList<String> al_img_ids;
    /**
     * Latest photo response, taken from the intent at first and replaced by each status-1 refresh;
     * backPressed returns it when managed is true.
     */
    GetMatchPhotoListResponse imageResult;
    boolean isDeletableMode = false;
    /**
     * Becomes true after any delete or set-default reply with status "1" and is never set back to
     * false here, so every later back reports profile_managed true.
     */
    boolean managed = false;
    Integer main_pic_selected_pos = 0;
    String main_pic = "";
    /**
     * The main picture is always entry 0 of the current list, both at start and after each
     * refresh.
     */
    GetMatchPhotoListResponse.Result main_pic_item;

    MatchedItem matchedItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_match_profile_pic);
        ButterKnife.bind(this);
        StatusbarTextColor.setStatusBarLightMode(this);

        utility = new Utility();
        userSessionManager = new UserSessionManager(this);
        databaseHandler = new DatabaseHandler(this);
        customProgressDialog = new CustomProgressDialog(this);

        Intent intent = getIntent();
        // The caller must supply both extras: imageList is read at once in onCreate, and the match
        // id is sent with every server call.
        matchedItem = (MatchedItem) intent.getSerializableExtra("matched_item");
        imageResult = (GetMatchPhotoListResponse) intent.getSerializableExtra("imageList");

        tv_tb_title.setText(getString(R.string.manage_photos));
        al_photos_list = new ArrayList<>();
        al_delete_list = new ArrayList<>();
        al_img_ids = new ArrayList<>();

        al_photos_list.addAll(imageResult.getResult());

        // The screen starts outside deletable mode, so the delete bar is hidden and the adapter is
        // built with isDeletableMode false.
        ll_delete.setVisibility(View.GONE);
        // With three photos, for example, photo 0 goes to iv_main_pic and all three still go to
        // the grid. With none, only the empty-state text shows.
        if (al_photos_list.size() > 0) {
            main_pic = al_photos_list.get(0).getFileName();
            main_pic_item = al_photos_list.get(0);
            Glide.with(getApplicationContext()).load(main_pic).centerCrop().dontAnimate().placeholder(R.drawable.loading1).error(R.drawable.profile).into(iv_main_pic);
            tv_no_more_photos.setVisibility(View.GONE);
        } else {
            tv_no_more_photos.setVisibility(View.VISIBLE);
        }
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rv_photos.setLayoutManager(gridLayoutManager);
        // The adapter is given the same delete-list object the delete button later reads, so
        // selections made in the grid are visible here.
        managePhotosAdapter = new ManagePhotosAdapter(ManageMatchProfilePicActivity.this, al_photos_list, isDeletableMode, al_delete_list);
        rv_photos.setAdapter(managePhotosAdapter);

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (al_delete_list.size() > 0) {
                    int temp_size = al_delete_list.size();
                    // Walks the selected positions from last to first. For selections [1, 4], the
                    // ids of photos 4 and 1 are added in that order.
                    for (int it = temp_size - 1; it >= 0; it--) {
                        al_img_ids.add(al_photos_list.get(al_delete_list.get(it)).getId());
                    }
                    // The ids are joined only for the log line; nothing is sent to the server from
                    // this click.
                    String ids = "";
                    for (String str : al_img_ids) {
                        ids += str;
                    }
                    Log.i("IDS:::::", ids);
                    // Clearing the selection and rebuilding the adapter with isDeletableMode false
                    // drops the grid out of selection mode. The delete bar is then swapped for the
                    // done layout.
                    al_delete_list.clear();
                    isDeletableMode = false;

                    managePhotosAdapter = new ManagePhotosAdapter(ManageMatchProfilePicActivity.this, al_photos_list, isDeletableMode, al_delete_list);
                    rv_photos.setAdapter(managePhotosAdapter);

                    ll_delete.setVisibility(View.GONE);
                    ll_done_layout.setVisibility(View.VISIBLE);
                } else {
                    // With nothing selected, the only effect is this toast; mode and views are
                    // left unchanged.
                    utility.toastMessage(ManageMatchProfilePicActivity.this, "Please select image for deletion");
                }


            }
        });
        ll_done_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_pic_item.getId();
            }
        });

    }


    /**
     * pos must be a valid index into al_photos_list; the photo at that index is sent to
     * deleteMatchPics as a single id.
     */
    public void profileSelectedForDelete(int pos) {
        deleteMatchPics(al_photos_list.get(pos).getId());

    }

    /**
     * Positions at or past the end are ignored. With three photos, pos 3 sends nothing.
     */
    public void profileSelectedDefault(int pos) {
        if (pos < al_photos_list.size()) {
            defaultMatchPic(al_photos_list.get(pos).getId());
        }


    }


    /**
     * Shows the progress dialog, builds a RestAdapter against the session base URL for this call,
     * and sends the single id wrapped in a one-element array together with the access token and
     * the match id.
     */
    public void deleteMatchPics(final String image_id) {
        customProgressDialog.showDialog();
        final String[] ids = {image_id};

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.deleteMatchPics(userSessionManager.getUserAccesstoken(), matchedItem.getId(), ids, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                String data = null;
                try {
                    // Only the first line of the reply body is parsed as JSON. The dialog is
                    // already dismissed, so a read or parse error is only printed and no toast
                    // appears.
                    data = new BufferedReader(new InputStreamReader(response2.getBody().in())).readLine();
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(ManageMatchProfilePicActivity.this, jsonObject.getString("status_message"));
                    al_img_ids.clear();
                    // Status is compared as the string "1". Any other status only shows the server
                    // message, while "1" marks the screen managed and reloads the photos.
                    if (status.equals("1")) {
                        managed = true;
                        getMatchPhotosList();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Every RetrofitError is reported with the same no-connection toast.
                utility.toastMessage(ManageMatchProfilePicActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();

            }
        });

    }

    /**
     * Fetches the match's current photos. Only a reply with status 1 replaces imageResult, the
     * list, the main picture and the adapter.
     */
    public void getMatchPhotosList() {
        customProgressDialog.showDialog();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("" + userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.getMatchPhotosList(userSessionManager.getUserAccesstoken(), matchedItem.getId(), new Callback<GetMatchPhotoListResponse>() {
            @Override
            public void success(GetMatchPhotoListResponse imageResult, Response response) {
                // The spinner goes whatever the reply; a reply without a status changes nothing
                // else on screen.
                customProgressDialog.dismissDialog();
                if (imageResult.getStatus() != null) {

                    int status = imageResult.getStatus();

                    if (status == 1) {
                        // Stored so that backPressed hands the refreshed list to the caller.
                        ManageMatchProfilePicActivity.this.imageResult = imageResult;
                        // An empty result empties the grid and shows the profile drawable as main
                        // picture.
                        al_photos_list = imageResult.getResult();
                        if (al_photos_list.size() > 0) {
                            main_pic = al_photos_list.get(0).getFileName();
                            main_pic_item = al_photos_list.get(0);

                            Glide.with(getApplicationContext()).load(main_pic).centerCrop().dontAnimate().placeholder(R.drawable.loading1).error(R.drawable.profile).into(iv_main_pic);
                        } else {
                            Glide.with(getApplicationContext()).load(R.drawable.profile).dontAnimate().into(iv_main_pic);
                        }
                        // The rebuilt adapter keeps the current isDeletableMode and the shared
                        // delete list.
                        managePhotosAdapter = new ManagePhotosAdapter(ManageMatchProfilePicActivity.this, al_photos_list, isDeletableMode, al_delete_list);
                        rv_photos.setAdapter(managePhotosAdapter);

                    }
                    // Runs for any non-null status and uses whatever list is current, so a non-1
                    // reply still updates the empty-state text from the previous list.
                    if (al_photos_list.size() > 0) {
                        tv_no_more_photos.setVisibility(View.GONE);
                    } else {
                        tv_no_more_photos.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                customProgressDialog.dismissDialog();
                utility.toastMessage(ManageMatchProfilePicActivity.this, "There is no Internet Connection");

            }
        });

    }

    /**
     * Follows the same flow as deleteMatchPics but sends one plain image id. After a status-"1"
     * reply, the refresh redraws the main picture from whatever entry the server now lists first.
     */
    public void defaultMatchPic(String image_id) {
        customProgressDialog.showDialog();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI api = restAdapter.create(RetrofitAPI.class);
        api.defaultMatchPic(userSessionManager.getUserAccesstoken(), matchedItem.getId(), image_id, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                customProgressDialog.dismissDialog();
                String data = null;
                try {
                    data = new BufferedReader(new InputStreamReader(response2.getBody().in())).readLine();
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    utility.toastMessage(ManageMatchProfilePicActivity.this, jsonObject.getString("status_message"));
                    al_img_ids.clear();
                    if (status.equals("1")) {
                        managed = true;
                        getMatchPhotosList();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                utility.toastMessage(ManageMatchProfilePicActivity.this, "There is no Internet Connection");
                customProgressDialog.dismissDialog();

            }
        });

    }


    /**
     * The result is always RESULT_OK. The "imageList" extra is attached only when profile_managed
     * is true, so a caller must check that flag before reading it.
     */
    public void backPressed(boolean profile_managed) {
        Intent intent = new Intent();
        intent.putExtra("profile_managed", profile_managed);
        if (profile_managed)
            intent.putExtra("imageList", imageResult);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Both the hardware back and the toolbar back layout end here, so every exit reports the
     * managed flag.
     */
    @Override
    public void onBackPressed() {
        backPressed(managed);
    }
}
