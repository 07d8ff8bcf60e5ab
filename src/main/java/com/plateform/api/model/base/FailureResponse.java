/*
 * Holds a failed call's error body as Gson parses it: an int code, message and status strings, a
 * Heading, a list of Attributes buttons and a Note. The two-argument constructor builds one
 * without a body and sets only code and message. Result(FailureResponse) then copies those two
 * into its statusCode and msg.
 */
package com.plateform.api.model.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The error body of a failed API call (and the HTTP code it came with). */
public class FailureResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    @SerializedName("heading")
    private Heading heading;
    /**
     * The Java name attributesList is read from the key attributes.
     */
    @SerializedName("attributes")
    private List<Attributes> attributesList;
    @SerializedName("note")
    private Note note;

    /**
     * Gson uses this constructor, so heading, note and the list stay null when their keys are
     * absent.
     */
    public FailureResponse() {
    }

    public FailureResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Heading getHeading() { return heading; }
    public void setHeading(Heading heading) { this.heading = heading; }
    public List<Attributes> getAttributesList() { return attributesList; }
    public void setAttributesList(List<Attributes> attributesList) { this.attributesList = attributesList; }
    public Note getNote() { return note; }
    public void setNote(Note note) { this.note = note; }
}
