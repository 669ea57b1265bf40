package com.selrora.schedule.participant.listener;

import android.widget.ListView;

/**
 * 검색 결과 목록 끝까지 스크롤하면 다음 페이지를 요청한다 (MyScrollViewListener 와 같은 규칙).
 */
public class MyScrollViewListenerSearch extends MyScrollViewListener {

    public interface OnNextPageSearch {
        void onNextPageSearch(int page);
    }

    public MyScrollViewListenerSearch(ListView listView, final OnNextPageSearch onNextPageSearch) {
        super(listView, new OnNextPage() {
            @Override
            public void onNextPage(int page) {
                onNextPageSearch.onNextPageSearch(page);
            }
        });
    }
}
