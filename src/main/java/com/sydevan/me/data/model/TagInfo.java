/*
 * Parcelable so a tag can travel in a Bundle or Intent; the Parcel constructor reads fields in the
 * same order writeToParcel writes them.
 */
package com.sydevan.me.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A tag a product was opened from (its id and name). */
public class TagInfo implements Parcelable {
    public int id;
    public String name;

    public TagInfo() {
    }

    protected TagInfo(Parcel in) {
        // Read order must mirror writeToParcel, int first and then string; swapping them would
        // corrupt both values.
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
