// Small replacement for ActionBar-PullToRefresh (not served): the listener a pull starts.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

    void onRefreshStarted(View view);
}
