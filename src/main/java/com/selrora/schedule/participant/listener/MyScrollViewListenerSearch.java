package com.selrora.schedule.participant.listener;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 검색 결과 목록 끝까지 스크롤하면 다음 페이지를 요청한다.
 * reachedEnd 가 true 이면 더 받을 페이지가 있다는 뜻이다 (Pagination 과 같은 규칙).
 */
public class MyScrollViewListenerSearch implements AbsListView.OnScrollListener {

    public interface OnNextPageSearch {
        void onNextPageSearch(int page);
    }

    private final OnNextPageSearch onNextPageSearch;
    private int page;
    private int totalCount;
    private boolean reachedEnd;

    public MyScrollViewListenerSearch(ListView listView, OnNextPageSearch onNextPageSearch) {
        this.onNextPageSearch = onNextPageSearch;
        reset();
    }

    public void reset() {
        page = 1;
        totalCount = 0;
        reachedEnd = false;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (reachedEnd && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // 다음 응답이 setReachedEnd 를 다시 부를 때까지 한 번만 요청한다.
            reachedEnd = false;
            page++;
            onNextPageSearch.onNextPageSearch(page);
        }
    }
}
