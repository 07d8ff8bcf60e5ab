/*
 * A plain data holder, filled either by Gson from a server error body or by the two-argument
 * constructor; the fields stay public so NetworkCallback can patch code after parsing.
 */
package com.pelrolia.sdk.common.base_response;

/**
 * A refused or failed loyalty call: the server's code and message, and API_TYPE, which the use
 * cases set to tell the screens which call failed (100 register, 105 member details).
 */
public class PelroliaFailureResponse {

    public int code;
    public String message;
    public int API_TYPE;

    public PelroliaFailureResponse() {
    }

    public PelroliaFailureResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
