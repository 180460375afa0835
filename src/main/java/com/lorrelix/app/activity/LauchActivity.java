/*
 * Shows intro slides fetched from the server in a ViewPager with dot indicators and text below it,
 * plus buttons that open login or sign-up. onCreate binds the views, builds the pager over
 * al_slider_images and, when online, calls getLaunchSliders. That callback refills al_sliders and
 * al_slider_images in place and notifies the adapter. showSliderText runs both on page changes and
 * after a load, and it indexes al_sliders by pager position, so the two lists are kept the same
 * length and order.
 */
package com.lorrelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrelix.app.Api.RetrofitAPI;
import com.lorrelix.app.Model.LaunchSlidersResult;
import com.lorrelix.app.R;
import com.lorrelix.app.StatusbarTextColor;
import com.lorrelix.app.UserSessionManager;
import com.lorrelix.app.adapter.MyViewPagerAdapter;
import com.lorrelix.app.utills.Utility;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Start screen for a user who is not signed in: the intro slides from the server, and the ways to
 * log in or sign up.
 */
public class LauchActivity extends AppCompatActivity {

    ViewPager vp_launch_slider;
    TabLayout tabDots;
    TextView tv_slider_title, tv_slider_description;
    Button bt_login, bt_register;

    UserSessionManager userSessionManager;
    Utility utility;
    MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Slides from the server, and their image URLs in the same order for the pager.
     */
    ArrayList<LaunchSlidersResult.Result> al_sliders;
    ArrayList<String> al_slider_images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lauch);

        StatusbarTextColor.setStatusBarLightMode(this);

        utility = new Utility();
        userSessionManager = new UserSessionManager(this);

        vp_launch_slider = (ViewPager) findViewById(R.id.vp_launch_slider);
        tabDots = (TabLayout) findViewById(R.id.tabDots);
        tv_slider_title = (TextView) findViewById(R.id.tv_slider_title);
        tv_slider_description = (TextView) findViewById(R.id.tv_slider_description);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_register = (Button) findViewById(R.id.bt_register);

        al_sliders = new ArrayList<>();
        al_slider_images = new ArrayList<>();

        // Built over the still-empty image list; later loads change this same list object and then
        // notify the adapter.
        myViewPagerAdapter = new MyViewPagerAdapter(this, al_slider_images);
        vp_launch_slider.setAdapter(myViewPagerAdapter);
        // Passing true lets the dots follow adapter changes, so they appear once the slides
        // arrive.
        tabDots.setupWithViewPager(vp_launch_slider, true);

        // onPageSelected fires only when the page changes, not for the first page shown; the load
        // callback sets the text for that one.
        vp_launch_slider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSliderText(position);
            }
        });

        // Offline the pager stays empty; logging in and signing up check the network themselves.
        if (utility.isNetworkAvailable(LauchActivity.this)) {
            getLaunchSliders();
        }

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauchActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauchActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    public void getLaunchSliders() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(userSessionManager.getBaseUrl()).build();
        RetrofitAPI retrofitAPI = restAdapter.create(RetrofitAPI.class);
        // Retrofit runs this callback on the main thread on Android, so it may touch the lists and
        // views directly.
        retrofitAPI.getLaunchSliders(new Callback<LaunchSlidersResult>() {
            @Override
            public void success(LaunchSlidersResult launchSlidersResult, Response response) {
                // The status is boxed, so the null check comes first to avoid unboxing null; any
                // status other than 1 leaves the current slides as they are.
                if (launchSlidersResult.getStatus() != null && launchSlidersResult.getStatus() == 1) {
                    // Both lists are cleared and refilled together, so image i and slide i always
                    // describe the same page.
                    al_sliders.clear();
                    al_slider_images.clear();
                    al_sliders.addAll(launchSlidersResult.getResult());
                    for (LaunchSlidersResult.Result slider : al_sliders) {
                        al_slider_images.add(slider.getImage());
                    }
                    myViewPagerAdapter.notifyDataSetChanged();

                    // With an empty result showSliderText would index an empty list, so the text
                    // is only set when at least one slide came back.
                    if (al_sliders.size() > 0) {
                        showSliderText(vp_launch_slider.getCurrentItem());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every Retrofit failure lands here, server errors included, and all of them get
                // this same message.
                utility.toastMessage(LauchActivity.this, "There is no Internet Connection");
            }
        });
    }

    /**
     * The position must be a valid index into al_sliders, and pager positions are, as long as both
     * lists have the same length.
     */
    public void showSliderText(int position) {
        tv_slider_title.setText(al_sliders.get(position).getTitle());
        tv_slider_description.setText(al_sliders.get(position).getDescription());
    }
}
