// Small replacement of the maker's private library, written from the app's calls:
// the ordered field layout of a transaction; addField returns the 0-based position that getField takes.
package com.webcash.sws.comm.tx;

import java.util.ArrayList;

public class TxRecord {

    private final ArrayList<TxField> mFields = new ArrayList<TxField>();

    public int addField(TxField field) {
        mFields.add(field);
        return mFields.size() - 1;
    }

    public TxField getField(int index) {
        return mFields.get(index);
    }
}
