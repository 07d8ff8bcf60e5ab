/*
 * Wraps an API call's outcome with a Status, a statusCode and a message. Success results hold the
 * data and get 200 as the code. Failure results hold the FailureResponse and take their code and
 * message from it.
 */
package com.plateform.api.model.base;

/** The outcome of an API call: the parsed data on success, the failure response otherwise. */
public class Result<T> {
    public enum Status { SUCCESS, FAILURE }

    private T data;
    private Status status;
    private int statusCode;
    private String msg;
    private FailureResponse failureResponse;

    public Result(T data) {
        this(data, Status.SUCCESS);
    }

    public Result(T data, Status status) {
        this.data = data;
        this.status = status;
        // Any status other than SUCCESS gets 0. For example, new Result<>(x, Status.FAILURE) has
        // data x, statusCode 0 and a null failureResponse.
        this.statusCode = status == Status.SUCCESS ? 200 : 0;
    }

    public Result(FailureResponse failureResponse) {
        this.failureResponse = failureResponse;
        this.status = Status.FAILURE;
        // A null response still yields a FAILURE result, with statusCode 0 and msg null.
        if (failureResponse != null) {
            this.statusCode = failureResponse.getCode();
            this.msg = failureResponse.getMessage();
        }
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(data);
    }

    public static <T> Result<T> failure(FailureResponse failureResponse) {
        return new Result<>(failureResponse);
    }

    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }

    public T getData() {
        return data;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public FailureResponse getFailureResponse() {
        return failureResponse;
    }
}
