/*
 * LiveData hands its last value again to each new observer, so one Event instance can reach
 * several readers; the handled flag lives in the instance, so only the reader that calls getData()
 * first gets the value.
 */
package com.pelrolia.sdk.common.base_response;

/**
 * Wraps a value delivered through LiveData so that it is handled once: getData() hands it out the
 * first time and null afterwards, peekContent() always returns it.
 */
public class Event<T> {

    private final T content;
    private boolean alreadyHandled;

    public Event(T content) {
        this.content = content;
    }

    public boolean isAlreadyHandled() {
        return alreadyHandled;
    }

    public T getData() {
        if (alreadyHandled) {
            return null;
        }
        // The flag is set before returning, so even null content counts as handled after the first
        // read.
        alreadyHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
