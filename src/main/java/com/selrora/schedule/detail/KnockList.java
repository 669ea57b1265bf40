/*
 * Shows the people who share a schedule, lets the user tick recipients and optionally attach a
 * message, then sends them a knock request. onCreate wires the title bar, the select-all checkbox,
 * the list footer and the buttons, then calls msgTrSend to request the list; ScheduleTran hands
 * the reply to msgTrRecv, which builds the adapter in showKnockList. Selection lives in the
 * adapter's checkedStates and is mirrored into the ListView's checked positions, which drive both
 * the count label and collectSelectedItems. The knock button needs hasCheckedItem, then collects
 * the selection and sends the knock; a successful reply reaches onKnockSuccess, which returns
 * RESULT_OK and finishes.
 */
package com.selrora.schedule.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.adapter.item.DetailViewKnockListItem;
import com.selrora.schedule.comm.conf.Conf;
import com.selrora.schedule.comm.extras.Extra_NameCard;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.ui.ParticipantNameCardPopup;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_KNOCK_C101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_KNOCK_C101_REQ_REC;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_RES_REC1;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;
import com.webcash.sws.comm.util.BizException;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 노크 대상 선택
 **/

public class KnockList extends BaseActivity implements View.OnClickListener, BizInterface {
    /**
     * Replaced by showKnockList and shared with the adapter; collectSelectedItems maps checked
     * list positions back to these records by index.
     */
    private ArrayList<DetailViewKnockListItem> items = new ArrayList<DetailViewKnockListItem>();
    private ListView listView;
    private ScheduleTran scheduleTran;
    private DetailViewKnockListAdapter adapter;
    private Tracker tracker;
    BizTitleBar titleBar;

    EditText messageInputText;
    InputMethodManager inputMethodManager;
    View createMessageButton;
    /**
     * Empty means no message; confirmMessage stores accepted text here, sendKnockRequest sends it
     * as the knock message, and both exit paths clear it.
     */
    String message = "";
    /**
     * True only after confirmMessage accepted non-empty text; reset when the knock succeeds.
     */
    Boolean messageSent = false;
    private PopupWindow popupWindow = null;

    CheckBox selectAllCheckBox;
    /**
     * Recomputed by the adapter on every checkbox change; the knock button refuses to send while
     * it is false.
     */
    Boolean hasCheckedItem = false;

    /**
     * Holds the user id and id type copied from a checked list record, as the two values each
     * knock receiver record needs.
     */
    class KnockItem {
        String userId;
        String userGb;

        KnockItem(String id, String gb) {
            userId = id;
            userGb = gb;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserGb() {
            return userGb;
        }
    }

    /**
     * Stays null until collectSelectedItems builds it, so sendKnockRequest must only run after
     * that method.
     */
    List<KnockItem> selectedKnockItems;


    private void showKnockList(TX_CALENDAR_SHRN_USER_L101_RES_REC1 rec) {
        try {
            // The title shows the record count, e.g. three records give "노크(전체 3명)".
            items = new DetailViewKnockListItem().fromRecords(rec);
            titleBar.setTitle("노크(전체 " + rec.getLength() + "명)");
            adapter = new DetailViewKnockListAdapter(this, selectAllCheckBox, items);
            listView.setAdapter(adapter);
            // Multiple-choice mode makes the ListView track checked positions, which
            // setItemChecked, getCheckedItemCount and getCheckedItemPositions rely on.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setItemsCanFocus(false);

            // Captured because inside the anonymous listener, this refers to the listener, not the
            // activity the popup needs.
            final KnockList knockList = this;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    DetailViewKnockListItem item = items.get(position);
                    // In multiple-choice mode a row tap toggles that row's checked state;
                    // resetting it from checkedStates keeps the selection tied to the checkbox
                    // alone.
                    listView.setItemChecked(position, adapter.checkedStates.get(position)); // 이름 카드만 열고 선택은 체크박스대로

                    Extra_NameCard extra = new Extra_NameCard(getApplicationContext());
                    extra.param.setUserId(item.getCode());

                    ParticipantNameCardPopup namecardPopup = new ParticipantNameCardPopup(knockList, extra);
                    namecardPopup.showNameCard(v);
                }
            });
        } catch (Exception e) {
            ErrorUtils.showError(KnockList.this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Binds list records to rows and keeps checkedStates, one flag per item at the same index, all
     * false at first.
     */
    public class DetailViewKnockListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<DetailViewKnockListItem> items = new ArrayList<DetailViewKnockListItem>();

        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions imageOptions;
        CheckBox allCheckBox;

        class ViewHolder {
            public ImageView profileImage;
            public TextView nameText;
            public TextView companyText;
            public TextView statusText;
            public CheckBox selectCheckBox;
        }

        ArrayList<Boolean> checkedStates;

        public DetailViewKnockListAdapter(Context context, CheckBox allCheckBox, ArrayList<DetailViewKnockListItem> items) {
            super();
            this.context = context;
            this.items = items;
            this.allCheckBox = allCheckBox;

            // Photos are drawn with rounded corners, cached in memory and on disk, decoded as
            // RGB_565 and stretched to the view; a failed load shows the default person icon.
            this.imageOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(100))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageOnFail(R.drawable.person_icon).build();

            checkedStates = new ArrayList<Boolean>(items.size());
            for (int i = 0; i < items.size(); i++) {
                checkedStates.add(false);
            }
        }

        /**
         * Stops at the first checked flag; an empty list leaves the activity's hasCheckedItem
         * false.
         */
        public void updateHasCheckedItem() {
            hasCheckedItem = false;
            for (int i = 0; i < getCount(); i++) {
                if (checkedStates.get(i)) {
                    hasCheckedItem = true;
                    return;
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, since records carry no numeric key here.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;

            if (convertView == null) {
                v = View.inflate(context, R.layout.knock_list_item, null);

                holder = new ViewHolder();
                holder.profileImage = (ImageView) v.findViewById(R.id.iv_profile);
                holder.nameText = (TextView) v.findViewById(R.id.tv_Share_Nm);
                holder.companyText = (TextView) v.findViewById(R.id.tv_com_Nm);
                holder.statusText = (TextView) v.findViewById(R.id.tv_share_status);
                holder.selectCheckBox = (CheckBox) v.findViewById(R.id.cb_select);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
                // A recycled row still has the old row's listener; removing it before setChecked
                // below keeps that call from writing the new state into the previous position's
                // flag.
                holder.selectCheckBox.setOnCheckedChangeListener(null);
            }
            DetailViewKnockListItem item = items.get(position);

            // Both branches are needed because rows are recycled: the view is hidden only when the
            // list holds exactly one item.
            if (items.size() == 1) {
                v.findViewById(R.id.imageView2).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
            }

            // The row whose code matches the intent's RGSR_ID extra is labelled as the registrant
            // in grey; others show "2", "1" or "3" receive statuses as text, and any other status
            // hides the label.
            if (item.getCode().equals(getIntent().getStringExtra("RGSR_ID"))) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(Color.parseColor("#969696"));
                holder.statusText.setText("등록자");
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                if (item.getReceiveStatus().equals("2"))
                    holder.statusText.setText("일정 등록");
                else if (item.getReceiveStatus().equals("1"))
                    holder.statusText.setText("일정 미등록");
                else if (item.getReceiveStatus().equals("3"))
                    holder.statusText.setText("일정 보류");
                else
                    holder.statusText.setVisibility(View.GONE);
            }

            holder.nameText.setText(item.getName());
            // The bar appears only when both parts are non-empty: "A" and "B" give "A|B", "A" and
            // "" give "A".
            String divider = (!item.getCompanyName().equals("") && !item.getDepartmentName().equals("")) ? "|" : "";
            String companyDept = item.getCompanyName() + divider + item.getDepartmentName();
            holder.companyText.setText(companyDept);

            // With no company and no department, the formatted phone number fills the line
            // instead.
            if (TextUtils.isEmpty(companyDept)) {
                holder.companyText.setText(Convert.PhoneNum.formatPhoneNum(item.getPhoneNumber()));
            }

            // The state is applied before the new listener is attached, so binding a row never
            // fires a change.
            holder.selectCheckBox.setChecked(checkedStates.get(position));
            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change updates the adapter flag and the ListView's checked position
                    // together, then refreshes the send gate and the count label, which reads the
                    // ListView.
                    checkedStates.set(position, isChecked);

                    listView.setItemChecked(position, isChecked);

                    updateHasCheckedItem();
                    updateCheckedCount();
                }
            });

            // The select-all listener is set again on each row bind, so it only exists once a row
            // has been drawn; every copy works on the same adapter state.
            allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The requested redraw happens after this handler returns, so the rows rebind
                    // from the flags set by the loop below.
                    adapter.notifyDataSetChanged();

                    if (isChecked) {
                        // The gate and count are refreshed inside each pass; only the values after
                        // the last pass matter.
                        for (int i = 0; i < getCount(); i++) {
                            checkedStates.set(i, true);

                            listView.setItemChecked(i, true);

                            updateHasCheckedItem();
                            updateCheckedCount();
                        }
                    } else {
                        for (int i = 0; i < getCount(); i++) {
                            checkedStates.set(i, false);

                            listView.setItemChecked(i, false);

                            updateHasCheckedItem();
                            updateCheckedCount();
                        }
                    }
                }
            });

            // A recycled view is reset to the placeholder first, so it never keeps another
            // person's photo while the new one loads or when there is none.
            holder.profileImage.setImageBitmap(null);
            holder.profileImage.setImageResource(R.drawable.person_icon);

            if (item.getProfilePhoto() != null && !"".equals(item.getProfilePhoto())) {
                imageLoader.displayImage(item.getProfilePhoto(), holder.profileImage, imageOptions, null);
            }

            return v;
        }

    }


    /**
     * Opens a full-screen focusable popup for the knock message; Create goes through
     * confirmMessage, while Cancel or a background tap only hide the keyboard and close it,
     * leaving the stored message as it was.
     */
    private void showMessagePopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.message_popup,
                    (ViewGroup) findViewById(R.id.popup_element));

            inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

            popupWindow = new PopupWindow(
                    layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

            messageInputText = (EditText) layout.findViewById(R.id.et_message_popup);

            // A message confirmed earlier is filled back in, so reopening the popup edits it.
            if (!"".equals(message)) {
                messageInputText.setText(message);
            }

            // Cancel 버튼
            layout.findViewById(R.id.ll_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputMethodManager.hideSoftInputFromWindow(messageInputText.getWindowToken(), 0);
                    popupWindow.dismiss();
                }
            });

            // Create 버튼
            layout.findViewById(R.id.ll_btn_create).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmMessage();
                }
            });

            // 팝업 배경 클릭 시 키보드 내리고 팝업 닫기
            layout.findViewById(R.id.popup_element).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputMethodManager.hideSoftInputFromWindow(messageInputText.getWindowToken(), 0);
                    popupWindow.dismiss();
                }
            });


        } catch (Exception e) {
            // A failure while building the popup is only printed; the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Fills the list request from the stored phone number, certificate key and user id plus the
     * intent's schd_srno extra, and sends it; the reply comes back through msgTrRecv.
     */
    public void sendKnockListRequest() throws BizException {
        TX_CALENDAR_SHRN_USER_L101_REQ req = new TX_CALENDAR_SHRN_USER_L101_REQ(KnockList.this, "CALENDAR_SHRN_USER_L101");

        String schd_srno = getIntent().getStringExtra("schd_srno");

        req.setClphNo(BizPref.Account.getPhoneNumber(this));
        req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        req.setUserId(BizPref.Config.getUserId(this));
        req.setSchdSrno(schd_srno);
        req.setSrchGb("2");

        scheduleTran.sendRequest("CALENDAR_SHRN_USER_L101", req.getSendMessage());
    }

    /* 전문 송수신 콜백 */
    @Override
    public void msgTrSend(String pServiceID) {
        // Routes each service id to its request builder; other ids do nothing, and a build failure
        // is printed and swallowed, so nothing is sent.
        try {
            if (pServiceID.equals("CALENDAR_SHRN_USER_L101")) { // 노크 대상 요청
                sendKnockListRequest();
            } else if (pServiceID.equals("CALENDAR_KNOCK_C101")) { // 노크 요청
                sendKnockRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void msgTrRecv(String pServiceID, Object pData) {
        try {
            // The parsed record set goes straight to showKnockList, which replaces the adapter.
            if (pServiceID.equals("CALENDAR_SHRN_USER_L101")) { // 노크 대상 목록 응답
                TX_CALENDAR_SHRN_USER_L101_RES res = new TX_CALENDAR_SHRN_USER_L101_RES(KnockList.this, pData, pServiceID);
                TX_CALENDAR_SHRN_USER_L101_RES_REC1 rec = res.getShrnRec();

                showKnockList(rec);
            } else if (pServiceID.equals("CALENDAR_KNOCK_C101")) { // 노크 요청 응답
                onKnockSuccess(pData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void msgTrError(String pServiceID) {

    }

    @Override
    public void msgTrCancel(String pServiceID) {

    }


    /**
     * Needs showMessagePopup to have run first, since it uses that popup's input field and window.
     * Empty text resets the label, clears messageSent and shows an alert, leaving the popup open.
     * Any other text, whitespace included because the check is an exact empty match, is stored and
     * closes the popup.
     */
    public void confirmMessage() {
        TextView writeMessageText = (TextView) findViewById(R.id.tv_write_msg);

        if ("".equals(messageInputText.getText().toString())) {
            writeMessageText.setText("메시지 지정이 가능합니다");
            messageSent = false;
            DlgAlert.Alert(KnockList.this, getString(R.string.no_message_output_alert));
        } else {
            inputMethodManager.hideSoftInputFromWindow(messageInputText.getWindowToken(), 0);
            writeMessageText.setText("메시지가 지정되었습니다");
            messageSent = true;

            message = messageInputText.getText().toString();

            popupWindow.dismiss();
        }
    }

    public void sendKnockRequest() throws BizException {
        TX_CALENDAR_KNOCK_C101_REQ req = new TX_CALENDAR_KNOCK_C101_REQ(KnockList.this, "CALENDAR_KNOCK_C101");

        req.setUserId(BizPref.Config.getUserId(this));
        req.setClphNo(BizPref.Account.getPhoneNumber(this));
        req.setClphCrtcKey(BizPref.Account.getCertKey(this));

        // The same schd_srno extra as the list request ties the knock to the schedule whose
        // sharers were listed.
        String schd_srno = getIntent().getStringExtra("schd_srno");

        req.setSchdSrno(schd_srno);
        req.setKnockMsg(message);

        List<HashMap<String, Object>> knockRcvRec = new ArrayList<>();
        // Each selected person becomes one receiver record, turned into a map by getSendMessage;
        // two selected people give a list of two maps.
        for (int i = 0; i < selectedKnockItems.size(); i++) {
            TX_CALENDAR_KNOCK_C101_REQ_REC knockRec = new TX_CALENDAR_KNOCK_C101_REQ_REC(KnockList.this, "CALENDAR_KNOCK_C101");
            knockRec.setRcvrUserId(selectedKnockItems.get(i).getUserId());
            knockRec.setRcvrUserGb(selectedKnockItems.get(i).getUserGb());
            knockRcvRec.add(knockRec.getSendMessage());
        }
        req.setKnockRcvRec(knockRcvRec);

        scheduleTran.sendRequest("CALENDAR_KNOCK_C101", req.getSendMessage());
    }

    /**
     * Called when the knock service replies; RESULT_OK tells the calling screen the knock went
     * out.
     */
    public void onKnockSuccess(Object data) {
        if (Conf.ANSWERS_ENABLED) {
            Answers.getInstance().logCustom(new CustomEvent("노크 보내기").putCustomAttribute("Status", "Success"));
        }

        if (messageSent) {
            messageSent = false;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back clears the message and finishes without setting a result, so the caller gets the
     * default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        message = "";
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the message button is routed through this listener; the knock and back buttons use
        // their own.
        switch (v.getId()) {
            case R.id.btn_create_message:
                try {
                    showMessagePopup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The ListView's sparse array keeps positions that were checked and later cleared, with false
     * values, so only entries whose value is true are taken. Example: checking rows 0 and 2, then
     * clearing 0, leaves {0:false, 2:true}, and only row 2 is collected. The footer was added as
     * not selectable, so every key indexes into items.
     */
    public void collectSelectedItems() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        selectedKnockItems = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {
            int key = checked.keyAt(i);
            if (checked.valueAt(i)) {
                DetailViewKnockListItem item = items.get(key);
                selectedKnockItems.add(new KnockItem(item.getCode(), item.getIdType()));
            }
        }
        // Sending goes through msgTrSend so the request is built in the same try block as the
        // other service.
        msgTrSend("CALENDAR_KNOCK_C101");
    }

    public void updateCheckedCount() {
        TextView knockSelectCount = (TextView) findViewById(R.id.tv_knock_select_count);
        // Reads the ListView's count, so it is right only while checkbox changes keep calling
        // setItemChecked; before the list loads it shows 0.
        knockSelectCount.setText("노크(" + listView.getCheckedItemCount() + "명)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

        try {
            setContentView(R.layout.knock_list);

            scheduleTran = new ScheduleTran(this, this);

            listView = (ListView) findViewById(R.id.lv_List);

            titleBar = (BizTitleBar) findViewById(R.id.bizTitleBar);
            titleBar.setLeftButton(R.drawable.selector_top_back_btn);

            // The title bar's default back button is hidden and the left button takes its place,
            // clearing the message and finishing just as onBackPressed does.
            final ImageButton iBackButton = (ImageButton) titleBar.findViewById(R.id.ibtn_left);
            titleBar.findViewById(R.id.ibtn_back).setVisibility(View.GONE);
            iBackButton.setVisibility(View.VISIBLE);
            iBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    message = "";
                    finish();
                }
            });

            // 전체 선택
            titleBar.setRigthCheckBox(R.drawable.chk_btn_allday);
            // Its change listener is attached only when the adapter binds a row, so ticking it
            // before the list loads does not change the selection.
            selectAllCheckBox = (CheckBox) titleBar.findViewById(R.id.chkbtn_right);
            selectAllCheckBox.setText("전체선택");
            selectAllCheckBox.setTextColor(Color.parseColor("#FFFFFF"));
            selectAllCheckBox.setChecked(false);

            // 목록 하단 뷰 (진행 표시는 숨김)
            View footerView = getLayoutInflater().inflate(R.layout.sch_request_list_loading, null, false);
            ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.pro_bar_request);
            progressBar.setVisibility(View.GONE);
            // Passing false for selectability keeps the footer out of item clicks and checked
            // positions; its progress bar stays hidden.
            listView.addFooterView(footerView, null, false);

            // 메시지 작성 버튼
            createMessageButton = findViewById(R.id.btn_create_message);
            createMessageButton.setOnClickListener(this);

            // 노크 요청 버튼
            findViewById(R.id.btn_knock_request).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With nothing ticked an alert is shown and no request is sent.
                    if (hasCheckedItem) {
                        collectSelectedItems();
                    } else {
                        DlgAlert.Alert(KnockList.this, getString(R.string.knock_list_request_alert));
                    }
                }
            });

            updateCheckedCount();

            // Starts the list request; rows appear only when the reply arrives in msgTrRecv.
            msgTrSend("CALENDAR_SHRN_USER_L101");

            Answers.getInstance().logCustom(new CustomEvent("노크 보내기").putCustomAttribute("Status", "Start"));

            try {
                // Analytics has its own try block, so a tracker failure is only printed and never
                // reaches the error dialog below.
                tracker = ((Schedule) getApplication()).getTracker(Schedule.TrackerName.APP_TRACKER);// Obtain a tracker.
                tracker.setScreenName("노크목록");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorUtils.showError(KnockList.this, "오류가 발생하였습니다", e);
        }
    }
}
