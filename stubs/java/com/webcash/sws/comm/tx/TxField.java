// Small replacement of the maker's private library, written from the app's calls:
// one field of a transaction layout; its id is the JSON key, its name a label that nothing reads.
package com.webcash.sws.comm.tx;

public class TxField {

    private final String mId;

    public TxField(String id, String name) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
