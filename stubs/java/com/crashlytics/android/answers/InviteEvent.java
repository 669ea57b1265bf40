// Plain stand-in for Answers' InviteEvent (an event-report service that no registry serves): the invite method, only logged.
package com.crashlytics.android.answers;

public class InviteEvent {

    private String method;

    public InviteEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "invite by " + method;
    }
}
