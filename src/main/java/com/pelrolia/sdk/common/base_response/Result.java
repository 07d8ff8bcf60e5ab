/*
 * Results are built only through the two factories: a success never carries a failure and a
 * failure never carries data. A success's data may itself be null, as it is for an empty response
 * body.
 */
package com.pelrolia.sdk.common.base_response;

/**
 * Outcome of one loyalty API call: the body on success, else the failure the server or the
 * network gave.
 */
public class Result<T> {

    public enum Status { SUCCESS, FAILURE }

    private final Status status;
    private final T data;
    private final PelroliaFailureResponse pelroliaFailureResponse;

    private Result(Status status, T data, PelroliaFailureResponse failure) {
        this.status = status;
        this.data = data;
        this.pelroliaFailureResponse = failure;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(Status.SUCCESS, data, null);
    }

    public static <T> Result<T> failure(PelroliaFailureResponse failure) {
        return new Result<>(Status.FAILURE, null, failure);
    }

    /**
     * Callers branch on this before reading getData() or getPelroliaFailureResponse(), since the
     * other of the two is always null.
     */
    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public PelroliaFailureResponse getPelroliaFailureResponse() {
        return pelroliaFailureResponse;
    }
}
