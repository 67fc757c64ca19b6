/*
 * Wraps one year label for the movie filter list. CatalogLoader puts an All entry first, and
 * toString returns the label.
 */
package com.valvabex.model;

public class Year
{
    private String year;

    public Year(){

    }

    public Year(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    @Override
    public String toString() {
        return year;
    }
}
