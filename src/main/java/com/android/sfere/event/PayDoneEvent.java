/*
 * An event that tells whether a payment succeeded. The flag is fixed when the event is
 * constructed.
 */
package com.android.sfere.event;

public class PayDoneEvent {
    private boolean success;

    public PayDoneEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
