/*
 * Loads announcements for the stored user ID through ApiService and shows them as swipeable tabs,
 * one per notification category. On a successful, non-empty response, setupViewPager builds one
 * AnnouncementFragment per category with that category's list serialized to JSON.
 * setupWithViewPager then creates the tabs from the adapter, and setupCustomViews gives each tab a
 * label with the category name; this order matters because the tabs exist only after
 * setupWithViewPager. When the device is offline, or the response is null, unsuccessful, empty or
 * a failure, the pager is hidden and a message is shown instead.
 */
package com.sytafen.hmplclub.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.fragments.AnnouncementFragment;
import com.sytafen.hmplclub.models.NotificationAnnouncementResponse;
import com.sytafen.hmplclub.models.Notifications;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    TabLayout announcementTabLayout;
    ViewPager announcementViewPager;
    LoadingDialog loadingDialog;
    BoldTextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnouncementsActivity.this.onBackPressed();
            }
        });
        announcementTabLayout = findViewById(R.id.announcement_tabs);
        announcementViewPager = findViewById(R.id.announcement_view_pager);
        noDataText = findViewById(R.id.text_no_data_announcements);
        // Connectivity is checked only once, at creation; if offline, no request is made and
        // nothing retries it.
        if (Common.isInternetConnected(activity)) {
            getNotificationAnnouncement();
        } else {
            announcementViewPager.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
        }
    }

    /**
     * Must run after setupWithViewPager, since getTabAt returns null for an index with no tab, and
     * such tabs are skipped. Index i of the list matches tab i because setupViewPager added
     * fragments in the same order.
     */
    private void setupCustomViews(List<Notifications> response) {
        for (int i = 0; i < response.size(); i++) {
            // Each tab gets its own freshly inflated layout, and only its TextView is used as the
            // tab's custom view.
            View view = LayoutInflater.from(AnnouncementsActivity.this).inflate(R.layout.announcement_tab_layout, (ViewGroup) findViewById(R.id.layout_custom_tab));
            RegularTextView textView = view.findViewById(R.id.text_tab);
            textView.setText(response.get(i).getCategory_name());
            TabLayout.Tab tabItem = announcementTabLayout.getTabAt(i);
            if (tabItem != null) {
                tabItem.setCustomView(textView);
            }
        }
    }

    /**
     * Each fragment receives its category's notification list as JSON under the "response"
     * argument key, in the order the server returned the categories.
     */
    private void setupViewPager(ViewPager viewPager, NotificationAnnouncementResponse response) {
        NewsViewPagerAdapter adapter = new NewsViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < response.getNotifications().size(); i++) {
            AnnouncementFragment fragment = new AnnouncementFragment();
            Bundle bundle = new Bundle();
            bundle.putString("response", new Gson().toJson(response.getNotifications().get(i).getNoti_list()));
            fragment.setArguments(bundle);
            adapter.addFragment(fragment);
        }
        viewPager.setAdapter(adapter);
    }

    void getNotificationAnnouncement() {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The user ID comes from preferences under "PREFERENCES_KEY_USER_ID", and the call is
        // asynchronous, so the dialog stays up until one of the callbacks runs.
        apiService.getNotificationAnnouncement(Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_ID")).enqueue(new Callback<NotificationAnnouncementResponse>() {
            @Override
            public void onResponse(@NonNull Call<NotificationAnnouncementResponse> call, @NonNull Response<NotificationAnnouncementResponse> response) {
                // Hidden first so that every outcome below, including the empty ones, leaves the
                // screen usable.
                loadingDialog.hide();
                NotificationAnnouncementResponse announcementResponse = response.body();
                if (announcementResponse != null) {
                    if (announcementResponse.getSuccess()) {
                        // A null or empty category list is treated like an unsuccessful response
                        // and shows the no-announcements text.
                        if (announcementResponse.getNotifications() != null && announcementResponse.getNotifications().size() > 0) {
                            setupViewPager(announcementViewPager, announcementResponse);
                            announcementTabLayout.setupWithViewPager(announcementViewPager);
                            setupCustomViews(announcementResponse.getNotifications());
                        } else {
                            announcementTabLayout.setVisibility(View.GONE);
                            announcementViewPager.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(activity.getString(R.string.no_announcements_available));
                        }
                    } else {
                        announcementTabLayout.setVisibility(View.GONE);
                        announcementViewPager.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(activity.getString(R.string.no_announcements_available));
                    }
                } else {
                    announcementTabLayout.setVisibility(View.GONE);
                    announcementViewPager.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_announcements_available));
                }
            }

            // Network or parsing failures show the same message as an empty result rather than an
            // error text.
            @Override
            public void onFailure(@NonNull Call<NotificationAnnouncementResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                announcementTabLayout.setVisibility(View.GONE);
                announcementViewPager.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_announcements_available));
            }
        });
    }

    /**
     * Holds fragments in insertion order; FragmentPagerAdapter calls getItem only when it has no
     * fragment for a position yet.
     */
    private class NewsViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        NewsViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is attached to the pager, since getCount is read from
         * this list.
         */
        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);

        }

    }
}
