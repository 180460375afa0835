/*
 * Lets the user pick the app a match came from, or choose manual upload, before moving on to a
 * screenshot upload step in AddNewMatchActivity. The app list is read from the local database when
 * it has rows; otherwise it is fetched from the server. Accepted apps are appended to the same
 * list that the single collapsible section wraps, then stored locally, with icons downloaded and
 * saved as private files first. The host activity calls valueSelected after a pick, which renames
 * the section header and reveals the screenshot sample and the next button.
 */
package com.lorrelix.app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.AppListItem;
import com.lorrelix.app.Model.GetAllAppListResponse;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.activity.AddNewMatchActivity;
import com.lorrelix.app.adapter.UserAboutMeSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseAppORManualUploadFragment extends Fragment {
    View view;
    /**
     * Holds one section whose body is al_body itself, so changes to al_body show up in that
     * section.
     */
    ArrayList<UserAboutMeSectionListItem> al_section;
    /**
     * al_body is the shared list of selectable apps; it is filled either from the database or by
     * the network reply.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_body;
    RecyclerView rv_choose_app;
    LinearLayoutManager lm;
    LinearLayout ll_screenshot;
    ImageView iv_sample_screenshot;
    UserAboutMeSectionedAdapter userAboutMeSectionedAdapter;
    TextView tv_manual_upload;
    Button bt_next;
    String app_selected_value = "";
    String api_status = "";
    ProgressDialog progressDialog;
    Utility utility;
    UserSessionManager userSessionManager;
    /**
     * Apps from the last network reply that passed the status filter; this is the list written to
     * the database.
     */
    List<AppListItem> app_list;
    DatabaseHandler databaseHandler;
    LinearLayout ll_back_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choose_app_or_manual_upload, container, false);
        rv_choose_app = (RecyclerView) view.findViewById(R.id.rv_choose_app);
        ll_screenshot = (LinearLayout) view.findViewById(R.id.ll_screenshot);
        tv_manual_upload = (TextView) view.findViewById(R.id.tv_manual_upload);
        bt_next = (Button) view.findViewById(R.id.bt_next);
        iv_sample_screenshot = (ImageView) view.findViewById(R.id.iv_sample_screenshot);
        al_body = new ArrayList<>();
        al_section = new ArrayList<>();
        app_list = new ArrayList<>();
        userSessionManager = new UserSessionManager(getActivity());
        databaseHandler = new DatabaseHandler(getActivity());
        utility = new Utility();
        // A non-empty database means the list was cached earlier, so no request is made. In the
        // network case al_body stays empty until the reply arrives.
        if (databaseHandler.getAppListCount() > 0){
            al_body = databaseHandler.getAllAppList();
        }else {
            getAppList();
        }

        // The section is built before any reply and keeps the al_body reference, so apps added
        // later by getAppList appear without rebuilding the section.
        al_section.add(new UserAboutMeSectionListItem("", "CHOOSE APP", al_body));

        lm = new LinearLayoutManager(getActivity());
        rv_choose_app.setLayoutManager(lm);
        userAboutMeSectionedAdapter = new UserAboutMeSectionedAdapter(getActivity(), al_section);
        rv_choose_app.setAdapter(userAboutMeSectionedAdapter);
        // The section starts collapsed; the user expands it to see the apps.
        userAboutMeSectionedAdapter.collapseAllSections();

        // The screenshot sample and the next button stay hidden until valueSelected runs.
        ll_screenshot.setVisibility(View.GONE);
        bt_next.setVisibility(View.GONE);

        bt_next.setText(getString(R.string.upload_screenshot));

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddNewMatchActivity)getActivity()).showUploadScreenshotFragment();
            }
        });

        tv_manual_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddNewMatchActivity) getActivity()).settingSelectedApp(new UserAboutMeSectionBodyItem("0","Manual Upload"));
                ((AddNewMatchActivity)getActivity()).showUploadScreenshotFragment();
            }
        });

        return view;
    }

    /**
     * Only position 0 renames the header to the chosen app's value, since there is only one
     * section. The screenshot sample and next button are shown for any position. For example,
     * picking an app whose body value is "Chat" makes the header read "Chat".
     */
    public void valueSelected(int selected_section_position, UserAboutMeSectionBodyItem selected_body){
        if (selected_section_position == 0) {
            app_selected_value = selected_body.getBody_value();
            al_section.set(selected_section_position, new UserAboutMeSectionListItem("", app_selected_value, al_body));
        }
        ll_screenshot.setVisibility(View.VISIBLE);
        bt_next.setVisibility(View.VISIBLE);
        userAboutMeSectionedAdapter.collapseSection(selected_section_position);
        // notifyDataSetChanged redraws the replaced header after the section collapses.
        userAboutMeSectionedAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a non-cancelable progress dialog, which is dismissed on both success and failure. A
     * reply that comes after the screen has gone (getActivity is null) is dropped.
     */
    public void getAppList() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A new adapter is built per call, using the base URL from the session.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl() + "").build();
        RetrofitAPI api = adapter.create(RetrofitAPI.class);
        // The session access token is sent with the request, and the callback arrives later, after
        // onCreateView has returned.
        api.getAllAppsList(userSessionManager.getUserAccesstoken(), new Callback<GetAllAppListResponse>() {
            @Override
            public void success(GetAllAppListResponse imagesResponse, Response response) {
                if (getActivity() == null)
                    return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only a reply status of 1 is processed, and within it only items whose own status
                // is the string "1" are kept. For example, three apps with statuses "1", "0" and
                // "1" add two entries.
                if (imagesResponse.getStatus() == 1) {
                    for (AppListItem appListItem : imagesResponse.getResult()) {
                        if (appListItem.getStatus().equals("1")) {
                            app_list.add(appListItem);
                            al_body.add(new UserAboutMeSectionBodyItem(appListItem.getId(), appListItem.getName()));
                        }
                    }

                    // Storing runs on every status-1 reply, even when no app passed the filter.
                    insertAppItem(app_list);

                    // The adapter is recreated over the same al_section so the newly filled list
                    // is shown collapsed.
                    if (al_body.size() > 0) {
                        userAboutMeSectionedAdapter = new UserAboutMeSectionedAdapter(getActivity(), al_section);
                        rv_choose_app.setAdapter(userAboutMeSectionedAdapter);
                        userAboutMeSectionedAdapter.collapseAllSections();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null)
                    return;
                utility.toastMessage(getActivity(), "Please check your internet connection");
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Each app is written to the database once. An app with an icon is written after the icon is
     * downloaded and saved locally, with its icon replaced by the file path. If the icon is empty,
     * fails to load or the activity is finishing, it is written with its original icon value.
     */
    public void insertAppItem(final List<AppListItem> app_list){
        for (final AppListItem aItem : app_list) {
            // An empty icon value skips the download, and the item is stored as it is.
            if (!aItem.getIcon().equals("")) {
                // Glide is not started for a finishing activity; the item is stored with its
                // remote icon value instead.
                if (!getActivity().isFinishing()) {
                    Glide.with(getActivity())
                            .load(aItem.getIcon())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(340, 270) {
                                @Override
                                public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                    // The icon is saved under the app name and id. For example,
                                    // name "Chat" and id 7 give "Chat_7.jpg".
                                    String outputFile = saveAppIcon(resource, aItem.getName(), "" + aItem.getId());
                                    // The icon field is overwritten with the local path before the
                                    // insert, so the stored row points at the saved file.
                                    aItem.setIcon(outputFile);
                                    databaseHandler.insertAppListItem(aItem);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    databaseHandler.insertAppListItem(aItem);
                                }
                            });
                }else {
                    databaseHandler.insertAppListItem(aItem);
                }
            }else {
                databaseHandler.insertAppListItem(aItem);
            }
        }
    }


    /**
     * Writes the bitmap as a JPEG into the app-private "App_Icons" directory and returns its
     * absolute path, or null when the directory could not be created.
     */
    private String saveAppIcon(Bitmap bitmap, String app_name, String app_id){
        String file_name = app_name + "_" + app_id + ".jpg";
        String saved_path = null;
        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
        // getDir returns a private directory and creates it if absent; the exists check below
        // covers the case where it is still missing.
        File directory = cw.getDir("App_Icons", Context.MODE_PRIVATE);
        boolean success = true;
        if (!directory.exists()) {
            success = directory.mkdirs();
        }
        if (success) {
            File mypath = new File(directory, file_name);
            // The path is assigned before writing, so it is returned even when compression or
            // close throws.
            saved_path = mypath.getAbsolutePath();
            FileOutputStream fos = null;
            try {
                // Compression uses quality 100, the highest JPEG quality, and the stream is closed
                // only on the normal path.
                fos = new FileOutputStream(mypath);
                // write the bitmap as JPEG to the file
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved_path;
    }




}
