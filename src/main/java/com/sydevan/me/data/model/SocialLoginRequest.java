package com.sydevan.me.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a social sign-in; each field is serialized under the JSON key given in its
 * SerializedName annotation, so renaming a field does not change the wire name.
 */
public class SocialLoginRequest {

    @SerializedName("email")
    public String email;

    @SerializedName("medium")
    public String medium;

    @SerializedName("name")
    public String name;

    @SerializedName("socialKey")
    public String socialKey;

    public String getEmail() {
        return email;
    }

    public String getMedium() {
        return medium;
    }

    public String getName() {
        return name;
    }

    public String getSocialKey() {
        return socialKey;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSocialKey(String socialKey) {
        this.socialKey = socialKey;
    }
}
