/*
 * Shows the user's incoming schedule requests, or the held ones, as an expandable list grouped by
 * start date, and lets the user tick entries and send them back with a status chosen by one of two
 * bottom buttons. All network work goes through scheduleTran and the BizInterface callbacks:
 * msgTrSend builds and sends an L101 list or U101 update message, and msgTrRecv routes each reply
 * to handleListResponse or handleUpdateResponse. The row data lives in groupDates and
 * childSchedules, which resetList replaces and hands to a fresh BaseExpandableAdapter. A full
 * reload calls resetList first, while paging loads skip it so their rows are appended. Paging
 * state in pagination is advanced after each list reply and read by the scroll listener, and the
 * bottom action panel follows selectionMode, which is recomputed from the list view's checked
 * positions.
 */
package com.selrora.schedule.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.list.WrapperExpandableListAdapter;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.CommToast;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.FormatUtil;
import com.selrora.schedule.comm.util.Pagination;
import com.selrora.schedule.comm.util.UIUtils;
import com.selrora.schedule.detail.RequestScheduleDetail;
import com.selrora.schedule.tran.ScheduleSyncTran;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_L101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_L101_RES_REC1;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_U101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_REQ_U101_REQ_REC;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.BizException;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Acts as its own click listener for the close button, the two header tabs and the two bottom
 * buttons. It is also the BizInterface receiver that scheduleTran calls back on send, receive,
 * cancel and error.
 */
public class RequestActivity extends FragmentActivity implements View.OnClickListener, BizInterface {

    /**
     * Obtained from the application object in onCreate and used once there to send a screen-view
     * hit.
     */
    private Tracker tracker;

    ExpandableListView       listView;
    WrapperExpandableListAdapter listAdapter;
    /**
     * Inner adapter that holds the same list objects as groupDates and childSchedules. The list
     * view holds the wrapping listAdapter, and handleListResponse notifies this inner one after
     * filling the lists.
     */
    BaseExpandableAdapter    baseAdapter;
    ScheduleTran             scheduleTran;
    PullToRefreshLayout      refreshLayout;
    Button                   listRequestButton, listPendingButton;
    /**
     * Status code attached to every checked request. The bottom buttons set it to "2" or "3"
     * before collectCheckedItems, or onResume reads it from launchIntent; handleUpdateResponse
     * picks its toast text from it.
     */
    String                   requestType;
    /**
     * Set to this in onCreate and used as the Context inside callbacks and the update request
     * builder.
     */
    FragmentActivity         activity;
    CommToast                toast;
    ImageView                emptyImage;
    /**
     * Rebuilt by collectCheckedItems from the checked list positions and read by
     * requestUpdateSchedules. It stays null until the first collection.
     */
    List<ScheduleRequestInfo> checkedRequests;

    /**
     * Distinct start dates in order of first arrival. Index i here always pairs with index i in
     * childSchedules.
     */
    private ArrayList<String> groupDates = null;
    /**
     * Per-group row lists. Entry i holds every loaded schedule whose start date equals
     * groupDates.get(i).
     */
    private ArrayList<List<ScheduleInfo>> childSchedules = null;

    /**
     * Replaced by resetList with one built from pageSize, so each full reload restarts paging.
     */
    private Pagination pagination = new Pagination();

    /**
     * Holds the request/held tab buttons and is added to the list as its header row.
     */
    View headerView = null;
    /**
     * Holds progressBar and is added as the list footer, so it counts as the last flat row in
     * scroll checks.
     */
    View footerView = null;

    int startPage = 0; // 시작페이지 번호
    int pageSize = 20; // 페이지당 데이터 크기

    private View bottomView;
    View requestButtonLayout, pendingButtonLayout;
    ProgressBar progressBar;
    /**
     * True while a slide animation runs. Show and hide ignore calls made during it, so a toggle
     * that arrives mid-animation is dropped, not queued.
     */
    private boolean animating = false;
    /**
     * Also decides the receive-status value sent in requestSchedules ("1" or "3"), and which
     * empty-state image and badge update a list reply uses.
     */
    Boolean requestMode = true; // true:요청함, false:보류함 구분
    /**
     * Cleared on tab switch, on pull-to-refresh and after an update reply; updateSelection sets it
     * again from the checked positions.
     */
    Boolean selectionMode = false; // 선택된 항목이 있는지 여부

    /**
     * Writes the raw count string from the server or from stored prefs into the fixed label text.
     * onCreate seeds it from BizPref so a number shows before the first reply.
     */
    private void setRequestCount(String count) {
        ((TextView) activity.findViewById(R.id.tv_RequestCount)).setText("요청("+count+"건)");
    }

    /**
     * Scales the HSV value (brightness) by 0.8 and keeps hue and saturation. For example, white
     * 0xFFFFFFFF has value 1.0, which becomes 0.8 and returns as 0xFFCCCCCC. Color.HSVToColor with
     * no alpha argument makes the result fully opaque, whatever the input alpha was.
     */
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Starts an empty data set: new group and child lists, a pagination sized by pageSize, and a
     * new adapter pair bound to the list view. The adapter keeps references to these exact list
     * objects. Later replies must therefore add to groupDates and childSchedules rather than
     * reassign them. The new adapter also starts with an empty per-group checkbox map.
     */
    private void resetList() {
        groupDates = new ArrayList<String>();
        childSchedules = new ArrayList<List<ScheduleInfo>>();
        pagination = new Pagination(String.valueOf(pageSize));
        listAdapter = new WrapperExpandableListAdapter (baseAdapter = new BaseExpandableAdapter(this, groupDates, childSchedules));
        listView.setAdapter(listAdapter);
    }

    /**
     * Plays the slide-down animation and sets GONE only when it ends, so the panel stays drawn
     * while it slides out. It does nothing if the panel is already gone or an animation is
     * running.
     */
    private void hideBottomPanel() {
        if (!animating && bottomView.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down_hide);
            anim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    bottomView.setVisibility(View.GONE);
                }
                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationStart(Animation animation) {
                    animating = true;
                }
            });
            bottomView.startAnimation(anim);
        }
    }

    /**
     * Sets VISIBLE when the slide-up animation starts, since a GONE view would not draw the
     * animation. It does nothing if the panel is already visible or an animation is running.
     */
    private void showBottomPanel() {
        if (!animating && bottomView.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up_show);
            anim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    animating = false;

                }
                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationStart(Animation animation) {
                    animating = true;
                    bottomView.setVisibility(View.VISIBLE);
                }
            });
            bottomView.startAnimation(anim);
        }
    }

    public void updateBottomPanel() {
        if (selectionMode) {
            showBottomPanel();
        }
        else {
            hideBottomPanel();
        }
    }

    /**
     * From API 23 it sets the light-status-bar flag (dark icons) and applies the color unchanged.
     * On API 21 and 22, where that flag does not exist, the color is darkened by darkenColor
     * first; below 21 nothing changes. setSystemUiVisibility replaces all other UI flags with this
     * single one.
     */
    protected void setStatusBarColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
        } else
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            color = darkenColor(color);
            getWindow().setStatusBarColor(color);

        }
    }

    /**
     * Returning true consumes every group click, so tapping a date header never collapses it.
     * Together with getGroupView calling expandGroup, this keeps every group open.
     */
    public void disableGroupClick(ExpandableListView listView) {
        listView.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                }
        );
    }

    /**
     * Parses an L101 reply and appends its rows to the current data. The badge and stored request
     * count change only in request mode, while the count label changes in both modes. It then
     * groups records by start date, advances pagination and recomputes the selection. Any
     * exception is shown through ErrorUtils and not rethrown.
     */
    public void handleListResponse(Object o) {
        try {
            TX_CALENDAR_REQ_L101_RES res = new TX_CALENDAR_REQ_L101_RES(this, o, "CALENDAR_REQ_L101");
            TX_CALENDAR_REQ_L101_RES_REC1 rec = res.getCalendarReqRec();
            if (requestMode) {
                UIUtils.setBadgeCount(this, res.getTotCnt());
                BizPref.Config.setRequestCount(this, res.getTotCnt());
            }
            setRequestCount(res.getTotCnt());
            // The total is compared as text, so only the exact string "0" shows the empty view.
            // Rows already loaded from earlier pages stay in the list either way.
            if (res.getTotCnt().equals("0")) {
                findViewById(R.id.ll_EmptyView).setVisibility(View.VISIBLE);
                if (requestMode) {
                    emptyImage.setBackgroundResource(R.drawable.request_none);
                } else {
                    emptyImage.setBackgroundResource(R.drawable.request_none2);
                }
            } else {
                findViewById(R.id.ll_EmptyView).setVisibility(View.GONE);
            }

            // First pass: walks the record cursor once and appends each start date not yet in
            // groupDates. Dates from earlier pages keep their positions and new dates follow them.
            for (int i = 0; i < rec.getLength(); i++) {

                    if (!groupDates.contains(rec.getSttgDt())) {
                        groupDates.add(rec.getSttgDt());
                    }
                rec.moveNext();
            }

            // Second pass: for each group it rewinds the cursor with moveFirst and scans every
            // record, adding matches to that group, so the cost is groups times records. Example:
            // records dated A, B, A give groups [A, B]; group 0 receives records 1 and 3, and
            // group 1 receives record 2. Groups from earlier pages are scanned too and gain any
            // rows of this page that share their date.
            for (int i = 0; i < groupDates.size(); i++) {
                rec.moveFirst();
                for (int j = 0; j < rec.getLength(); j++) {

                    if(groupDates.get(i).equals(rec.getSttgDt())) {
                        List<ScheduleInfo> scheduleInfo;
                        // get(i) throws for a group first seen in this page, and the catch then
                        // appends a new list. Groups are visited in index order and each new group
                        // has at least one matching record. The appended list therefore always
                        // lands at index i.
                        try {
                            scheduleInfo = childSchedules.get(i);
                        }
                        catch (Exception e){
                            scheduleInfo = new ArrayList<ScheduleInfo>();
                            childSchedules.add(scheduleInfo);
                        }
                        scheduleInfo.add(new ScheduleInfo(

                                rec.getUserId(),
                                rec.getShrnSrno(),
                                rec.getSchdSrno(),
                                rec.getSttgTktm(),
                                rec.getFnshTktm(),
                                rec.getSpecDayYn(),
                                rec.getTtl(),
                                rec.getRgsrNm(),
                                rec.getRgsrCorpNm(),
                                rec.getRgsrDvsnNm()
                        ));
                    }
                    rec.moveNext();
                }
            }
            // Redraws rows and notifies the inner adapter so the group and child counts are reread
            // from the grown lists.
            listView.invalidateViews();
            baseAdapter.notifyDataSetChanged();

            // Installed again on every list reply, replacing the inert listener from
            // setChildClickNoOp. It opens RequestScheduleDetail with the row's getScheduleSrno
            // value under "schd_srno" and passes the current mode as "RequestListMode".
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The row is looked up through the wrapping adapter the list view holds, which
                    // resolves group and child positions to the stored ScheduleInfo.
                    ScheduleInfo clickInfo = (ScheduleInfo) ((WrapperExpandableListAdapter) listView.getExpandableListAdapter()).getChild(groupPosition, childPosition);

                    Intent intent = new Intent(RequestActivity.this, RequestScheduleDetail.class);
                    intent.putExtra("schd_srno", clickInfo.getScheduleSrno());
                    intent.putExtra("RequestListMode", requestMode);
                    startActivity(intent);
                    return false;
                }
            }
            );

			/* 페이징 */
            int totalCount = (int) Math.ceil(Double.parseDouble(res.getTotCnt())
                    / pageSize);
            // While the page count is above pagination.getPage(), the page advances and reachedEnd
            // is set true; otherwise it is set false. The scroll listener requests the next page
            // only while reachedEnd is true, so here true means another page may follow. With 45
            // rows, replies keep advancing until getPage() is no longer below 3.
            if (totalCount > pagination.getPage()) {
                pagination.nextPage();
                pagination.setReachedEnd(true);
            } else {
                pagination.setReachedEnd(false);
            }
            // Clears the in-flight flag so the scroll listener may send again. The footer spinner
            // is shown exactly when another page may follow.
            pagination.setLoadingMore(false);
            if (pagination.isReachedEnd()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            else if (!pagination.isReachedEnd()) {
                progressBar.setVisibility(View.GONE);
            }
            // Re-derives selectionMode and the bottom panel from the list view's checked positions
            // after the data change.
            updateSelection();

        } catch (Exception e) {
            ErrorUtils.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Sets the bottom panel's visibility at once, without animation, to match selectionMode. It
     * then builds the L101 request from BizPref account values, the user id and the current mode.
     * The reply arrives in msgTrRecv under the same key.
     */
    public void requestSchedules() throws BizException {
        if (selectionMode) bottomView.setVisibility(View.VISIBLE);
        else bottomView.setVisibility(View.GONE);
        TX_CALENDAR_REQ_L101_REQ scheduleListReq = new TX_CALENDAR_REQ_L101_REQ(this, "CALENDAR_REQ_L101");
        scheduleListReq.setClphNo(BizPref.Account.getPhoneNumber(this));
        scheduleListReq.setClphCrtcKey(BizPref.Account.getCertKey(this));
        scheduleListReq.setUserId(BizPref.Config.getUserId(this));
        // Request mode sends receive status "1"; the held tab sends "3".
        scheduleListReq.setRcvStts(requestMode? "1" : "3");

        // 페이징 Index
        scheduleListReq.setPgNo(pagination.getPageText());
        scheduleListReq.setPgPerCnt(pagination.getPageSizeParam());

        scheduleTran.sendRequest("CALENDAR_REQ_L101", scheduleListReq.getSendMessage());
    }

    /**
     * Keeps child taps inert until the first list reply installs the listener that opens the
     * detail screen.
     */
    public void setChildClickNoOp(ExpandableListView listView) {
        listView.setOnChildClickListener(
                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View view, int groupPosition,
                                                int childPosition, long id) {
                        return false;
                    }
                }
        );
    }

    /**
     * Starts a schedule sync, then clears the selection and slides the panel down. It shows a
     * toast chosen by requestType ("2" gives one message and any other value the other), then
     * reloads the current tab from the first page.
     */
    public void handleUpdateResponse(Object o) throws BizException {
        ScheduleSyncTran.startSync(activity);

        selectionMode = false;
        updateBottomPanel();
        if (requestType.equals("2")) {
            toast.showMessage("내 일정으로 등록되었습니다.", Toast.LENGTH_LONG);
        }
        else {
            toast.showMessage("해당일정이 보류처리 되었습니다.", Toast.LENGTH_LONG);
        }
        resetList();
        msgTrSend("CALENDAR_REQ_L101");

    }

    /**
     * Builds one U101 record for each collected request. Each record takes the user id from
     * BizPref, not from the row, along with the row's schedule and share values and its
     * requestType. Every record in one send carries the same status, because collectCheckedItems
     * stamps them all with the current requestType.
     */
    public void requestUpdateSchedules() throws BizException {
        TX_CALENDAR_REQ_U101_REQ updateReq = new TX_CALENDAR_REQ_U101_REQ(this, "CALENDAR_REQ_U101");
        List<HashMap<String, Object>> recordSet = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < checkedRequests.size(); i++) {
            TX_CALENDAR_REQ_U101_REQ_REC rec = new TX_CALENDAR_REQ_U101_REQ_REC(activity, "CALENDAR_REQ_U101");
            rec.setUserId(BizPref.Config.getUserId(activity));
            rec.setSchdSrno(checkedRequests.get(i).getScheduleSrno());
            rec.setShrnSrno(checkedRequests.get(i).getShareSrno());
            rec.setRcvStts(checkedRequests.get(i).getRequestType()); // 2:등록, 3:보류
            recordSet.add(rec.getSendMessage());
        }
        updateReq.setClphNo(BizPref.Account.getPhoneNumber(this));
        updateReq.setClphCrtcKey(BizPref.Account.getCertKey(this));
        updateReq.setUserId(BizPref.Config.getUserId(this));
        updateReq.setCalendarReqRec(recordSet);

        scheduleTran.sendRequest("CALENDAR_REQ_U101", updateReq.getSendMessage());
    }

    /**
     * Registers the list for a context menu and installs a scroll listener for paging. On its
     * first onScroll call, that listener replaces itself with a second one that runs the same
     * end-of-list test, adding a view-id check and no try/catch. Either one sends the next list
     * request only when rows exist, the last flat row is visible, no load is in flight and
     * reachedEnd is true. loadingMore is set before sending so repeated scroll callbacks do not
     * send duplicates; a reply, cancel or error clears it.
     */
    public void setupScrollListener() {
        registerForContextMenu(listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                            if (view.getId() == listView.getId()) {
                                if (childSchedules.size() == 0) {
                                    return;
                                }
                                // The sum equals the total only when the last flat row, the footer
                                // included, is on screen. For example, 10 rows visible from
                                // position 10 of a 20-row list gives 10 + 10 = 20.
                                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                    if (pagination.isLoadingMore())
                                        return;
                                    if (pagination.isReachedEnd()) {
                                        pagination.setLoadingMore(true);
                                        msgTrSend("CALENDAR_REQ_L101");
                                    }
                                }
                            }
                        }

                        public void onScrollStateChanged(
                                AbsListView absListView, int scrollState) {
                        }
                    });
                    if (childSchedules.size() == 0) {
                        return;
                    }
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (pagination.isLoadingMore())
                            return;
                        if (pagination.isReachedEnd()) {
                            pagination.setLoadingMore(true);
                            msgTrSend("CALENDAR_REQ_L101");
                        }
                    }
                } catch (Exception e) {
                    ErrorUtils.showError(RequestActivity.this,
                            "오류가 발생하였습니다", e);
                }
            }

            public void onScrollStateChanged(AbsListView absListView,
                                             int scrollState) {
            }
        });
    }

    /**
     * selectionMode becomes true when at least one position is checked. SparseBooleanArray can
     * keep false entries for unchecked rows, which is why each value is tested and not just the
     * array size. It needs the multiple choice mode set in onCreate for getCheckedItemPositions to
     * return the array.
     */
    public void updateSelection() {
        selectionMode = false;
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                selectionMode = true;
                break;
            }
        }
        updateBottomPanel();
    }

    /**
     * Maps each checked flat position back to its ScheduleInfo, tags it with the current
     * requestType and then sends U101. requestType must be set before this call, as onClick does.
     * The previous checkedRequests list is discarded.
     */
    public void collectCheckedItems() {
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        checkedRequests = new ArrayList<ScheduleRequestInfo>();
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            int position = checkedItemPositions.keyAt(i);
            if (checkedItemPositions.valueAt(i)) {
                // getItemAtPosition takes the flat position that the checkbox listener passed to
                // setItemChecked, which counts the header row, so it resolves to the same child
                // row.
                ScheduleInfo schedule = (ScheduleInfo) listView.getItemAtPosition(position);
                checkedRequests.add(new ScheduleRequestInfo(
                        schedule.getUserId(),
                        schedule.getScheduleSrno(),
                        schedule.getShareSrno(),
                        requestType
                ));
            }
        }
        msgTrSend("CALENDAR_REQ_U101");
    }

    /**
     * Pairs with the slide-up entry in onCreate, so the screen slides down as it closes.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.default_stop_animation, R.anim.slide_down_hide);
    }

    /**
     * A cancel stops the pull-to-refresh indicator and clears loadingMore so scrolling can trigger
     * a retry.
     */
    @Override
    public void msgTrCancel(String txKey) {
        refreshLayout.setRefreshComplete();
        pagination.setLoadingMore(false);
    }

    /**
     * Same handling as a cancel: the refresh indicator stops and paging may retry.
     */
    @Override
    public void msgTrError(String txKey) {
        refreshLayout.setRefreshComplete();
        pagination.setLoadingMore(false);
    }

    /**
     * Stops the refresh indicator for any reply, then dispatches by key; keys other than the two
     * handled are ignored. Handler exceptions are shown through ErrorUtils.
     */
    @Override
    public void msgTrRecv(String txKey, Object o) {
        this.refreshLayout.setRefreshComplete();

        try {
            if ("CALENDAR_REQ_L101".equals(txKey)) {
                handleListResponse(o);
            }
            else if ("CALENDAR_REQ_U101".equals(txKey)) {
                handleUpdateResponse(o);
            }

        } catch (Exception e) {
            ErrorUtils.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Single entry point for sending; every reload, paging load and update in this screen goes
     * through here. BizException and other failures are shown through ErrorUtils, so callers need
     * no handling of their own.
     */
    @Override
    public void msgTrSend(String txKey) {
        try {
            if ("CALENDAR_REQ_L101".equals(txKey)) {
                requestSchedules();
            }
            else if ("CALENDAR_REQ_U101".equals(txKey)) {
                requestUpdateSchedules();
            }
        } catch (Exception e) {
            ErrorUtils.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * The tabs set the mode, swap the tab backgrounds, clear the selection and reload from the
     * first page. The bottom buttons act only when something is checked, setting requestType to
     * "2" or "3" before collecting. Exceptions here are only printed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_Close:
                    finish();
                    break;
                case R.id.btn_list_request:
                    requestMode = true;
                    listRequestButton.setBackgroundResource(R.drawable.request_tab1_on);
                    listPendingButton.setBackgroundResource(R.drawable.request_tab2_off);
                    // In the request tab both bottom buttons show; the held tab hides the button
                    // that sets status "3".
                    pendingButtonLayout.setVisibility(View.VISIBLE);
                    selectionMode = false;
                    resetList();
                    msgTrSend("CALENDAR_REQ_L101");
                    break;
                case R.id.btn_list_pending:
                    requestMode = false;
                    listRequestButton.setBackgroundResource(R.drawable.request_tab1_off);
                    listPendingButton.setBackgroundResource(R.drawable.request_tab2_on);
                    pendingButtonLayout.setVisibility(View.GONE);
                    selectionMode = false;
                    resetList();
                    msgTrSend("CALENDAR_REQ_L101");
                    break;
                case R.id.ll_btn_request:
                    if (selectionMode) {
                        requestType = "2";
                        collectCheckedItems();
                    } else return;
                    break;
                case R.id.ll_btn_pending:
                    if (selectionMode) {
                        requestType = "3";
                        collectCheckedItems();
                    } else return;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setContentView must come before every findViewById here. The header and footer are added
     * before resetList first sets the adapter, which older ListView versions require. Errors after
     * the status bar call are shown through ErrorUtils, so a failed setup does not crash the
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

        try {
            this.overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);
            setContentView(R.layout.main_request_layout);
            activity = this;
            scheduleTran = new ScheduleTran(this, this);

            findViewById(R.id.btn_Close).setOnClickListener(this);

            bottomView = findViewById(R.id.ll_bottom);
            bottomView.setVisibility(View.GONE);

            listView = (ExpandableListView) findViewById(R.id.main_sch_request_list);
            refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_request_layout);
            emptyImage = (ImageView) findViewById(R.id.iv_request_non);
            toast = new CommToast(this);
            // Pull-to-refresh reloads the current tab from the first page and clears the
            // selection.
            ActionBarPullToRefresh.from(this)
                    .allChildrenArePullable()
                    .listener(new OnRefreshListener() {
                        @Override
                        public void onRefreshStarted(View view) {
                            resetList();
                            selectionMode = false;
                            msgTrSend("CALENDAR_REQ_L101");
                        }
                    })
                    .setup(refreshLayout);

            // footer view
            footerView = View.inflate(this,
                    R.layout.sch_request_list_loading, null);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pro_bar_request);
            listView.addFooterView(footerView);
            // 요청/보류 버튼
            headerView = View.inflate(this, R.layout.sch_request_list_header, null);
            listView.addHeaderView(headerView);
            listRequestButton = (Button)headerView.findViewById(R.id.btn_list_request);
            listRequestButton.setOnClickListener(this);
            listPendingButton = (Button)headerView.findViewById(R.id.btn_list_pending);
            listPendingButton.setOnClickListener(this);

            // 보류함일때 일괄요청 버튼 숨김
            pendingButtonLayout = findViewById(R.id.ll_btn_pending);
            pendingButtonLayout.setOnClickListener(this);

            requestButtonLayout = findViewById(R.id.ll_btn_request);
            requestButtonLayout.setOnClickListener(this);

            // Group taps are consumed and child taps stay inert until data arrives. Multiple
            // choice mode makes the list view track the checkbox states that updateSelection and
            // collectCheckedItems read.
            disableGroupClick(listView);
            setChildClickNoOp(listView);
            listView.setGroupIndicator(null);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setItemsCanFocus(false);
            resetList();
            setupScrollListener();
            // Shows the last stored count until the first list reply replaces it.
            setRequestCount(BizPref.Config.getRequestCount(this));

            // Analytics failures are caught on their own so they cannot abort the screen setup
            // above.
            try {
                // Get tracker
                tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);
                tracker.setScreenName("요청목록화면");
                // Send a screen view
                tracker.send(new HitBuilders.ScreenViewBuilder().build());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorUtils.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Public static handoff that the next onResume reads once and then clears to null. While it is
     * null, onResume reloads through the request tab.
     */
    public static Intent launchIntent;

    /**
     * Runs 300 ms after resume. With launchIntent set, it shows the toast chosen by its
     * "mRequestButton" extra, stores that value in requestType and reloads the current tab.
     * Without it, it clicks the request tab, which switches to request mode and reloads, so every
     * resume refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (launchIntent != null) {
                    requestType = launchIntent.getStringExtra("mRequestButton");
                    if (requestType.equals("2")) {
                        toast.showMessage("내 일정으로 등록되었습니다.", Toast.LENGTH_LONG);
                    }
                    else {
                        toast.showMessage("해당일정이 보류처리 되었습니다.", Toast.LENGTH_LONG);
                    }
                    resetList();
                    msgTrSend("CALENDAR_REQ_L101");
                } else {
                    listRequestButton.performClick();
                }
                launchIntent = null;
            }
        }, 300);

    }

    /**
     * Pairs with onStop so Google Analytics sees the activity's visible span.
     */
    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Serves dates as groups and each date's schedules as children from the list objects it shares
     * with the activity. Because recycled row views lose their checkbox state, mChildCheckStates
     * keeps a boolean array per group and getChildView restores it. Group views expand themselves
     * when drawn.
     */
    public class BaseExpandableAdapter extends BaseExpandableListAdapter {
        private ArrayList<String> groupDates = null;
        private ArrayList<List<ScheduleInfo>> childSchedules = null;
        private LayoutInflater inflater = null;
        private GroupViewHolder gholder;
        private ChildViewHolder cholder;

        /**
         * Keyed by group position; each array is resized to the group's current child count
         * whenever one of its children is drawn.
         */
        private HashMap<Integer, boolean[]> mChildCheckStates;

        public BaseExpandableAdapter(Context context, ArrayList<String> groups,
                                     ArrayList<List<ScheduleInfo>> children) {
            inflater = LayoutInflater.from(context);
            groupDates = groups;
            childSchedules = children;
            mChildCheckStates = new HashMap<Integer, boolean[]>();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getScheduleInfo(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Uses a view holder stored in the row's tag. On a recycled row the old checkbox listener
         * is removed first; otherwise setChecked during restore would fire the previous row's
         * listener and write into another row's slot.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            if (convertView == null) {
                cholder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.main_request_list_item, null);

                // 시작시간. 기준시간
                cholder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
                Log.d("RequestActivity", "getChildView: " + cholder.startTimeView);

                // 종료시간
                cholder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
                // 종일일정
                cholder.fullDayView = (TextView) convertView.findViewById(R.id.tv_full_day);
                // 일정제목
                cholder.titleView = (TextView) convertView.findViewById(R.id.tv_sch_title);
                // 등록자
                cholder.creatorView = (TextView) convertView.findViewById(R.id.tv_schedule_creator);
                // 회사
                cholder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
                // 소속
                cholder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
                // 등록 선택
                cholder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_schedule_request);
                convertView.setTag(cholder);
            } else {
                cholder = (ChildViewHolder) convertView.getTag();
                cholder.checkBox.setOnCheckedChangeListener(null);
            }

            // Times show only when the flag is exactly "N"; any other value, null included, shows
            // the all-day label.
            if ("N".equals(getScheduleInfo(groupPosition, childPosition).getFullDayFlag())) {
                cholder.startTimeView.setText(FormatUtil.formatTimeWithSeparator(getScheduleInfo(groupPosition, childPosition).getStartTime(), ":"));
                cholder.endTimeView.setText(FormatUtil.formatTimeWithSeparator(getScheduleInfo(groupPosition, childPosition).getEndTime(), ":"));
                cholder.startTimeView.setVisibility(View.VISIBLE);
                cholder.endTimeView.setVisibility(View.VISIBLE);
                cholder.fullDayView.setVisibility(View.GONE);
            } else {
                cholder.startTimeView.setVisibility(View.GONE);
                cholder.endTimeView.setVisibility(View.GONE);
                cholder.fullDayView.setVisibility(View.VISIBLE);
                cholder.fullDayView.setText("종일");
            }
            cholder.titleView.setText(getScheduleInfo(groupPosition, childPosition).getTitle());
            cholder.creatorView.setText(getScheduleInfo(groupPosition, childPosition).getCreatorName());
            // With both company and department it renders "(A" plus " | B)", giving "(A | B)".
            // With only a company it shows "(A)", with only a department "(B)", and with neither
            // both fields are empty.
            if (!TextUtils.isEmpty(getScheduleInfo(groupPosition, childPosition).getCompanyName()) && !TextUtils.isEmpty(getScheduleInfo(groupPosition, childPosition).getDepartmentName())) {
                cholder.companyView.setText("(" + getScheduleInfo(groupPosition, childPosition).getCompanyName());
                cholder.departmentView.setText(" | " + getScheduleInfo(groupPosition, childPosition).getDepartmentName() + ")");
            } else if (TextUtils.isEmpty(getScheduleInfo(groupPosition, childPosition).getDepartmentName())) {
                cholder.companyView.setText(!TextUtils.isEmpty(getScheduleInfo(groupPosition, childPosition).getCompanyName()) ? "(" + getScheduleInfo(groupPosition, childPosition).getCompanyName() + ")" : "");
                cholder.departmentView.setText("");
            }
            else {
                cholder.companyView.setText("");
                cholder.departmentView.setText("(" + getScheduleInfo(groupPosition, childPosition).getDepartmentName() + ")");
            }

            // check the child state when redraw the listview
            if (mChildCheckStates.containsKey(groupPosition)) {
                // the map contains the group position:
                // restore the child checkbox state from the stored boolean[]
                boolean[] childChecked = java.util.Arrays.copyOf(mChildCheckStates.get(groupPosition), getChildrenCount(groupPosition));
                mChildCheckStates.put(groupPosition, childChecked);
                cholder.checkBox.setChecked(childChecked[childPosition]);

            } else {
                boolean[] childChecked = new boolean[getChildrenCount(groupPosition)];
                mChildCheckStates.put(groupPosition, childChecked);
                cholder.checkBox.setChecked(false);
            }

            // Converts group and child into the list view's flat row index, header included, at
            // bind time. The listener below uses it to mirror the checkbox into the list view's
            // checked positions.
            final int flatPosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));

            // set the checkbox listener
            cholder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    boolean[] childChecked;
                    // click on the checkbox to update the checked state
                    if (isChecked) {
                        childChecked = mChildCheckStates.get(groupPosition);
                        childChecked[childPosition] = isChecked;
                    } else {
                        childChecked = mChildCheckStates.get(groupPosition);
                        childChecked[childPosition] = isChecked;
                    }

                    mChildCheckStates.put(groupPosition, childChecked);
                    listView.setItemChecked(flatPosition, isChecked);
                    updateSelection();
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on childSchedules having one entry per group, which handleListResponse's
            // grouping guarantees.
            return childSchedules.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupDate(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupDates.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                gholder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.main_request_group_list_item, parent, false);
                gholder.dateView = (TextView) convertView.findViewById(R.id.tv_group);
                convertView.setTag(gholder);
            } else {
                gholder = (GroupViewHolder) convertView.getTag();
            }

            // Expands each group as it is drawn, so children always show. Together with
            // disableGroupClick, no group can be collapsed.
            listView.expandGroup(groupPosition);
            // A group whose date text equals Convert.ComDate.today() as a string is labelled
            // "Today". Any other date shows Convert's month/day form followed by its day of week
            // in parentheses.
            if(String.valueOf(Convert.ComDate.today()).equals(getGroupDate(groupPosition))) {
                gholder.dateView.setText("Today");
            }else {
                gholder.dateView.setText(Convert.ComDate.formatKormmDD(getGroupDate(groupPosition)) + " (" + Convert.ComDate.getDayOfWeek(getGroupDate(groupPosition)) + ")");
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Throws IndexOutOfBoundsException for a group or child position outside the loaded lists.
         */
        public ScheduleInfo getScheduleInfo(int groupPosition, int childPosition) {
            return childSchedules.get(groupPosition).get(childPosition);
        }

        public String getGroupDate(int groupPosition) {
            return groupDates.get(groupPosition);
        }

        public final class GroupViewHolder {
            public TextView dateView;
        }

        public final class ChildViewHolder {
            public TextView startTimeView, endTimeView, fullDayView, titleView, creatorView, companyView, departmentView;
            public CheckBox checkBox;
        }

    }

    /**
     * 일정 요청 정보
     */
    public class ScheduleRequestInfo {
        String scheduleSrno;
        String shareSrno;
        String userId;
        String requestType;

        /**
         * Argument order is userId, scheduleSrno, shareSrno, requestType, which
         * collectCheckedItems follows.
         */
        ScheduleRequestInfo(String userId, String scheduleSrno, String shareSrno, String requestType) {
            this.userId = userId;
            this.scheduleSrno = scheduleSrno;
            this.shareSrno = shareSrno;
            this.requestType = requestType;
        }

        public String getScheduleSrno() {
            return this.scheduleSrno;
        }

        public String getShareSrno() {
            return this.shareSrno;
        }

        public String getRequestType() {
            return this.requestType;
        }
    }

    /**
     * 일정 정보
     */
    public class ScheduleInfo {
        String scheduleSrno;
        String shareSrno;
        String userId;
        String startTime;
        String endTime;
        /**
         * getChildView compares this with "N" to choose between time display and the all-day
         * label.
         */
        String fullDayFlag;
        String title;
        String creatorName;
        String companyName;
        String departmentName;

        /**
         * Argument order is userId, shareSrno, scheduleSrno, and so on, unlike
         * ScheduleRequestInfo. handleListResponse passes getShrnSrno second and getSchdSrno third
         * to match.
         */
        ScheduleInfo(String userId, String shareSrno, String scheduleSrno, String startTime, String endTime, String fullDayFlag,
                     String title, String creatorName, String companyName, String departmentName) {
            this.userId = userId;
            this.shareSrno = shareSrno;
            this.scheduleSrno = scheduleSrno;
            this.startTime = startTime;
            this.endTime = endTime;
            this.fullDayFlag = fullDayFlag;
            this.title = title;
            this.creatorName = creatorName;
            this.companyName = companyName;
            this.departmentName = departmentName;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getShareSrno() {
            return this.shareSrno;
        }

        public String getScheduleSrno() {
            return this.scheduleSrno;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getFullDayFlag() {
            return this.fullDayFlag;
        }

        public String getTitle() {
            return this.title;
        }

        public String getCreatorName() {
            return this.creatorName;
        }

        public String getCompanyName() {
            return this.companyName;
        }

        public String getDepartmentName() {
            return this.departmentName;
        }
    }
}
