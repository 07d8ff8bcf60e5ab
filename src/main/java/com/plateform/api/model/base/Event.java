/*
 * Holds one value and a flag that getData() sets on its first call.
 */
package com.plateform.api.model.base;

/**
 * A one-shot value posted through LiveData: getData() hands the content out once and marks it
 * handled; peekContent() reads it without marking.
 */
public class Event<T> {
    private T content;
    /**
     * The flag starts false and only ever flips to true. Nothing resets it, so an Event is
     * consumed at most once.
     */
    private boolean alreadyHandled;

    public Event(T content) {
        this.content = content;
    }

    public boolean isAlreadyHandled() {
        return alreadyHandled;
    }

    /** Returns the content and marks it handled; null once handled. */
    public T getData() {
        // Null comes back after the first call, so null content and an already-handled event look
        // the same. Check isAlreadyHandled() to tell them apart.
        if (alreadyHandled) {
            return null;
        }
        alreadyHandled = true;
        return content;
    }

    /** Replaces the content; whether it was handled stays as it was. */
    public void setData(T content) {
        this.content = content;
    }

    public T peekContent() {
        return content;
    }
}
