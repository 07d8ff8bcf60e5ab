/*
 * Parent of the two error-text groups, OtherErrorMsg and ValidationMessages, both filled by Gson
 * from their annotated keys.
 */
package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;

/** The configurable error texts. */
public class ErrorMessages {
    @SerializedName("otherErrorMsg")
    private OtherErrorMsg otherErrorMsg;
    @SerializedName("validation")
    public ValidationMessages validation;

    public OtherErrorMsg getOtherErrorMsg() { return otherErrorMsg; }
    public void setOtherErrorMsg(OtherErrorMsg otherErrorMsg) { this.otherErrorMsg = otherErrorMsg; }
    public ValidationMessages getValidation() { return validation; }
    /**
     * Returns the same public field as getValidation, so the two getters never differ.
     */
    public ValidationMessages getVALIDATION() { return validation; }
    public void setValidation(ValidationMessages validation) { this.validation = validation; }
}
