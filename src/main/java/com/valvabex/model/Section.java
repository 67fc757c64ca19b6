/*
 * Pairs a title and a key with a list of Option items, storing whatever list is passed without
 * copying it.
 */
package com.valvabex.model;

import java.util.List;

public class Section
{
    private String key;
    private String title;
    private List<Option> items;

    public String getTitle() {
        return title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setItems(List<Option> items) {
        this.items = items;
    }

    public List<Option> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
