/*
 * Lists the users a schedule is shared with. onCreate builds the image options, finds the list
 * view and sends CALENDAR_SHRN_USER_L101 via msgTrSend; sendShareListRequest fills the query from
 * account preferences and the schd_srno intent extra. msgTrRecv passes the reply to
 * handleShareListResponse, which writes the header counts, copies each record into a
 * ShareMemberItem and attaches a ShareListAdapter over the shareMembers list. The adapter and the
 * item click handler index that same list, and a tap opens a name card popup for the tapped user's
 * id.
 */
package com.selrora.schedule.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.extras.Extra_NameCard;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.ui.ParticipantNameCardPopup;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SHRN_USER_L101_RES_REC1;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.util.BizException;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ScheduleShareList extends BaseActivity implements BizInterface {

    ScheduleTran scheduleTran;
    ListView shareListView;
    /**
     * Replaced on each reply; the adapter and the click listener both index this same list, so a
     * row position maps to the same member in both.
     */
    private List<ShareMemberItem> shareMembers;

    /** 이미지 로딩 */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /** 사용자 이미지 표시 옵션 */
    protected DisplayImageOptions imageOptions;

    /**
     * Analytics tracker obtained from the application in onCreate and used once to report the
     * screen view.
     */
    private Tracker tracker;

    /**
     * Reads the schedule serial passed by the detail screen and always sends search type "1".
     */
    public void sendShareListRequest() throws BizException
    {
        TX_CALENDAR_SHRN_USER_L101_REQ tx_calendar_shrn_user_l101_req = new TX_CALENDAR_SHRN_USER_L101_REQ(this, "CALENDAR_SHRN_USER_L101");
        String schscode = getIntent().getStringExtra("schd_srno");

        tx_calendar_shrn_user_l101_req.setClphNo(BizPref.Account.getPhoneNumber(this));
        tx_calendar_shrn_user_l101_req.setClphCrtcKey(BizPref.Account.getCertKey(this));
        tx_calendar_shrn_user_l101_req.setUserId(BizPref.Config.getUserId(this));
        tx_calendar_shrn_user_l101_req.setSchdSrno(schscode);
        tx_calendar_shrn_user_l101_req.setSrchGb("1");
        scheduleTran.sendRequest("CALENDAR_SHRN_USER_L101", tx_calendar_shrn_user_l101_req.getSendMessage());
    }

    /**
     * Walks the reply cursor with moveNext once per index, so shareMembers keeps the server's
     * order and the list rows match it.
     */
    public void handleShareListResponse(Object res) throws JSONException {
        final TX_CALENDAR_SHRN_USER_L101_RES tx_calendar_shrn_user_l101_res = new TX_CALENDAR_SHRN_USER_L101_RES(this, res, "CALENDAR_SHRN_USER_L101");
        TX_CALENDAR_SHRN_USER_L101_RES_REC1 share_rec = tx_calendar_shrn_user_l101_res.getShrnRec();

        //공유자목록 전체인원 텍스트 설정
        TextView share_all_num = (TextView)findViewById(R.id.tv_all_share_num);
        // The header shows the reply's total count and registered count, for example totals 5 and
        // 3 give "전체 5 명중 3명 ".
        share_all_num.setText("전체 "+tx_calendar_shrn_user_l101_res.getTotCnt().toString()+ " 명중 "+tx_calendar_shrn_user_l101_res.getRgsrCnt().toString()+"명 ");

        shareMembers = new ArrayList<>();
        for (int i = 0 ; i < share_rec.getLength() ; i ++)
        {
            shareMembers.add(
                    new ShareMemberItem(share_rec.getShrnTrprId(), share_rec.getShrnTrprNm(), share_rec.getShrnTrprCorpNm(), share_rec.getShrnTrprDvsnNm(),
                            share_rec.getRcvStts(), share_rec.getIdGb(), share_rec.getPrflPhtg(), share_rec.getExnmNo(), share_rec.getClphNo(),share_rec.getEml()));
            share_rec.moveNext();
        }


        ShareListAdapter adapter = new ShareListAdapter(shareMembers);

        shareListView.setAdapter(adapter);
        // Captured for the listener, where this would refer to the anonymous class instead of the
        // activity.
        final Activity activity = this;
        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shareMembers directly because the adapter wraps that same
                // list.
                ShareMemberItem item = shareMembers.get(position);
                Extra_NameCard nameCard = new Extra_NameCard(ScheduleShareList.this.getApplicationContext());
                nameCard.param.setUserId(item.getUserId());

                ParticipantNameCardPopup popup = new ParticipantNameCardPopup(activity, nameCard);
                popup.showNameCard(view);
            }
        });
    }


    /**
     * Adapter over the list it is given; it keeps the reference passed in, so it reads the same
     * items as the click listener.
     */
    class ShareListAdapter extends BaseAdapter {
        private List<ShareMemberItem> items = new ArrayList<ShareMemberItem>();

        ShareListAdapter(List<ShareMemberItem> itemList){
            items = itemList;
        }

        public ShareMemberItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every view below is set again for each
            // position.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(ScheduleShareList.this).inflate(R.layout.share_member_list_items, null);
            }

            ShareMemberItem currentItem = items.get(position);
            ImageView image = (ImageView)convertView.findViewById(R.id.iv_profile);
            TextView name = (TextView)convertView.findViewById(R.id.tv_creator_name);
            TextView description = (TextView)convertView.findViewById(R.id.tv_company_dept);
            TextView shareStatus = (TextView)convertView.findViewById(R.id.tv_share_status);

            name.setText(currentItem.getName());

            // The imageView2 element is hidden when the list has a single member and shown
            // otherwise.
            if (items.size() == 1)
            {
                convertView.findViewById(R.id.imageView2).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
            }

            // The bar separator is added only when both company and department are non-empty, so
            // company A with department B gives "A|B", while A with an empty department gives just
            // "A".
            String sym="";
            if (!currentItem.getCompany().equals("") && !currentItem.getDept().equals(""))
            {
                sym = "|";
            }

            String coDept = currentItem.getCompany()+sym+currentItem.getDept();

            description.setText(coDept);

            // With neither company nor department, the formatted phone number replaces the empty
            // description.
            if(TextUtils.isEmpty(coDept))
            {
                String phone = Convert.PhoneNum.formatPhoneNum(currentItem.getPhoneNum());
                description.setText(phone);
            }

            // Status codes 2, 1 and 3 each set a label and colour; any other code leaves whatever
            // text and colour the view already had.
            if(currentItem.getStatus().equals("2"))
            {
                shareStatus.setTextColor(Color.parseColor("#969696"));
                shareStatus.setText("일정 등록");
            }
            else if(currentItem.getStatus().equals("1"))
            {
                shareStatus.setTextColor(Color.parseColor("#dc5b49"));
                shareStatus.setText("일정 미등록");
            }
            else if(currentItem.getStatus().equals("3"))
            {
                shareStatus.setTextColor(Color.parseColor("#6c3e0a"));
                shareStatus.setText("일정 보류");
            }

            //프로필 이미지 표시
            try{
                imageLoader.displayImage(currentItem.getPhotoUrl(), image, imageOptions, null);
            }catch (Exception e){
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Value holder for one sharer built from a reply record; the adapter and the click handler
     * read it through the getters below.
     */
    class ShareMemberItem
    {
        String userId;
        String name;
        String company;
        String dept;
        String status;
        String idGb;
        String photoUrl;
        String extensionNo;
        String phoneNum;
        String email;

        ShareMemberItem(String userId, String name, String company, String dept, String status,
                        String idGb, String photoUrl, String extensionNo, String phoneNum, String email){
            this.userId= userId;
            this.name = name;
            this.company = company;
            this.dept = dept;
            this.status = status;
            this.idGb = idGb;
            this.photoUrl = photoUrl;
            this.extensionNo = extensionNo;
            this.phoneNum = phoneNum;
            this.email = email;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getDept() {
            return dept;
        }

        public String getStatus() {
            return status;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }

    @Override
    public void msgTrError(String txcd) {
    }

    @Override
    public void msgTrCancel(String txcd) {

    }

    @Override
    public void msgTrRecv(String txcd, Object msg) {
        // 전문수신 성공시
        try {
            if( txcd.equals("CALENDAR_SHRN_USER_L101") ){
                handleShareListResponse(msg);
            }
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void msgTrSend(String txcd) {
        // Exceptions from building the request are printed here, so onCreate goes on to the
        // analytics step.
        try {
            // 전문 송신 처리
            if( txcd.equals("CALENDAR_SHRN_USER_L101") ){
                sendShareListRequest();
            }
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.color_0c000000));

        try
        {
            setContentView(R.layout.schedule_share_list);

            scheduleTran = new ScheduleTran(this, this);
            BizTitleBar bizTitleBar = findViewById(R.id.bizTitleBar);
            bizTitleBar.setTitle("공유자목록");

            // Rounded corners of radius 100, memory and disk caching, RGB_565 bitmaps at two bytes
            // per pixel, and the person icon as placeholder.
            imageOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(100))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageOnFail(R.drawable.person_icon)
                    .showImageOnLoading(R.drawable.person_icon)
                    .showImageForEmptyUri(R.drawable.person_icon)
                    .build();

            // The list view has to be looked up before msgTrSend, since the reply handler sets its
            // adapter and click listener.
            shareListView= (ListView)findViewById(R.id.ll_schedule_share);
            msgTrSend("CALENDAR_SHRN_USER_L101");

            // The inner try keeps an analytics failure from reaching the outer catch, which prints
            // any setup error instead of letting onCreate throw.
            try {
                Schedule application = (Schedule) getApplication();

                tracker = application.getTracker(Schedule.TrackerName.APP_TRACKER);
                tracker.setScreenName("공유자목록");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
