/*
 * Shows the club gallery as tabs, one tab and one pager page per category, fetched from the server
 * when the screen opens. onCreate checks connectivity and either starts the asynchronous fetch in
 * getClubGalleryCategory or shows an offline message. A successful, non-empty response drives
 * three steps in a fixed order: setupViewPager builds one fragment per category, then the tab
 * layout is bound to the pager, then setupCustomViews gives each tab a title view. An empty
 * response and a failed request show the same "no gallery" text.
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
import com.sytafen.hmplclub.fragments.ClubBenefitCategoryFragment;
import com.sytafen.hmplclub.models.GalleryCatSubCate;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.RegularTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubGalleryCategoryActivity extends AppCompatActivity {

    /**
     * Holds this activity so that code inside the anonymous callbacks can reach it for context and
     * string lookups.
     */
    AppCompatActivity activity;
    LoadingDialog loadingDialog;
    BoldTextView noDataText;
    TabLayout clubGalleryTabLayout;
    ViewPager clubGalleryViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_gallery_category);

        activity = this;
        loadingDialog = new LoadingDialog(activity);
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        clubGalleryTabLayout = findViewById(R.id.club_gallery_tabs);
        clubGalleryViewPager = findViewById(R.id.club_gallery_view_pager);
        noDataText = findViewById(R.id.text_no_data_club_gallery);

        // Offline, only the pager is hidden and the message shown; the tab layout keeps its layout
        // visibility because no tabs will be created.
        if (Common.isInternetConnected(activity)) {
            getClubGalleryCategory();
        } else {
            clubGalleryViewPager.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));

        }

    }

    void getClubGalleryCategory() {

        // The dialog stays up until a callback runs, and both onResponse and onFailure hide it
        // before touching any views.
        loadingDialog.show(activity.getString(R.string.please_wait));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<GalleryCatSubCate> call = apiService.getGalleryCatSubList();

        call.enqueue(new Callback<GalleryCatSubCate>() {
            @Override
            public void onResponse(@NonNull Call<GalleryCatSubCate> call, @NonNull Response<GalleryCatSubCate> response) {

                loadingDialog.hide();

                // Retrofit's body() is null for a non-2xx response, so server errors take the same
                // "no gallery" branch as an empty list.
                GalleryCatSubCate galleryCatSubCate = response.body();

                // A null body, a null category list and an empty list all fall through to the else
                // branch.
                if (galleryCatSubCate != null &&
                        galleryCatSubCate.getCategories() != null &&
                        galleryCatSubCate.getCategories().size() > 0) {
                    // The adapter must be set first because setupWithViewPager creates tabs from
                    // the adapter's page count. setupCustomViews must come after that, or
                    // getTabAt(i) would have no tab to return.
                    setupViewPager(clubGalleryViewPager, galleryCatSubCate);
                    clubGalleryTabLayout.setupWithViewPager(clubGalleryViewPager);

                    setupCustomViews(galleryCatSubCate.getCategories());

                } else {
                    clubGalleryTabLayout.setVisibility(View.GONE);
                    clubGalleryViewPager.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_gallery_available));
                }


            }

            // Network errors and responses that cannot be converted both end here and show the
            // same message as an empty result.
            @Override
            public void onFailure(@NonNull Call<GalleryCatSubCate> call, @NonNull Throwable t) {
                loadingDialog.hide();

                clubGalleryTabLayout.setVisibility(View.GONE);
                clubGalleryViewPager.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_gallery_available));
            }
        });

    }

    /**
     * Walks categories by index, so tab i gets the title of category i; this matches because
     * setupViewPager added pages in the same order. The null check skips any index that has no
     * tab.
     */
    private void setupCustomViews(List<GalleryCatSubCate.Category> categories) {

        for (int i = 0; i < categories.size(); i++) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            final ViewGroup viewGroup = findViewById(R.id.layout_custom_tab);
            final View tabLayout = inflater.inflate(R.layout.announcement_tab_layout, viewGroup);
            RegularTextView tabText = tabLayout.findViewById(R.id.text_tab);
            tabText.setText(categories.get(i).getCategoryTitle());
            TabLayout.Tab tab = clubGalleryTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

    }

    /**
     * Builds every fragment up front, one per category in list order, and only then attaches the
     * adapter, because getCount reads the list size.
     */
    private void setupViewPager(ViewPager viewPager, GalleryCatSubCate galleryCatSubCate) {
        NewsViewPagerAdapter adapter = new NewsViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < galleryCatSubCate.getCategories().size(); i++) {
            ClubBenefitCategoryFragment clubBenefitCategoryFragment = new ClubBenefitCategoryFragment();
            Bundle bundle = new Bundle();
            // Each page receives only its own category's subcategory list, serialized to a JSON
            // string under the key "response"; the fragment has to parse that key back with a
            // matching type.
            bundle.putString("response", new Gson().toJson(galleryCatSubCate.getCategories().get(i).getSubCategoryList()));
            clubBenefitCategoryFragment.setArguments(bundle);
            adapter.addFragment(clubBenefitCategoryFragment);
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Returns the prebuilt fragment instances in insertion order. FragmentPagerAdapter calls
     * getItem only for positions whose fragment is not already held by the fragment manager.
     */
    private class NewsViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();

        NewsViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
         * Appends a page; the position it gets is its index in the list.
         */
        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }

}
