// Small replacement of the maker's private library, written from the app's calls:
// the checked exception that request builders declare.
package com.webcash.sws.comm.util;

public class BizException extends Exception {

    public BizException() {
        super();
    }

    public BizException(String message) {
        super(message);
    }
}
