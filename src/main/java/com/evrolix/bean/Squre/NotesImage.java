/*
 * One image with an id and an imageUrl, both Strings read through getters.
 */
package com.evrolix.bean.Squre;

public class NotesImage {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
