/*
 * Holds the validation texts under ValidationMessages, filled by Gson from the keys named in the
 * annotations. The accessors return and replace the raw strings without any checks.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The configurable input validation texts. */
public class ValidationMessages {
    /**
     * Gson binds this field through the lowercase key "emptyphoneno".
     */
    @SerializedName("emptyphoneno")
    private String emptyphoneno;

    /**
     * This field has no SerializedName, so under Gson's default naming it binds to the key
     * "emptyMapLocation", which is its own name. Renaming the field changes the key it reads.
     */
    private String emptyMapLocation;
    @SerializedName("invalidphoneno")
    private String invalidphoneno;
    @SerializedName("emptyOrderNo")
    private String emptyOrderNo;
    @SerializedName("emptyemail")
    private String emptyemail;
    @SerializedName("invalidemail")
    private String invalidemail;
    @SerializedName("emptyname")
    private String emptyname;
    /**
     * The key "INAVLIDNAME" is bound to the field iNAVLIDNAME, and its accessors keep that
     * spelling in setiNAVLIDNAME and getiNAVLIDNAME.
     */
    @SerializedName("INAVLIDNAME")
    private String iNAVLIDNAME;

    public String getEmptyMapLocation() { return emptyMapLocation; }
    public void setEmptyMapLocation(String emptyMapLocation) { this.emptyMapLocation = emptyMapLocation; }
    public String getEmptyphoneno() { return emptyphoneno; }
    public void setEmptyphoneno(String emptyphoneno) { this.emptyphoneno = emptyphoneno; }
    public String getInvalidphoneno() { return invalidphoneno; }
    public void setInvalidphoneno(String invalidphoneno) { this.invalidphoneno = invalidphoneno; }
    public String getEmptyOrderNo() { return emptyOrderNo; }
    public void setEmptyOrderNo(String emptyOrderNo) { this.emptyOrderNo = emptyOrderNo; }
    public String getEmptyemail() { return emptyemail; }
    public void setEmptyemail(String emptyemail) { this.emptyemail = emptyemail; }
    public String getInvalidemail() { return invalidemail; }
    public void setInvalidemail(String invalidemail) { this.invalidemail = invalidemail; }
    public String getEmptyname() { return emptyname; }
    public void setEmptyname(String emptyname) { this.emptyname = emptyname; }
    public void setiNAVLIDNAME(String iNAVLIDNAME) { this.iNAVLIDNAME = iNAVLIDNAME; }

    public String getiNAVLIDNAME() { return iNAVLIDNAME; }
}
