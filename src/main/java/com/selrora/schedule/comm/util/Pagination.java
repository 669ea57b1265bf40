/*
 * Holds the state of a paged list request: the current page, whether the last page was reached and
 * whether a load is running. reset returns to page 1 with both flags cleared.
 */
package com.selrora.schedule.comm.util;

import android.text.TextUtils;

public class Pagination {

    private final int pageSize = 1;
    private int page = 1;
    private boolean reachedEnd = false;
    private boolean loadingMore = false;
    private String pageSizeParam = null;

    public Pagination() {
        reset();
    }

    public Pagination(String pageSizeParam) {
        this.pageSizeParam = pageSizeParam;
        reset();
    }

    public void reset() {
        page = 1;
        reachedEnd = false;
        loadingMore = false;
    }

    public void setPage(int value) {
        page = value;
    }

    public void setReachedEnd(boolean value) {
        reachedEnd = value;
    }

    public void nextPage() {
        page++;
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
    }

    /**
     * Returns the page as text, for example "3" after two nextPage calls from reset.
     */
    public String getPageText() {
        return String.valueOf(page);
    }

    public int getPage() {
        return page;
    }

    public String getPageSizeParam() {
        // A null or empty page size parameter falls back to "20".
        return TextUtils.isEmpty(pageSizeParam) ? "20" : pageSizeParam;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
