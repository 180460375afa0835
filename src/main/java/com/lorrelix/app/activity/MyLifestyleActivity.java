/*
 * Lets the user pick one lifestyle from the list stored in the local database, then moves on to
 * the ideal-match screen. onCreate reads the list and records its first item as the default
 * answer. When the network is up, it starts convertUrlBitmap, which asks Glide for every item's
 * image and places each one in al_bitmap at the item's list position. Each finished, failed or
 * skipped image raises imagesDone. showListOnceImagesDone builds the adapter and selects item 0
 * only once that count equals the list size. The adapter then shares selectedItemPosition,
 * al_bitmap and the header icon with the activity, and a button tap changes the selection, saves
 * it and redraws the rows.
 */
package com.lorrelix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import com.lorrelix.app.Model.Lifestyle;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.database.DatabaseHandler;
import com.lorrelix.app.utills.CustomProgressDialog;
import com.lorrelix.app.utills.Utility;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen where the user picks one lifestyle from the locally stored list. The list appears only
 * after every item's image has loaded or failed.
 */
public class MyLifestyleActivity extends AppCompatActivity {
    LinearLayout ll_back_layout, ll_root;
    ListView listView;
    Button bt_next;
    TextView tv_tb_title;
    /**
     * Stays null until all images have loaded or failed, which sets it to 0 when there is an item
     * to choose. The Next button will not continue while it is null.
     */
    Integer selectedItemPosition = null;
    MyLifestyleAdapter lifestyleAdapter;
    DatabaseHandler databaseHandler;

    /**
     * Lifestyle rows from the database; it stays the empty list when the stored count is 0. Its
     * positions are the ones used by the adapter, al_bitmap and selectedItemPosition.
     */
    ArrayList<Lifestyle> arrayList;
    CustomProgressDialog customProgressDialog;
    UserSessionManager userSessionManager;
    String api_status = "";
    ImageView iv_mylifestyle_icon;
    /**
     * One slot per item of arrayList, filled by position as images arrive; a slot stays null when
     * its image is empty, skipped or failed.
     */
    ArrayList<Bitmap> al_bitmap;
    /**
     * Items whose image has loaded, failed or has no link. The list is shown when all have.
     */
    int imagesDone = 0;
    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lifestyle);
        StatusbarTextColor.setStatusBarLightMode(this);
        databaseHandler = new DatabaseHandler(this);
        ll_back_layout = (LinearLayout) findViewById(R.id.ll_back_layout);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        listView = (ListView) findViewById(R.id.lv_mypersonality);
        bt_next = (Button) findViewById(R.id.bt_next);
        iv_mylifestyle_icon = (ImageView) findViewById(R.id.iv_lifestyle_icon);
        tv_tb_title = (TextView) findViewById(R.id.tv_tb_title);
        arrayList = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(this);
        userSessionManager = new UserSessionManager(this);
        utility = new Utility();
        al_bitmap = new ArrayList<>();
        // The count check keeps arrayList as the empty list built above when the table holds
        // nothing, so the later isEmpty and size checks still work.
        if (databaseHandler.getLifestyleCount() != 0) {
            arrayList = databaseHandler.getAllLIFESTYLEItem();
        }

        tv_tb_title.setText("My Lifestyle");
        // Without a network convertUrlBitmap never runs, so no adapter is set,
        // selectedItemPosition stays null and Next only shows the toast.
        if (utility.isNetworkAvailable(MyLifestyleActivity.this)) {
            convertUrlBitmap();
        } else {
            utility.showSnackbarForNoInternetNormal(MyLifestyleActivity.this, ll_root);
        }
        // Stores the first lifestyle as the answer before any tap, matching the row that
        // showListOnceImagesDone later highlights; a tap on another row overwrites it.
        if (!arrayList.isEmpty()) {
            databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Lifestyle", arrayList.get(0).getId(), arrayList.get(0).getName()), "false");
        }
        ll_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Continues only once the list is shown; the caller's "from" extra is passed on unchanged
        // to the next screen.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItemPosition != null) {
                    Intent intent = new Intent(MyLifestyleActivity.this, MyIdealMatchActivity2.class);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    startActivity(intent);
                } else {
                    Toast.makeText(MyLifestyleActivity.this, "Please choose any one", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Draws one button per lifestyle and reads the activity's selectedItemPosition and al_bitmap
     * directly, so it is built only after every image is done, as showListOnceImagesDone does.
     */
    public class MyLifestyleAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Activity activity;
        ArrayList<Lifestyle> al_list;
        ArrayList<String> al_imageList;

        public MyLifestyleAdapter(Activity activity, ArrayList<Lifestyle> al_list) {
            this.activity = activity;
            this.al_list = al_list;
            this.al_imageList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return al_list.size();
        }

        /**
         * getItem and getItemId carry no data; rows are read from al_list by position instead.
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
            // The row's button is looked up again on every call, so a recycled row gets its text,
            // background and listener rewritten for its new position.
            holder = new ViewHolder();
            holder.button = (Button) convertView.findViewById(R.id.bt_next);
            final Lifestyle lli = al_list.get(position);
            holder.button.setText(lli.getName());
            al_imageList.add(lli.getImage());
            // The highlighted row also sets the header icon from al_bitmap at the same position;
            // for example, selecting item 2 shows al_bitmap.get(2).
            if (selectedItemPosition != null) {
                if (selectedItemPosition == position) {
                    holder.button.setBackgroundResource(R.drawable.selected_button);
                    iv_mylifestyle_icon.setImageBitmap(al_bitmap.get(selectedItemPosition));
                } else {
                    holder.button.setBackgroundResource(R.drawable.button);
                }
            }
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap saves the lifestyle id in the session and in the about-you table, then
                    // notifyDataSetChanged redraws every row so the highlight and icon move to the
                    // new position.
                    selectedItemPosition = position;
                    userSessionManager = new UserSessionManager(activity);

                    userSessionManager.setSelecetdMyLifestyle(lli.getId());
                    databaseHandler.updateABOUTYOU(new AboutYouTableItem("My Lifestyle", lli.getId(), lli.getName()), "false");
                    notifyDataSetChanged();

                }
            });
            // An empty click handler on the row itself, so taps outside the button change nothing.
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

    // Loads every lifestyle image; the list is shown once every image has loaded or failed. An
    // item whose image is missing or failed shows no icon.
    public void convertUrlBitmap() {
        // The dialog stays up until showListOnceImagesDone dismisses it.
        customProgressDialog.showDialog();
        al_bitmap.clear();
        // Filling al_bitmap with nulls first lets each callback set its own slot in whatever order
        // images arrive; calling set on an empty list would throw IndexOutOfBoundsException.
        al_bitmap.addAll(Collections.nCopies(arrayList.size(), (Bitmap) null));
        imagesDone = 0;
        for (final Lifestyle ml : arrayList) {
            // Items with an empty image string are skipped, add no bitmap and are counted as done.
            if (!ml.getImage().equals("") && !isFinishing()) {
                // Loading is also skipped, and the item counted as done, while the activity is
                // finishing.
                Glide.with(this).load(ml.getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        // indexOf finds this item's slot by equals, so the bitmap lands at its
                        // list position rather than in arrival order.
                        al_bitmap.set(arrayList.indexOf(ml), bitmap);
                        // The adapter is built once, when every item is done. The progress
                        // dialog is dismissed only then.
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
        // This call covers lists where no load was started, such as an empty list or one whose
        // links are all empty, since no callback would otherwise reach the check. Example: three
        // items, the second with no link; the loop counts 1, the two loads bring the count to 3,
        // and the last callback shows the list.
        showListOnceImagesDone();
    }

    // Shows the list, with its first item selected, once every item's image has loaded, failed
    // or had no link to load; an empty list leaves nothing to select.
    private void showListOnceImagesDone() {
        // Uses equality, so the list is built when the count reaches the size exactly.
        if (imagesDone == arrayList.size()) {
            if (!arrayList.isEmpty()) {
                selectedItemPosition = 0;
            }
            // A fresh adapter replaces any earlier one on the list view.
            lifestyleAdapter = new MyLifestyleAdapter(MyLifestyleActivity.this, arrayList);
            listView.setAdapter(lifestyleAdapter);
            customProgressDialog.dismissDialog();
        }
    }

    public void convert(String url) {
        try {
            URL url1 = null;
            Bitmap bitmap = null;
            url1 = new URL(url);
            URLConnection connection = url1.openConnection();
            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            al_bitmap.add(bitmap);
        } catch (IOException e) {
            System.out.println(e);
        }
    }


    int count = 0;

    public class IconTask extends AsyncTask<Void, Void, Void> {
        String url;

        public IconTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            convert(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            count++;
            if (count < arrayList.size()) {
                String url_str = arrayList.get(count).getImage();
                IconTask newtask = new IconTask(url_str);
                newtask.execute();
            } else {
                customProgressDialog.dismissDialog();
                selectedItemPosition = 0;
                lifestyleAdapter = new MyLifestyleAdapter(MyLifestyleActivity.this, arrayList);
                listView.setAdapter(lifestyleAdapter);

            }
        }
    }


}
