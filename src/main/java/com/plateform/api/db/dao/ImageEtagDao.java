/*
 * Caches the ETag last seen for each image URL in the "image_etag" table. getByUrl reads it lazily
 * as an RxJava Maybe, and insert stores or overwrites it. The two values are plain columns, not
 * JSON.
 */
package com.plateform.api.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydevan.me.data.db.entity.ImageEtag;

import io.reactivex.Maybe;

/** The ETag of each cached image URL. */
public class ImageEtagDao {
    private final SQLiteOpenHelper helper;

    public ImageEtagDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** The row for the URL, or an empty Maybe when none is stored; read when subscribed. */
    public Maybe<ImageEtag> getByUrl(String url) {
        return Maybe.fromCallable(() -> {
            // A null returned from the callable makes the Maybe complete empty, so a null URL
            // never reaches the query.
            if (url == null) {
                return null;
            }
            // try-with-resources closes the cursor even when reading throws, and the error then
            // goes to the subscriber.
            try (Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT url, etag FROM image_etag WHERE url = ?", new String[]{url})) {
                return cursor.moveToFirst() ? new ImageEtag(cursor.getString(0), cursor.getString(1)) : null;
            }
        });
    }

    public void insert(ImageEtag etag) {
        ContentValues values = new ContentValues();
        values.put("url", etag.url);
        values.put("etag", etag.etag);
        // When the new row conflicts with a stored one, REPLACE drops the old row and keeps this
        // one.
        helper.getWritableDatabase().insertWithOnConflict("image_etag", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
