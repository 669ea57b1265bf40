/*
 * Shows the customer-center list screen. onCreate first tints the status bar, then inflates the
 * layout and sets up the action bar with the home icon, up navigation and a title from resources.
 * A failure in either of those two steps is reported to the user through ErrorUtils instead of
 * ending the activity.
 */
package com.selrora.schedule.config;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.util.ErrorUtils;

public class CSCenterList extends BaseActivity implements View.OnClickListener {

    private void setupActionBar() {
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getString(R.string.activity_title_cscenter));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));
        try {
            setContentView(R.layout.cscenterlist);
            setupActionBar();
        } catch (Exception e) {
            ErrorUtils.showError(this, "오류가 발생하였습니다", e);
        }
    }
}
