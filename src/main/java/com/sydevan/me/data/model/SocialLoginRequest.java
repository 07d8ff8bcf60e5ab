package com.sydevan.me.data.model;

import t.tc.mtm.slky.cegcp.wstuiw.rs2;

/**
 * Request body for a social sign-in; each field is serialized under the JSON key given in its rs2
 * annotation, so renaming a field does not change the wire name.
 */
public class SocialLoginRequest {

    @rs2("email")
    public String email;

    @rs2("medium")
    public String medium;

    @rs2("name")
    public String name;

    @rs2("socialKey")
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
