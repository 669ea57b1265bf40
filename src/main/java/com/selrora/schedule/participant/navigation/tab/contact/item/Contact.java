/*
 * Holds an id, a text and a checked flag for a contact, which are only exposed through toString's
 * one-line summary.
 */
package com.selrora.schedule.participant.navigation.tab.contact.item;

public class Contact {
    private int contactId;
    private String contactText;
    private boolean checked;

    @Override
    public String toString() {
        return "Contact{" +
                "id=" + contactId +
                ", text='" + contactText + '\'' +
                ", check=" + checked +
                '}';
    }
}
