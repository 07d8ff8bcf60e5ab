/*
 * Configuration of one A/B test read by Gson: a name, the int status and scaleVariant, a scaleType
 * string and the list of AbTestCase entries.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** An A/B test and its cases. */
public class AbTestConfig {
    @SerializedName("name")
    private String name;
    /**
     * status and scaleVariant read as 0 when absent, and casesList stays null, not empty; this
     * class gives no meaning to the numbers and does not pick a case.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("scaleVariant")
    private int scaleVariant;
    @SerializedName("scaleType")
    private String scaleType;
    @SerializedName("casesList")
    private List<AbTestCase> casesList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getScaleVariant() { return scaleVariant; }
    public void setScaleVariant(int scaleVariant) { this.scaleVariant = scaleVariant; }
    public String getScaleType() { return scaleType; }
    public void setScaleType(String scaleType) { this.scaleType = scaleType; }
    public List<AbTestCase> getCasesList() { return casesList; }
    public void setCasesList(List<AbTestCase> casesList) { this.casesList = casesList; }
}
