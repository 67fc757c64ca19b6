/*
 * Holds one live channel as parsed from the channel listing: id, display name, icon, view order,
 * stream URL and category id. CatalogLoader groups channels by comparing categoryId with each
 * category's id, and toString gives the name.
 */
package com.valvabex.model;

import java.io.Serializable;

public class Channel implements Serializable {
    private String name, icon, id, viewOrder, url, categoryId, version = "1.4";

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setViewOrder(String viewOrder) {
        this.viewOrder = viewOrder;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        return name;
    }
}
