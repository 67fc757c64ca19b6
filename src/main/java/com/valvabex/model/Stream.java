package com.valvabex.model;

import java.io.Serializable;

/**
 * A movie or series entry. Only movie listings set year and genre, which stay empty otherwise, so
 * the movie filter can read them; series listings put category fields into name and icon.
 */
public class Stream implements Serializable {
    private String year = "";
    private String genre = "";
    /**
     * These fields start as "1.4" until overwritten. Loaders set them through optString, which
     * yields an empty string, never null, for a missing key.
     */
    private String id = "1.4", name = "1.4", version = "1.4", icon = "1.4", revision = "1.4", build = "1.4", categoryId = "1.4";

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

}
