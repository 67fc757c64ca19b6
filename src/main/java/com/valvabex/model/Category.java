/*
 * Names a group of catalogue entries by id, name and icon and holds its members. CatalogLoader
 * sets channels on live categories and streams on movie and series categories, leaving the other
 * list null. toString yields the name, so a category prints as its title.
 */
package com.valvabex.model;

import java.util.List;

public class Category
{
    private String name;
    private String icon;
    private String id;
    private List<Channel> channels;
    private List<Stream> streams;

    public List<Stream> getStreams() {
        return streams;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return getName();
    }
}
