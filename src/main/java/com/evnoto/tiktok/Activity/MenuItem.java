package com.evnoto.tiktok.Activity;

/**
 * One catalogue entry: the video's title and the drawable shown beside it.
 */
public class MenuItem {
    private final String title;
    private final int imageResourceId;

    /**
     * imageResourceId is a drawable id; the catalogue adapter passes it to
     * ImageView.setImageResource.
     */
    public MenuItem(String title, int imageResourceId) {
        this.title = title;
        this.imageResourceId = imageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }
}
