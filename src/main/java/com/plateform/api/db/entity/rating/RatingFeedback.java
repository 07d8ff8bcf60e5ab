/*
 * Carries a String id and two int flags, rating and feedback, which Gson maps to keys of the same
 * names. Both flags read 0 until set, which differs from the 1 the class comment gives for done.
 */
package com.plateform.api.db.entity.rating;

import com.google.gson.annotations.SerializedName;

/** Whether an order was rated and given feedback (1 = done). */
public class RatingFeedback {
    @SerializedName("id")
    private String id;
    @SerializedName("rating")
    private int rating;
    @SerializedName("feedback")
    private int feedback;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    public int getFeedback() { return feedback; }
    public void setFeedback(int feedback) { this.feedback = feedback; }
}
