/*
 * Lets the user choose one personality for their ideal match, then continues to the lifestyle
 * screen. Items come from the local database, and the first one is stored as the default choice
 * before the intent extras are read. The "interested_gender" extra sets the title and picks the
 * male or the female image of each item. Online, convertUrlBitmap fetches those images; the
 * adapter is set, with position 0 selected, only when every item is done. The shared
 * selectedItemPosition drives the highlighted row and the icon, and Next proceeds only once it is
 * set, forwarding the gender and "from" extras.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorrelix.app.Model.AboutYouTableItem;
import com.lorrelix.app.Model.Personality;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;
import java.util.Collections;

public class OthersPersonalityActivity extends AppCompatActivity {

    ListView listView;
    Button bt_next;
    LinearLayout ll_back_layout, ll_root;
    TextView tv_title;
    ImageView iv_personality_icon;
    /**
     * arrayList holds the personalities from the database, and al_bitmap runs parallel to it:
     * index i holds item i's bitmap, or null.
     */
    ArrayList<Personality> arrayList;
    ArrayList<Bitmap> al_bitmap;
    /**
     * Items whose image has loaded, failed or has no link. The list is shown when all have.
     */
    int imagesDone = 0;
    OthersPersonalityAdapter othersPersonalityAdapter;
    CustomProgressDialog customProgressDialog;
    DatabaseHandler databaseHandler;
    Utility utility;
    UserSessionManager userSessionManager;
    String user_gender = "", interested_gender = "";
    /**
     * Null until the list is shown or a row is tapped; while it is null, Next shows a toast
     * instead of moving on.
     */
    Integer selectedItemPosition = null;
    String api_status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_personality);
        StatusbarTextColor.setStatusBarLightMode(this);
        listView = (ListView) findViewById(R.id.lv_mypersonality);
        bt_next = (Button) findViewById(R.id.bt_next);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_title = (TextView) findViewById(R.id.tv_tb_title);
        iv_personality_icon = (ImageView) findViewById(R.id.iv_personality_icon);
        arrayList = new ArrayList<>();
        al_bitmap = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        databaseHandler = new DatabaseHandler(this);

        // With no rows stored, arrayList stays the empty list created above.
        if (databaseHandler.getPersonalityCount() != 0) {
            arrayList = databaseHandler.getAllPersonalityItem();
        }

        // Stores the first personality as the default ideal-match choice, when there is one. This
        // runs before the extras are read.
        if (!arrayList.isEmpty()) {
            databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Personality", arrayList.get(0).getId(), arrayList.get(0).getName()), "false");
        }
        Intent intent = getIntent();
        // Must be present, since equalsIgnoreCase is called on it; case is ignored, so "both" and
        // "Both" match alike, and any other value keeps the layout's title.
        interested_gender = intent.getStringExtra("interested_gender");
        if (interested_gender.equalsIgnoreCase("male")) {
            tv_title.setText("His Personality");
        } else if (interested_gender.equalsIgnoreCase("female")) {
            tv_title.setText("Her Personality");
        } else if (interested_gender.equalsIgnoreCase("both")) {
            tv_title.setText("His/Her Personality");
        }

        // Offline, no images are fetched and no adapter is set, so selectedItemPosition stays null
        // and Next only shows the toast.
        if (utility.isNetworkAvailable(OthersPersonalityActivity.this)) {
            convertUrlBitmap();
        } else {
            utility.showSnackbarForNoInternetNormal(this, ll_root);
        }

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OthersPersonalityActivity.this.finish();
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedItemPosition is first set in showListOnceImagesDone, so Next moves on
                // only after the list has been shown, or after a tap.
                if (selectedItemPosition != null) {
                    Intent intent2 = new Intent(OthersPersonalityActivity.this, OthersLifestyleActivity.class);
                    intent2.putExtra("interested_gender", interested_gender);
                    // Forwards this screen's own "from" extra, so the lifestyle screen's button
                    // text depends on what started this one.
                    Intent intent = getIntent();
                    intent2.putExtra("from", intent.getStringExtra("from"));
                    startActivity(intent2);
                } else {
                    Toast.makeText(OthersPersonalityActivity.this, "Please choose any one", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void convertUrlBitmap() {
        customProgressDialog.showDialog();
        al_bitmap.clear();
        // Filled with nulls so callbacks can set by index in any order; with 3 items it starts as
        // [null, null, null].
        al_bitmap.addAll(Collections.nCopies(arrayList.size(), (Bitmap) null));
        imagesDone = 0;
        // Only "male" uses the male images; "female", "both" and any other value use the female
        // images. An item with an empty image link is not requested and counts as done, and a
        // failed image leaves its item without a bitmap.
        if (interested_gender.equalsIgnoreCase("male")) {
            for (final Personality personality : arrayList) {
                if (!personality.getMaleImage().equals("")) {
                    // Once the activity is finishing, no request is made and that item is not
                    // counted.
                    if (!isFinishing()) {
                        // The application context ties the request to the app rather than to this
                        // activity.
                        Glide.with(getApplicationContext()).load(personality.getMaleImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                al_bitmap.set(arrayList.indexOf(personality), resource);
                                // The adapter is set only once every item is done, and
                                // position 0 then becomes the selection.
                                imagesDone++;
                                showListOnceImagesDone();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                onResourceReady(null, null);
                            }
                        });
                    }
                } else {
                    imagesDone++;
                }
            }
        } else {
            // Reached for "female", "both" or any other gender value; apart from the image link it
            // chooses, it works like the male branch.
            for (final Personality personality : arrayList) {
                if (!personality.getFemaleImage().equals("")) {
                    if (!isFinishing()) {
                        Glide.with(getApplicationContext()).load(personality.getFemaleImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                al_bitmap.set(arrayList.indexOf(personality), resource);
                                // With 3 items that all have links, the count reaches 3 on the
                                // third callback, whatever order the images arrive in.
                                imagesDone++;
                                showListOnceImagesDone();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                onResourceReady(null, null);
                            }
                        });
                    }
                } else {
                    imagesDone++;
                }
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
            // The adapter receives the same arrayList object, and it reads al_bitmap,
            // selectedItemPosition and interested_gender from the activity.
            othersPersonalityAdapter = new OthersPersonalityAdapter(OthersPersonalityActivity.this, arrayList);
            listView.setAdapter(othersPersonalityAdapter);
            customProgressDialog.dismissDialog();
        }
    }

    /**
     * Builds one button row per personality. getItem returns null and getItemId returns 0, so rows
     * are reached only by their position through al_list.
     */
    public class OthersPersonalityAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<Personality> al_list;
        ArrayList<String> al_imageList;
        private LayoutInflater inflater = null;

        public OthersPersonalityAdapter(Activity activity, ArrayList<Personality> al_list) {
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
                // Rows are inflated without a parent, and a recycled row keeps its previous
                // background until a selection exists.
                convertView = inflater.inflate(R.layout.mypersonality_row, null);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.button = (Button) convertView.findViewById(R.id.bt_next);
            final Personality personalityListItem = al_list.get(i);
            viewHolder.button.setText(personalityListItem.getName());
            // Adds the link that matches the gender on each getView call; a value outside the
            // three cases adds nothing.
            if (interested_gender.equalsIgnoreCase("male")) {
                al_imageList.add(personalityListItem.getMaleImage());
            } else if (interested_gender.equalsIgnoreCase("female")) {
                al_imageList.add(personalityListItem.getFemaleImage());
            } else if (interested_gender.equalsIgnoreCase("Both")) {
                al_imageList.add(personalityListItem.getFemaleImage());
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // Null until all images have loaded or failed. Once set, exactly one row gets the
            // selected background and its bitmap is shown in iv_personality_icon.
            if (selectedItemPosition != null) {
                if (selectedItemPosition == i) {
                    viewHolder.button.setBackgroundResource(R.drawable.selected_button);
                    iv_personality_icon.setImageBitmap(al_bitmap.get(selectedItemPosition));
                } else {
                    viewHolder.button.setBackgroundResource(R.drawable.button);
                }
            }

            // Stores the tapped item's id in the session and in the ideal-match table, then
            // redraws so the highlight and icon move; tapping row 1 while row 0 is selected shows
            // row 1's bitmap.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedItemPosition = i;
                    userSessionManager.setSelectedMatchPersonality(personalityListItem.getId());
                    databaseHandler.updateIdealMatch(new AboutYouTableItem("My Ideal Match Personality", personalityListItem.getId(), personalityListItem.getName()), "false");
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
