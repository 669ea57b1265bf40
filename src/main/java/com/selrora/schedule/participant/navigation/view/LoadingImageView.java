package com.selrora.schedule.participant.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 탭 목록을 받는 동안 보이는 로딩 표시. 보일 때는 setVisibility(VISIBLE).
 */
public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
