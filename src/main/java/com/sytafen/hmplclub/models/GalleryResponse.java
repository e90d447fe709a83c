package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a sub-category's gallery items under "gallery_list"; the list is null when that key is
 * missing.
 */
public class GalleryResponse {

    @SerializedName("gallery_list")
    private List<GalleryList> galleryLists;

    public List<GalleryList> getGalleryLists() {
        return galleryLists;
    }

    /**
     * type is "1" for an image, "2" for a video (a YouTube link or a video file) and "3" for either,
     * chosen by the extension of gallery, the media URL.
     */
    public class GalleryList {

        @SerializedName("tgm_type")
        private String type;

        @SerializedName("tgm_gallery")
        private String gallery;

        @SerializedName("tgm_title")
        private String title;

        @SerializedName("tgm_text")
        private String text;

        public String getType() {
            return type;
        }

        public String getGallery() {
            return gallery;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}
