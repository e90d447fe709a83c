/*
 * Shows a vertical list of gallery sub-categories parsed from a JSON string in the fragment's
 * arguments, and opens ClubGalleryActivity for the row that is tapped. onCreateView inflates the
 * layout and stores the host activity in a field. It then reads the "response" argument, decodes
 * it with Gson into GalleryCatSubCate.CategoryList items and hands them to the inner
 * SubCategoryAdapter. The adapter's click handler launches the gallery through that activity
 * field, so the field must be set before any row can be clicked. If the arguments, the string or
 * the decoded list are missing or empty, the RecyclerView gets neither a layout manager nor an
 * adapter and stays blank.
 */
package com.sytafen.hmplclub.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.activities.ClubGalleryActivity;
import com.sytafen.hmplclub.models.GalleryCatSubCate;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.util.List;

public class ClubBenefitCategoryFragment extends Fragment {

    Activity activity;
    Toast toast;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_benefit_category, container, false);
        activity = getActivity();
        toast = new Toast(activity);
        BoldTextView textNoData = view.findViewById(R.id.text_no_data_club_gallery_sub_category);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_club_gallery_category);
        if (getArguments() != null) {
            String response = getArguments().getString("response");
            if (response != null) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds CategoryList objects rather than untyped maps. The JSON must
                // therefore be a top-level array of sub-category objects.
                List<GalleryCatSubCate.CategoryList> categoryList = new Gson().fromJson(response, new TypeToken<List<GalleryCatSubCate.CategoryList>>() {
                }.getType());
                // A list is only attached when it has at least one item. A null result or an empty
                // array leaves the list with no adapter.
                if (categoryList != null && categoryList.size() > 0) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    SubCategoryAdapter adapter = new SubCategoryAdapter(categoryList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        return view;
    }

    /**
     * Binds each CategoryList's sub-category title into a row and opens the gallery for that entry
     * on tap. It holds the list reference it was given and reads from it on every bind and click.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {

        List<GalleryCatSubCate.CategoryList> categoryLists;

        SubCategoryAdapter(List<GalleryCatSubCate.CategoryList> categoryLists) {
            this.categoryLists = categoryLists;
        }

        @NonNull
        @Override
        public SubCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_club_cat, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SubCategoryHolder subCategoryHolder, int position) {
            // The index comes from getAdapterPosition instead of the position parameter, so the
            // value always matches the holder's current place in the list.
            subCategoryHolder.titleText.setText(categoryLists.get(subCategoryHolder.getAdapterPosition()).getSubCategoryTitle());
            subCategoryHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time, so the title, category_id and
                    // sub_category_id extras belong to the row as it stands when tapped. A
                    // position captured at bind time could be stale by then. These three extra
                    // keys are what ClubGalleryActivity receives.
                    activity.startActivity(new Intent(activity, ClubGalleryActivity.class)
                            .putExtra("title", categoryLists.get(subCategoryHolder.getAdapterPosition()).getSubCategoryTitle())
                            .putExtra("category_id", categoryLists.get(subCategoryHolder.getAdapterPosition()).getCategoryId())
                            .putExtra("sub_category_id", categoryLists.get(subCategoryHolder.getAdapterPosition()).getSubCategoryId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed to the constructor.
            return categoryLists.size();
        }

        /**
         * Looks up the title text and the clickable root layout once for each inflated row, so
         * later binds reuse them.
         */
        class SubCategoryHolder extends RecyclerView.ViewHolder {
            BoldTextView titleText;
            ConstraintLayout parentLayout;

            SubCategoryHolder(@NonNull View view) {
                super(view);
                titleText = view.findViewById(R.id.title_text);
                parentLayout = view.findViewById(R.id.parentView);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}
