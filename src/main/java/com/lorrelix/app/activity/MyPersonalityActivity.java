/*
 * Lets the user pick one personality from the locally stored list, then opens the lifestyle
 * screen. onCreate reads the list and records its first item as the default answer. With a
 * network, it starts convertUrlBitmap, which loads each item's male or female image, chosen by the
 * session's gender, into al_bitmap at the item's position. imagesDone counts finished, failed and
 * skipped images, and showListOnceImagesDone builds the adapter and sets the activity's selection
 * to 0 only when that count equals the list size. The adapter keeps its own selection field, which
 * drives the highlight and header icon, while the activity's field gates the Next button.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class MyPersonalityActivity extends AppCompatActivity {
    LinearLayout ll_back_layout, ll_root;
    TextView tv_tb_title;
    ListView lv_mypersonality;
    Button bt_next;
    /**
     * Read by bt_next. It stays null until every image has loaded or failed, which sets it to 0
     * when there is an item to choose.
     */
    Integer selectedItemPosition = null;
    MyPersonalityAdapter myPersonalityAdapter;
    /**
     * Rows from the database; it stays empty when the stored count is 0. Its positions index
     * al_bitmap and the adapter rows.
     */
    ArrayList<Personality> al_mypersonality_list;
    UserSessionManager userSessionManager;
    SharedPreferences sharedPreferences;
    String username = "";
    String user_gender = "";
    DatabaseHandler databaseHandler;
    CustomProgressDialog customProgressDialog;
    Utility utility;
    ImageView iv_personality_icon;
    String api_status = "";
    /**
     * One slot per personality, filled by position; a slot stays null when its image is empty,
     * skipped or failed.
     */
    ArrayList<Bitmap> al_bitmap;
    /**
     * Items whose image has loaded, failed or has no link. The list is shown when all have.
     */
    int imagesDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personality);
        StatusbarTextColor.setStatusBarLightMode(this);
        databaseHandler = new DatabaseHandler(this);
        userSessionManager = new UserSessionManager(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        username = userSessionManager.getUserName();
        // Compared case-insensitively with "male" to choose each item's image.
        user_gender = userSessionManager.getuserGender();
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        lv_mypersonality = (ListView) findViewById(R.id.lv_mypersonality);
        bt_next = (Button) findViewById(R.id.bt_next);
        iv_personality_icon = (ImageView) findViewById(R.id.iv_personality_icon);
        al_mypersonality_list = new ArrayList<>();
        al_bitmap = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(this);
        utility = new Utility();
        tv_tb_title.setText("My Personality");
        if (databaseHandler.getPersonalityCount() != 0) {
            al_mypersonality_list = databaseHandler.getAllPersonalityItem();
        }
        // Records the first personality as the answer before any tap, so the about-you table holds
        // a value even if the user moves on without choosing.
        if (!al_mypersonality_list.isEmpty()) {
            databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Personality", al_mypersonality_list.get(0).getId(), al_mypersonality_list.get(0).getName()), "false");
        }
        // Offline, convertUrlBitmap never runs, so no adapter is set, the activity's
        // selectedItemPosition stays null and Next shows only the toast.
        if (utility.isNetworkAvailable(MyPersonalityActivity.this)) {
            convertUrlBitmap();
        } else {
            utility.showSnackbarForNoInternetNormal(MyPersonalityActivity.this, ll_root);
        }

        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks the activity's selectedItemPosition, not the adapter's field of the same name; it
        // is set once the list is shown. The "from" extra is passed on unchanged.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItemPosition != null) {
                    Intent intent = new Intent(MyPersonalityActivity.this, MyLifestyleActivity.class);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(intent);
                } else {
                    Toast.makeText(MyPersonalityActivity.this, "Please choose any one", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Draws one button per personality and reads al_bitmap, user_gender and iv_personality_icon
     * from the activity, so it is built only after every image is done.
     */
    public class MyPersonalityAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        /**
         * Shadows the activity's field of the same name: getView and the tap handler use this one,
         * so row 0 is highlighted from the start and taps never change the activity's value.
         */
        Integer selectedItemPosition = 0;
        Activity activity;
        ArrayList<Personality> al_list;
        ArrayList<String> al_imageList;
        Typeface font;

        public MyPersonalityAdapter(Activity activity, ArrayList<Personality> al_list) {
            this.activity = activity;
            this.al_list = al_list;
            this.al_imageList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return al_list.size();
        }

        /**
         * getItem and getItemId carry no data; rows come from al_list by position.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mypersonality_row, null);
            }

            // The button is looked up on every call, so a recycled row is rewritten for its new
            // position.
            holder = new ViewHolder();
            holder.button = (Button) convertView.findViewById(R.id.bt_next);
            final Personality pli = al_list.get(position);
            holder.button.setText(pli.getName());
            // Adds at most one image per item. Any gender other than male adds the female image,
            // as convertUrlBitmap loads it.
            if (al_imageList.size() < al_list.size()) {
                if (user_gender.equalsIgnoreCase("male")) {
                    al_imageList.add(pli.getMaleImage());
                } else {
                    al_imageList.add(pli.getFemaleImage());
                }

            }
            // Logs the list size joined to the image link at the adapter's selected position.
            Log.i("size:", al_imageList.size() + al_imageList.get(selectedItemPosition));
            if (selectedItemPosition != null) {
                // The highlighted row sets the header icon from al_bitmap at that position; for
                // example, after a tap on row 3, the redraw of row 3 shows al_bitmap.get(3).
                if (selectedItemPosition == position) {
                    holder.button.setBackgroundResource(R.drawable.selected_button);
                    iv_personality_icon.setImageBitmap(al_bitmap.get(selectedItemPosition));

                } else {
                    holder.button.setBackgroundResource(R.drawable.button);
                }
            }
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the adapter's selection and redraws all rows so the highlight and
                    // icon move, then saves the personality id in the session and in the about-you
                    // table.
                    selectedItemPosition = position;
                    notifyDataSetChanged();
                    userSessionManager.setSelecetdMyPersonality(pli.getId());
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Personality", pli.getId(), pli.getName()), "false");


                }
            });
            // An empty click handler on the row, so taps outside the button change nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        public class ViewHolder {
            Button button;
        }

    }

    // Loads the gender-specific image of every personality; the list is shown once every image
    // has loaded or failed. An item whose image is missing or failed shows no icon.
    public void convertUrlBitmap() {
        // The dialog stays up until showListOnceImagesDone dismisses it.
        customProgressDialog.showDialog();
        al_bitmap.clear();
        // Prefilled with nulls so each callback can set its own slot in any arrival order; calling
        // set on an empty list would throw IndexOutOfBoundsException.
        al_bitmap.addAll(Collections.nCopies(al_mypersonality_list.size(), (Bitmap) null));
        imagesDone = 0;
        // The gender is read again from the session here; the two branches differ only in whether
        // the male or the female link is loaded.
        if (userSessionManager.getuserGender().equalsIgnoreCase("male")) {
            for (final Personality ml : al_mypersonality_list) {
                // Items with an empty male image string add no bitmap and are counted as done.
                if (!ml.getMaleImage().equals("") && !isFinishing()) {
                    // Loading is also skipped, and the item counted as done, while the activity is
                    // finishing.
                    Glide.with(this).load(ml.getMaleImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            // indexOf finds the item's slot by equals, so the bitmap lines up with
                            // its list position whatever order the loads finish in.
                            al_bitmap.set(al_mypersonality_list.indexOf(ml), bitmap);
                            // The adapter is built once, when every item is done. The dialog
                            // is dismissed only then.
                            imagesDone++;
                            showListOnceImagesDone();

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed image leaves its item without a bitmap.
                            onResourceReady(null, null);
                        }
                    });
                } else {
                    imagesDone++;
                }
            }
        } else {
            for (final Personality ml : al_mypersonality_list) {
                // Items with an empty female image string add no bitmap and are counted as done.
                if (!ml.getFemaleImage().equals("") && !isFinishing()) {
                    // Likewise skipped and counted as done while the activity is finishing.
                    Glide.with(this).load(ml.getFemaleImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            // Placed at the item's list position, as in the male branch.
                            al_bitmap.set(al_mypersonality_list.indexOf(ml), bitmap);
                            // Same completion rule as the male branch: every item done before
                            // the list is shown.
                            imagesDone++;
                            showListOnceImagesDone();

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed image leaves its item without a bitmap.
                            onResourceReady(null, null);
                        }
                    });
                } else {
                    imagesDone++;
                }
            }
        }
        // Covers lists where no load started, such as an empty list or one with all links empty,
        // since no callback would reach the check. Example: four items, one link empty; the loop
        // counts 1, and the third of the three callbacks brings imagesDone to 4 and shows the
        // list.
        showListOnceImagesDone();
    }

    // Shows the list, with its first item selected, once every item's image has loaded, failed
    // or had no link to load; an empty list leaves nothing to select.
    private void showListOnceImagesDone() {
        // Uses equality, so the list is built once the count reaches the size exactly.
        if (imagesDone == al_mypersonality_list.size()) {
            if (!al_mypersonality_list.isEmpty()) {
                // Sets the activity's field, which lets Next continue; the adapter highlights row
                // 0 through its own field.
                selectedItemPosition = 0;
            }
            myPersonalityAdapter = new MyPersonalityAdapter(MyPersonalityActivity.this, al_mypersonality_list);
            lv_mypersonality.setAdapter(myPersonalityAdapter);
            customProgressDialog.dismissDialog();
        }
    }
}
