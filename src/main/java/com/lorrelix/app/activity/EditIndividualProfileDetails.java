/*
 * Lets the user edit one profile detail (name, height or gender), chosen by the
 * "individual_detail" extra, and hands the result back to the launching activity. onCreate shows
 * only the matching input section, fills it from "individual_detail_value", sets the title and
 * wires the buttons. The save layout checks the input and calls backPressed(true), while the back
 * layout and system back call backPressed(false). The title, gender and height fields are shared
 * by onCreate, the click handlers and putEditedValue, so the save handler must read the height
 * fields before putEditedValue formats them.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.utills.Utility;

public class EditIndividualProfileDetails extends AppCompatActivity {

    @BindView(R.id.ll_back_layout)       LinearLayout  ll_back_layout;
    @BindView(R.id.ll_camera)            LinearLayout ll_save;
    @BindView(R.id.tv_tb_title)          TextView tv_tb_title;
    @BindView(R.id.main_screen_top_toolbar)     Toolbar main_screen_top_toolbar;
    @BindView(R.id.iv_back)  ImageView   iv_back;
    @BindView(R.id.iv_edit_profile_pic)  ImageView   iv_save;
    @BindView(R.id.et_name)              EditText   et_name;
    @BindView(R.id.ll_gender)            LinearLayout ll_gender;
    @BindView(R.id.ll_height)            LinearLayout   ll_height;
    @BindView(R.id.ll_name)              LinearLayout   ll_name;
    @BindView(R.id.et_height_feet)       EditText et_height_feet;
    @BindView(R.id.et_height_inch)       EditText et_height_inch;
    @BindView(R.id.bt_male)              Button  bt_male;
    @BindView(R.id.bt_female)              Button bt_female;

    /**
     * Selects the branch in onCreate, the save handler and putEditedValue, so the three labels
     * must match exactly across all three switches.
     */
    String title="";
    /**
     * Becomes "Male" or "Female" once matched or chosen; a passed value that is neither, such as
     * "-", stays as it is and is then rejected by save.
     */
    String gender="";
    String user_name="";
    /**
     * Both height strings are filled only by the save handler and read afterwards by
     * putEditedValue.
     */
    String height_feet="";
    String height_inch="";

    UserSessionManager userSessionManager;

    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_individual_profile_details);
        // Binding must follow setContentView, because it looks up the fields in the layout that
        // was just set.
        ButterKnife.bind(this);

        StatusbarTextColor.setStatusBarLightMode(this);
        userSessionManager=new UserSessionManager(this);
        utility=new Utility();

        main_screen_top_toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.appYellowColor));
        tv_tb_title.setTextColor(ContextCompat.getColor(this,R.color.black));
        iv_back.setImageResource(R.drawable.ic_arrow_back);
        iv_save.setImageResource(R.drawable.ic_done_black_24px);

        // All three sections start hidden and the switch below reveals one; an unrecognised title
        // leaves all of them hidden.
        ll_name.setVisibility(View.GONE);
        ll_height.setVisibility(View.GONE);
        ll_gender.setVisibility(View.GONE);
         Intent intent = getIntent();
        title=intent.getStringExtra("individual_detail");
        switch (title){
            case "Name":
                ll_name.setVisibility(View.VISIBLE);
                user_name=intent.getStringExtra("individual_detail_value");
                et_name.setText(user_name);
                et_name.setSelection(et_name.length()); // set cursor to the last
                // Name and height open with the keyboard showing; gender, which is edited with
                // buttons, keeps it hidden.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            break;

            case "Height":
                ll_height.setVisibility(View.VISIBLE);
                String height=intent.getStringExtra("individual_detail_value");
                // Strip trailing quote marks, then remove the feet mark and split on the space.
                // For example, "5' 7\"" becomes "5' 7", then "5 7", then ["5", "7"], while "6'"
                // becomes "6" and gives just ["6"].
                height=height.replaceAll("['\"]*$", "");
                // An empty or quotes-only value skips this block, so both height fields stay
                // blank.
                if (height.length()>0) {
                    String[] height_array = height.replaceAll("'", "").split(" ");
                    if (height_array.length > 0) {
                        et_height_feet.setText(height_array[0]);
                        // A height with feet only has no inches part; the inches field stays empty.
                        et_height_inch.setText(height_array.length > 1 ? height_array[1] : "");
                        et_height_feet.setSelection(et_height_feet.length()); // set cursor to the last
                        et_height_inch.setSelection(et_height_inch.length()); // set cursor to the last
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            break;

            case "Gender":
                ll_gender.setVisibility(View.VISIBLE);
                gender=intent.getStringExtra("individual_detail_value");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            break;
        }
        tv_tb_title.setText(title);


        // Highlight the passed gender, matched case-insensitively, and normalise it to "Male" or
        // "Female". The selected button is disabled, so tapping it again does nothing.
        if (!gender.equals("")){
            if (gender.equalsIgnoreCase("male")){
                gender="Male";
                bt_female.setBackgroundResource(R.drawable.button);
                bt_female.setTextColor(ContextCompat.getColor(this, R.color.black));
                bt_male.setTextColor(ContextCompat.getColor(this, R.color.white));
                bt_male.setBackgroundResource(R.drawable.buttonnext);
                bt_male.setEnabled(false);
            }else if (gender.equalsIgnoreCase("female")){
                gender="Female";
                bt_female.setBackgroundResource(R.drawable.buttonnext);
                bt_female.setTextColor(ContextCompat.getColor(this, R.color.white));
                bt_male.setTextColor(ContextCompat.getColor(this, R.color.black));
                bt_male.setBackgroundResource(R.drawable.button);
                bt_female.setEnabled(false);
            }
        }

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        onBackPressed();
            }
        });


        // Each gender button highlights and disables itself and re-enables the other, so the pair
        // acts as a toggle that always ends with exactly one of them disabled.
        bt_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_female.setBackgroundResource(R.drawable.buttonnext);
                bt_female.setTextColor(ContextCompat.getColor(EditIndividualProfileDetails.this, R.color.white));
                bt_male.setTextColor(ContextCompat.getColor(EditIndividualProfileDetails.this, R.color.black));
                bt_male.setBackgroundResource(R.drawable.button);
                bt_female.setEnabled(false);
                bt_male.setEnabled(true);
                gender="Female";

            }
        });




        bt_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender="Male";
                bt_female.setBackgroundResource(R.drawable.button);
                bt_female.setTextColor(ContextCompat.getColor(EditIndividualProfileDetails.this, R.color.black));
                bt_male.setTextColor(ContextCompat.getColor(EditIndividualProfileDetails.this, R.color.white));
                bt_male.setBackgroundResource(R.drawable.buttonnext);
                bt_male.setEnabled(false);
                bt_female.setEnabled(true);
            }
        });


        // Save validates according to the detail. The name must be non-blank after trimming.
        // Height needs both feet and inches, and feet is checked first, so an empty feet field
        // reports feet even when inches is empty too. Gender must be neither empty nor "-". A
        // failure shows a toast and keeps the screen open, and an unrecognised title returns at
        // once as edited with no value.
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (title){
                    case "Name":
                        user_name=et_name.getText().toString().trim();
                        if (!user_name.equals("")){
                            backPressed(true);

                        }else {
                            utility.toastMessage(EditIndividualProfileDetails.this,"Please enter the Name");
                        }
                    break;

                    case "Height":
                        height_feet=et_height_feet.getText().toString().trim();
                        height_inch=et_height_inch.getText().toString().trim();
                        if (!height_feet.equals("")){
                            if (!height_inch.equals("")){
                                backPressed(true);

                            }else {
                                utility.toastMessage(EditIndividualProfileDetails.this,"Please enter the Inches");
                            }
                        }else {
                            utility.toastMessage(EditIndividualProfileDetails.this,"Please enter the Feet");
                        }
                    break;

                    case "Gender":
                        if (!gender.equals("") && !gender.equals("-")){
                            backPressed(true);
                        }else {
                            utility.toastMessage(EditIndividualProfileDetails.this, "Please select the Gender");
                        }
                     break;

                    default:
                        backPressed(true);
                        break;
                }
            }
        });



    }

    /**
     * System back returns the same way as the back layout, with a result marked as not edited.
     */
    @Override
    public void onBackPressed() {
        backPressed(false);
    }


    /**
     * Always finishes with RESULT_OK. The caller tells a cancel from an edit by the
     * "individual_detail_edited" boolean, and "value" is present only when that boolean is true.
     * setResult comes before finish so the result is delivered, and the transition override runs
     * right after finish to replace the closing animation.
     */
    public void backPressed(boolean flag){
        Intent intent = new Intent();
        intent.putExtra("individual_detail_edited", flag);
        if (flag){
            putEditedValue(intent);
        }
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Height is rebuilt in the form the onCreate parser reads, so feet "5" and inches "7" give "5'
     * 7\"". The name is re-read from its field, and no extra is added for any other title.
     */
    public void putEditedValue(Intent intent){
        switch (title){
            case "Name":
                intent.putExtra("value", et_name.getText().toString().trim());
            break;

            case "Height":
                intent.putExtra("value", height_feet+"' "+height_inch+"\"");
            break;

            case "Gender":
                intent.putExtra("value", gender);
            break;

        }
    }
}
