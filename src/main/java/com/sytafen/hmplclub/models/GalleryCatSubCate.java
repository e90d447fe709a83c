/*
 * Gson model for a two-level gallery tree. The "category" array holds Category objects, and each
 * one has a title, a name and a "categorylist" array of CategoryList sub-categories.
 * ClubBenefitCategoryFragment decodes a bare array of CategoryList directly and uses its title and
 * both ids.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryCatSubCate {

    @SerializedName("category")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing GalleryCatSubCate.
     */
    public class Category {
        @SerializedName("category_title")
        private String categoryTitle;

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<CategoryList> getSubCategoryList() {
            return subCategoryList;
        }

        @SerializedName("category_name")
        private String categoryName;

        /**
         * This Java field name differs from its JSON key, so only the annotation determines what
         * is read.
         */
        @SerializedName("categorylist")
        private List<CategoryList> subCategoryList;
    }

    /**
     * Each entry carries its parent's category_id alongside its own sub_id. Together these two
     * ids, plus the title, are what the fragment sends to the gallery screen.
     */
    public class CategoryList {

        @SerializedName("category_id")
        private String categoryId;

        @SerializedName("sub_id")
        private String subCategoryId;

        @SerializedName("tgscm_title")
        private String subCategoryTitle;

        @SerializedName("tgscm_name")
        private String subCategoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getSubCategoryId() {
            return subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public String getSubCategoryTitle() {
            return subCategoryTitle;
        }
    }
}
