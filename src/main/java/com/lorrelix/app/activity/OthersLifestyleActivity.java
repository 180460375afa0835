/*
 * Lets the user choose one lifestyle for their ideal match from a list read from the local
 * database. Intent extras set the screen title (by gender) and the Next button text (by "from").
 * Online, convertUrlBitmap fetches each item's image as a bitmap; the adapter is set only once
 * every item is done, and position 0 is then selected. The activity and its inner adapter share
 * arrayList, al_bitmap and selectedItemPosition, which together decide the highlighted row and the
 * large icon. Taps write the choice to the session and the database.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;
import java.util.Collections;

public class OthersLifestyleActivity extends AppCompatActivity {

    ListView listView;
    Button bt_next;
    LinearLayout ll_back_layout, ll_root;
    TextView tv_title;
    ImageView iv_lifestyle_icon;
    /**
     * arrayList holds the lifestyles from the database, and al_bitmap runs parallel to it: index i
     * holds item i's bitmap, or null.
     */
    ArrayList<Lifestyle> arrayList;
    ArrayList<Bitmap> al_bitmap;
    /**
     * Items whose image has loaded, failed or has no link. The list is shown when all have.
     */
    int imagesDone = 0;
    OthersLifestyleAdapter othersLifestyleAdapter;
    CustomProgressDialog customProgressDialog;
    DatabaseHandler databaseHandler;
    UserSessionManager userSessionManager;
    Utility utility;
    String user_gender = "", interested_gender = "";
    String from = "";
    /**
     * Null until the list is shown; after that it is the selected row index, set by
     * showListOnceImagesDone and by row taps and read in getView.
     */
    Integer selectedItemPosition = null;
    String api_status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_lifestyle);
        StatusbarTextColor.setStatusBarLightMode(this);
        listView = (ListView) findViewById(R.id.lv_mypersonality);
        bt_next = (Button) findViewById(R.id.bt_next);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_title = (TextView) findViewById(R.id.tv_tb_title);
        iv_lifestyle_icon = (ImageView) findViewById(R.id.iv_lifestyle_icon);
        arrayList = new ArrayList<>();
        al_bitmap = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        databaseHandler = new DatabaseHandler(this);
        Intent intent = getIntent();

        // "Launch" gives "Continue" and "OthersProfileDetails" gives "Save"; any other value keeps
        // the layout's text. The extra must be present, since equalsIgnoreCase is called on it.
        from = intent.getStringExtra("from");

        if (from.equalsIgnoreCase("Launch")) {
            bt_next.setText("Continue");
        } else if (from.equalsIgnoreCase("OthersProfileDetails")) {
            bt_next.setText("Save");
        }

        interested_gender = intent.getStringExtra("interested_gender");

        // Matched case-insensitively; a value outside the three cases keeps the layout's title.
        // The extra must be present.
        if (interested_gender.equalsIgnoreCase("male")) {
            tv_title.setText("His Lifestyle");
        } else if (interested_gender.equalsIgnoreCase("female")) {
            tv_title.setText("Her Lifestyle");
        } else if (interested_gender.equalsIgnoreCase("Both")) {
            tv_title.setText("His/Her Lifestyle");
        }

        // With no rows stored, arrayList stays the empty list created above.
        if (databaseHandler.getLifestyleCount() != 0) {
            arrayList = databaseHandler.getAllLIFESTYLEItem();
        }

        // Offline, convertUrlBitmap is never called, so no adapter is set, the list stays blank
        // and selectedItemPosition stays null.
        if (utility.isNetworkAvailable(OthersLifestyleActivity.this)) {
            convertUrlBitmap();
        } else {
            utility.showSnackbarForNoInternetNormal(this, ll_root);
        }

        // Stores the first lifestyle as the default ideal-match choice before any tap, when there
        // is one.
        if (!arrayList.isEmpty()) {
            databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Lifestyle", arrayList.get(0).getId(), arrayList.get(0).getName()), "false");
        }

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen; a choice already written to the database and session stays.
                OthersLifestyleActivity.this.finish();
            }
        });

        //move next activity
        bt_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starts ProfileOverviewActivity without extras, whether or not a row was tapped;
                // the first item was already stored as the default in onCreate.
                Intent intent = new Intent(OthersLifestyleActivity.this, ProfileOverviewActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads every item's image as a bitmap. The list is built only once every item's image has
     * loaded or failed; then position 0 is selected and the progress dialog is closed. Items with
     * an empty image URL are never requested and count as done, without a bitmap.
     */
    public void convertUrlBitmap() {
        customProgressDialog.showDialog();
        al_bitmap.clear();
        // Filled with nulls so callbacks can set by index in any order; with 3 items it starts as
        // [null, null, null], and item 1's image lands at index 1 whenever it arrives.
        al_bitmap.addAll(Collections.nCopies(arrayList.size(), (Bitmap) null));
        imagesDone = 0;
        for (final Lifestyle lifestyle : arrayList) {
            if (!lifestyle.getImage().equals("")) {
                // Once the activity is finishing, no request is made and that item is not counted.
                if (!isFinishing()) {
                    // The application context ties the request to the app rather than to this
                    // activity.
                    Glide.with(getApplicationContext()).load(lifestyle.getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            // Glide delivers this callback on the main thread, so the count check
                            // and adapter setup run one at a time.
                            al_bitmap.set(arrayList.indexOf(lifestyle), resource);
                            // Counts toward the total checked in showListOnceImagesDone; with 4
                            // items, one with an empty link, the loop leaves the count at 1 and
                            // the third callback brings it to 4.
                            imagesDone++;
                            showListOnceImagesDone();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed image leaves its item without a bitmap.
                            onResourceReady(null, null);
                        }
                    });
                }
            } else {
                imagesDone++;
            }
        }
        // Covers the cases where no callback follows, such as an empty list (0 equals 0) or items
        // whose links are all empty.
        showListOnceImagesDone();
    }

    // Shows the list, with its first item selected, once every item's image has loaded, failed
    // or had no link to load; an empty list leaves nothing to select.
    private void showListOnceImagesDone() {
        // With 5 items the count must reach exactly 5; until then no adapter is set and the
        // progress dialog stays open.
        if (imagesDone == arrayList.size()) {
            if (!arrayList.isEmpty()) {
                selectedItemPosition = 0;
            }
            // The adapter receives the same arrayList object, and it reads al_bitmap and
            // selectedItemPosition from the activity.
            othersLifestyleAdapter = new OthersLifestyleAdapter(OthersLifestyleActivity.this, arrayList);
            listView.setAdapter(othersLifestyleAdapter);
            customProgressDialog.dismissDialog();
        }
    }

    /**
     * Builds one button row per lifestyle. getItem returns null and getItemId returns 0, so rows
     * are reached only by their position through al_list.
     */
    public class OthersLifestyleAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<Lifestyle> al_list;
        ArrayList<String> al_imageList;
        private LayoutInflater inflater = null;

        public OthersLifestyleAdapter(Activity activity, ArrayList<Lifestyle> al_list) {
            this.activity = activity;
            this.al_list = al_list;
            al_imageList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return al_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (convertView == null) {
                // A recycled row keeps its previous background; it is reset below only once a
                // selection exists.
                convertView = inflater.inflate(R.layout.mypersonality_row, null);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.button = (Button) convertView.findViewById(R.id.bt_next);
            final Lifestyle lifestyleListItem = al_list.get(i);
            al_imageList.add(lifestyleListItem.getImage());
            viewHolder.button.setText(lifestyleListItem.getName());

            // Null until all images have loaded or failed, so until then rows keep the layout's
            // default background.
            if (selectedItemPosition != null) {
                if (selectedItemPosition == i) {
                    viewHolder.button.setBackgroundResource(R.drawable.selected_button);
                    // The selected row also sets the shared icon to its bitmap, which is null when
                    // that image failed or had no link.
                    iv_lifestyle_icon.setImageBitmap(al_bitmap.get(selectedItemPosition));
                } else {
                    viewHolder.button.setBackgroundResource(R.drawable.button);
                }
            }

            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a tap, notifyDataSetChanged redraws the rows: tapping row 2 while row
                    // 0 is selected gives row 0 the plain background and row 2 the selected one,
                    // and shows row 2's bitmap.
                    selectedItemPosition = i;

                    userSessionManager.setSelectedMatchLifestyle(lifestyleListItem.getId());

                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Lifestyle", lifestyleListItem.getId(), lifestyleListItem.getName()), "false");

                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * A new holder is made on each getView call and is not stored on the row, so it only
         * groups the button lookup.
         */
        public class ViewHolder {
            Button button;
        }
    }


}
