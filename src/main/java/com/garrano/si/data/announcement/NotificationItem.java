/*
 * Plain mutable holder for one announcement: four string fields, each read and written through a
 * getter and setter pair with no checks, so any field is null until it is set and any value passed
 * in is stored as it is.
 */
package com.garrano.si.data.announcement;

/**
 * One announcement as the message list shows it: id, title, description and cover image URL.
 */
public class NotificationItem {
    private String id;
    private String title;
    private String description;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
