/*
 * Keeps two SQLite tables in session.db. The categories table holds each cached live category with
 * a locked flag, and the favorites table is keyed by a kind and an id. The public favourite
 * methods turn a Channel or a Stream into a (kind, id) pair and pass it to the private isFavorite
 * and toggleFavorite, so both kinds share one table without clashing. Every call gets the database
 * through the helper and runs one statement, so a change is seen by the next read.
 */
package com.valvabex.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvabex.model.Category;
import com.valvabex.model.Channel;
import com.valvabex.model.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's store: the live categories cached on the first run with their lock flags, and the
 * channels and streams marked as favourites.
 */
public class SessionHelper extends SQLiteOpenHelper {

    public SessionHelper(Context context) {
        super(context, "session.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // locked starts at 0, so a newly cached category is shown. The favorites key rules out a
        // second row for the same kind and id.
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT, icon TEXT, locked INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE favorites (kind TEXT, id TEXT, PRIMARY KEY (kind, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A category cached again keeps its lock flag.
     */
    public void addCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("name", category.getName());
        values.put("icon", category.getIcon());
        // CONFLICT_IGNORE leaves an existing row untouched, so its name and icon stay as first
        // cached.
        getWritableDatabase().insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<Category>();
        // rowid follows insertion, so categories come back in the order they were first cached.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, icon FROM categories ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setId(cursor.getString(0));
            category.setName(cursor.getString(1));
            category.setIcon(cursor.getString(2));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    public boolean isLocked(String id) {
        // An id with no row counts as unlocked, so a category never cached is never hidden.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "categories", "id = ? AND locked = 1", new String[]{id}) > 0;
    }

    public void toggleLock(String id) {
        // 1 - locked flips 0 to 1 and 1 to 0. An unknown id matches no row, and nothing changes.
        getWritableDatabase().execSQL("UPDATE categories SET locked = 1 - locked WHERE id = ?", new Object[]{id});
    }

    public boolean isFavorite(Channel channel) {
        return isFavorite("channel", channel.getId());
    }

    /**
     * Streams are kept by category and id, since a series and a movie may share an id.
     */
    public boolean isFavorite(Stream stream) {
        // For example, a stream with category id 7 and id 1001 is kept as 7/1001.
        return isFavorite("stream", stream.getCategoryId() + "/" + stream.getId());
    }

    public void toggleFavorite(Channel channel) {
        toggleFavorite("channel", channel.getId());
    }

    public void toggleFavorite(Stream stream) {
        toggleFavorite("stream", stream.getCategoryId() + "/" + stream.getId());
    }

    private boolean isFavorite(String kind, String id) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorites", "kind = ? AND id = ?", new String[]{kind, id}) > 0;
    }

    private void toggleFavorite(String kind, String id) {
        SQLiteDatabase db = getWritableDatabase();
        // If the delete removes one row, the item was marked and the toggle leaves it unmarked. If
        // it removes none, the item was not marked and is inserted. Two toggles in a row leave the
        // table as it was.
        if (db.delete("favorites", "kind = ? AND id = ?", new String[]{kind, id}) == 0) {
            ContentValues values = new ContentValues();
            values.put("kind", kind);
            values.put("id", id);
            db.insert("favorites", null, values);
        }
    }
}
