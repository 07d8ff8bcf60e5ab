/*
 * Describes one go-green option with a type, integer enable and visible switches, and English and
 * Arabic names, all filled by Gson.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** An optional "go green" choice of checkout (e.g. no cutlery). */
public class GoGreenOptions {
    @SerializedName("type")
    private String type;
    /**
     * The JSON keys are the uppercase "ENABLE" and "VISIBLE". The ints read 0 when their keys are
     * absent.
     */
    @SerializedName("ENABLE")
    private int ENABLE;
    @SerializedName("VISIBLE")
    private int VISIBLE;
    @SerializedName("name_en")
    private String name_en;
    @SerializedName("name_ar")
    private String name_ar;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getENABLE() { return ENABLE; }
    public void setENABLE(int ENABLE) { this.ENABLE = ENABLE; }
    public int getVISIBLE() { return VISIBLE; }
    public void setVISIBLE(int VISIBLE) { this.VISIBLE = VISIBLE; }
    public String getName_en() { return name_en; }
    public void setName_en(String name_en) { this.name_en = name_en; }
    public String getName_ar() { return name_ar; }
    public void setName_ar(String name_ar) { this.name_ar = name_ar; }

    /**
     * Despite the "is" prefix, these return the raw int, exactly as getENABLE and getVISIBLE do.
     * Callers compare the value themselves.
     */
    public int isENABLE() { return ENABLE; }
    public int isVISIBLE() { return VISIBLE; }
}
