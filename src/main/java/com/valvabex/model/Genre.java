/*
 * Wraps one genre name for the movie filter list, printing as that name.
 */
package com.valvabex.model;

public class Genre
{
    private String name;

    public Genre(){

    }

    public Genre(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
