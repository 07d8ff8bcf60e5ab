package com.plateform.api.model.others;

import com.google.gson.annotations.SerializedName;

/** A key/value pair that a server action carries (e.g. a redirection target). */
public class Identifier {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
