/*
 * Prepares the match-profile screen: it inflates the layout, binds the toolbar, profile picture,
 * detail list and edit controls, and sets the title. It also creates the session, database and
 * utility helpers, a progress dialog and an empty list for each profile attribute. Finally it
 * changes the hosting activity's status bar colour through Utility.
 */
package com.lorrelix.app.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.Model.AppListItem;
import com.lorrelix.app.Model.MatchedItem;
import com.lorrelix.app.Model.UserAboutMeSectionBodyItem;
import com.lorrelix.app.Model.UserAboutMeSectionListItem;
import com.lorrelix.app.R;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.NewProfileDetailsSectionedAdapter;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewMatchFragment extends Fragment {

    View view;
    @BindView(R.id.et_username)
    EditText et_username;

    @BindView(R.id.tv_tb_title)
    TextView tv_tb_title;

    @BindView(R.id.tv_meeting_place)
    TextView tv_meeting_place;

    @BindView(R.id.iv_profile_pic)
    ImageView iv_profile_pic;

    @BindView(R.id.bt_next)
    Button bt_next;

    @BindView(R.id.rv_profile_details)
    RecyclerView rv_profile_details;

    @BindView(R.id.ll_back_layout)
    LinearLayout ll_back_layout;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    @BindView(R.id.iv_edit_profile_pic)
    ImageView iv_edit_profile_pic;

    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    /**
     * Declared with the general LayoutManager type, so any RecyclerView layout manager fits.
     */
    RecyclerView.LayoutManager lm;

    NewProfileDetailsSectionedAdapter newProfileDetailsSectionedAdapter;
    ArrayList<UserAboutMeSectionListItem> al_section;

    /**
     * One body-item list per attribute section (age, height range, attractiveness, profession,
     * personality, lifestyle, body type), each created empty in onCreateView.
     */
    ArrayList<UserAboutMeSectionBodyItem> al_age;
    ArrayList<UserAboutMeSectionBodyItem> al_height_range;
    ArrayList<UserAboutMeSectionBodyItem> al_attractiveness;
    ArrayList<UserAboutMeSectionBodyItem> al_profession;
    ArrayList<UserAboutMeSectionBodyItem> al_personality;
    ArrayList<UserAboutMeSectionBodyItem> al_lifestyle;
    ArrayList<UserAboutMeSectionBodyItem> al_body_type;
    /**
     * Each of these holds a single UserAboutMeSectionBodyItem per attribute and starts null.
     */
    UserAboutMeSectionBodyItem sel_age_t_item;
    UserAboutMeSectionBodyItem sel_height_t_item;
    UserAboutMeSectionBodyItem sel_attractiveness_t_item;
    UserAboutMeSectionBodyItem sel_profession_t_item;
    UserAboutMeSectionBodyItem sel_personality_t_item;
    UserAboutMeSectionBodyItem sel_lifestyle_t_item;
    UserAboutMeSectionBodyItem sel_body_type_t_item;
    UserAboutMeSectionBodyItem sel_app_item;
    /**
     * String fields start as empty strings rather than null, so equals calls on them are safe
     * before anything is assigned.
     */
    String sel_place = "";
    String sel_age = "";
    String sel_height = "";
    String sel_attractiveness = "";
    String sel_body_type = "";
    String sel_profession = "";
    String sel_personality = "";
    String sel_lifestyle = "";
    String from = "";
    String api_status = "";
    String other_user_name = "";
    String sel_file_path = "";
    String ideal_match_gender = "";
    /**
     * Both flags start false; is_profile_edited also defaults to false as an uninitialised boolean
     * field.
     */
    boolean isEditable = false;
    boolean is_profile_saved = false;
    boolean is_profile_edited;

    ProgressDialog progressDialog;
    UserSessionManager userSessionManager;
    Utility utility;
    DatabaseHandler databaseHandler;
    List<AppListItem> app_list;
    MatchedItem matchedItem;

    /**
     * Starts null until an image Uri is assigned.
     */
    Uri selected_uri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here; the container handles attachment, which is why
        // attachToRoot is false.
        view = inflater.inflate(R.layout.fragment_new_match, container, false);
        // Binding must follow inflate; the bound fields are null until this call.
        ButterKnife.bind(this, view);
        tv_tb_title.setText(getString(R.string.match_profile));
        // The dialog is created with the activity as its context but is not shown here.
        progressDialog = new ProgressDialog(getActivity());
        userSessionManager = new UserSessionManager(getActivity());
        databaseHandler = new DatabaseHandler(getActivity());
        utility = new Utility();
        // Every list is recreated each time the view is built, so any items from an earlier view
        // are discarded.
        al_age = new ArrayList<>();
        al_section = new ArrayList<>();
        al_height_range = new ArrayList<>();
        al_attractiveness = new ArrayList<>();
        al_profession = new ArrayList<>();
        al_personality = new ArrayList<>();
        al_lifestyle = new ArrayList<>();
        al_body_type = new ArrayList<>();
        app_list = new ArrayList<>();
        // The status bar change is applied to the hosting activity on each view creation.
        utility.changeStatusBarBlackColor(getActivity());
        return view;
    }

}
