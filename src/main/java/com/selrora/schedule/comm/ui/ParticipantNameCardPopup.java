/*
 * Shows a participant's name card as a popup along the bottom of the screen, after fetching the
 * card's data from the server. The constructor sizes the popup to the whole display and hides the
 * card group. showNameCard checks that a target id exists, shows the popup and wires its close
 * handlers. It then registers a ContactTran callback and sends the b2bccstm19 request. The card
 * group is filled, made visible and slid up only inside msgTrRecv. An error reply, a cancel, or an
 * exception while filling the card dismisses the popup instead.
 */
package com.selrora.schedule.comm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.extras.Extra_NameCard;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.CircleTransform;
import com.selrora.schedule.comm.util.ContactUtils;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.UIUtils;
import com.selrora.schedule.tran.ContactTran;
import com.selrora.schedule.tx.biz.TX_B2BCCSTM19_REQ;
import com.selrora.schedule.tx.biz.TX_B2BCCSTM19_RES;
import com.selrora.schedule.tx.biz.TX_B2BCCSTM19_RES_REC;
import com.bumptech.glide.Glide;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.spanny.Spanny;
import com.webcash.sws.comm.util.ComUtil;
import com.webcash.sws.comm.util.Convert;

public class ParticipantNameCardPopup extends PopupWindow {
    /**
     * Host activity, used for string resources, toasts, Glide, and for starting the call and
     * profile screens.
     */
    private Activity activity;

    /**
     * Every use reads nameCard.param, so both the card and its param must be non-null before
     * showNameCard runs.
     */
    private Extra_NameCard nameCard;
    /**
     * Assigned a new instance on each showNameCard call, replacing any earlier one.
     */
    private ContactTran contactTran;

    public ParticipantNameCardPopup(Activity activity, Extra_NameCard aNameCard) {
        super(activity);
        this.activity = activity;
        this.nameCard = aNameCard;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the popup's own size is set explicitly just below.
        View contentView = inflater.inflate(R.layout.participant_namecard_popup, null);
        setContentView(contentView);

        // The full display height and a MATCH_PARENT width let the transparent popup cover the
        // screen, so taps on fl_MainFrameLayout can close it.
        setHeight(ComUtil.getDisplayHeight(activity));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Focusable so the popup receives key input, such as the back key, while it is shown.
        setFocusable(true);

        // Kept hidden until msgTrRecv has filled every field, so an empty card is never shown.
        contentView.findViewById(R.id.ll_NameCardGroup).setVisibility(View.GONE);
    }

    /**
     * The isShowing guard lets the close button, the frame tap and the error paths all call this
     * without conflict.
     */
    private void hidePopup() {
        if (isShowing())
        { dismiss(); }
    }

    /**
     * Dials only when Convert.getNumber leaves at least 10 characters; empty or shorter text is
     * ignored silently. ACTION_CALL places the call directly rather than opening the dialer.
     */
    private void callNumber(TextView aOnClickView) {
        if (TextUtils.isEmpty(aOnClickView.getText()))
            return;

        String number = Convert.getNumber(aOnClickView.getText().toString());
        if (number.length() >= 10) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            activity.startActivity(intent);
        }
    }

    /**
     * True only when both ids are empty, since either one is enough to identify the target.
     */
    private boolean isUserIdEmpty() {
        return TextUtils.isEmpty(nameCard.param.getUserId()) && TextUtils.isEmpty(nameCard.param.getCnplSrno());
    }

    /**
     * True when the back key or the home key is missing; if the key query throws, the result is
     * false and no bottom offset is used.
     */
    private boolean hasNoHardwareKeys() {
        try {
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

            if (!hasBackKey || !hasHomeKey)
            { return true; }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 화면 하단에 명함 팝업을 표시하고 명함 정보를 조회한다.
     *
     * @param anchor 팝업을 띄울 기준 뷰
     */
    public void showNameCard(final View anchor) {
        try {
            // Logging is wrapped separately so that a failure while formatting the log line cannot
            // stop the lookup.
            PrintLog.printSingleLog("devtrace", String.format("표명준함 조회 파라미터 --> USER_ID:%s, CNPL_SRNO:%s", nameCard.param.getUserId(), nameCard.param.getCnplSrno()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rejected before anything is shown; hidePopup only matters if this popup is already
        // visible from an earlier call.
        if (isUserIdEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.name_card_id_is_null), Toast.LENGTH_LONG).show();
            hidePopup();
            return;
        }

        // Held in a final local so the anonymous callbacks below can reach the views.
        final View contentView = getContentView();
        /*
         * Set the animation style
         */
        setAnimationStyle(-1);
        // 하드웨어 키가 없는 기기는 하단 여백을 둔다.
        if (hasNoHardwareKeys())
        { showAtLocation(anchor, Gravity.BOTTOM, 0, 40); }
        else
        { showAtLocation(anchor, Gravity.BOTTOM, 0, 0); }
        /*
         * 닫기 이벤트
         */
        contentView.findViewById(R.id.btn_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });

        // The full-screen frame behind the card closes the popup when it is tapped.
        contentView.findViewById(R.id.fl_MainFrameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });

        /*
         * 명함 데이터 조회
         */
        contactTran = new ContactTran(activity, new BizInterface() {
            // Nothing to do when the request is sent; the popup is already on screen.
            @Override
            public void msgTrSend(String trcode) {
            }

            @Override
            public void msgTrError(String trcode) {
                // An error reply closes the popup without any message from this class.
                if (isShowing())
                { dismiss(); }
            }

            @Override
            public void msgTrCancel(String trcode) {
                if (isShowing())
                { dismiss(); }
            }

            @Override
            public void msgTrRecv(String trcode, Object data) {
                // Every view lookup and field binding sits in this try, so any failure while
                // reading the reply ends in the catch below, which closes the popup.
                try {
                    // 05. 프로필 사진 이미지 설정
                    ImageView ivUserPhoto = (ImageView) contentView.findViewById(R.id.iv_UserPhoto);
                    // 06. 사진 옆 마드라스 아이콘
                    ImageView ivMadrasCheckIcon = (ImageView) contentView.findViewById(R.id.iv_MadrasCheckIcon);
                    // 07. 프로필 이름 텍스트
                    TextView tvUserName = (TextView) contentView.findViewById(R.id.tv_UserName);
                    // 08. 부서 or 회사명
                    TextView tvCompanyName = (TextView) contentView.findViewById(R.id.tv_CompanyName);
                    // 09. 슬로건
                    TextView tvSlogan = (TextView) contentView.findViewById(R.id.tv_Slogan);
                    /*
                     * 이 참석자와 아는 사람 목록을 보여준다.
                     */
                    TextView tvKnowPeople = (TextView) contentView.findViewById(R.id.tv_KnowPeople);

                    TextView tvHpNo = (TextView) contentView.findViewById(R.id.tv_CellPhone);
                    //11. 일반 전화번호
                    TextView tvTelNo = (TextView) contentView.findViewById(R.id.tv_OfficeTelNo);
                    /*
                     * 참석자 프로필 보기 버튼
                     */
                    contentView.findViewById(R.id.btn_ContactProfileView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the ids from nameCard when clicked, so this always opens the
                            // popup's own target.
                            ContactUtils.openProfile(activity, nameCard.param.getUserId(), nameCard.param.getCnplSrno());
                        }
                    });
                    /**
                     * 서버에서 받은 데이터를 로컬변수화
                     */
                    TX_B2BCCSTM19_RES tx_B2BCCSTM19_RES = new TX_B2BCCSTM19_RES(activity, data, trcode);
                    /*
                     * 마드라스 정보가 있으면 아이콘 표시
                     */
                    UIUtils.setVisible(ivMadrasCheckIcon, !TextUtils.isEmpty(tx_B2BCCSTM19_RES.getMadrasId()));


                    /**
                     * 프로필 이미지 넣기
                     */
                    Glide.with(activity).load(tx_B2BCCSTM19_RES.getPhotoUrl())
                            .transform(new CircleTransform(activity))
                            .placeholder(R.drawable.person_icon)
                            .error(R.drawable.person_icon)
                            .into(ivUserPhoto);
                    /**
                     * 사용자 이름 설정
                     */
                    tvUserName.setText(tx_B2BCCSTM19_RES.getUserName());
                    /*
                     * 소속 정보
                     */
                    UIUtils.setText(tvCompanyName, ContactUtils.joinWithSeparator(tx_B2BCCSTM19_RES.getCompanyName(), tx_B2BCCSTM19_RES.getDepartmentName()));
                    /*
                     * 슬로건
                     */
                    UIUtils.setText(tvSlogan, tx_B2BCCSTM19_RES.getSlogan());

                    /**
                     * 전화번호 포맷 설정
                     */
                    String hpNo = tx_B2BCCSTM19_RES.getCellPhoneNo();
                    // Formatted before display; callNumber later reads this displayed text back
                    // from the view.
                    hpNo = Convert.PhoneNum.formatPhoneNum(hpNo);
                    UIUtils.setText(tvHpNo, hpNo);

                    /**
                     * 일반 전화번호 포맷 설정
                     */
                    String telNo = tx_B2BCCSTM19_RES.getOfficeTelNo();
                    telNo = Convert.PhoneNum.formatPhoneNum(telNo);
                    UIUtils.setText(tvTelNo, telNo);

                    // A record cursor over the people the target knows; it is walked with
                    // moveFirst, isEOR and moveNext.
                    TX_B2BCCSTM19_RES_REC recData = tx_B2BCCSTM19_RES.getKnownPeople();

                    // With no records the line is hidden entirely rather than shown empty.
                    if(recData.getLength() > 0) {
                        // Resets the cursor so iteration always begins at the first record.
                        recData.moveFirst();
                        final Spanny spanny = new Spanny();
                        try {
                            // The cursor and curIdx advance together, and only names after the
                            // first get a leading comma; names A, B, C become "A, B, C".
                            for(int curIdx=0; recData.isEOR()==false; recData.moveNext(), curIdx++ ) {
                                if(curIdx > 0)
                                { spanny.append(", ", new ForegroundColorSpan(Color.BLACK)); }

                                // Copied into final locals on each pass so every span opens its
                                // own person, not whichever record the cursor ends on.
                                final String clickUserId = recData.getUserId();
                                final String clickCnplSrno = recData.getCnplSrno();

                                spanny.append(recData.getUserName(), new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            ContactUtils.openProfile(activity, clickUserId, clickCnplSrno);
                                        } catch (Exception e) {
                                            // A failure opening a profile is reported rather than
                                            // thrown back into the text view's click handling.
                                            ErrorUtils.reportException(e);
                                        }
                                    }


                                }, new ForegroundColorSpan(Color.BLACK));
                            }

                            spanny.append(activity.getString(R.string.participant_know_that_pepple_message));
                            // Adds a space, the total count and a unit string; a count of 5 gives
                            // " 5" followed by people_count_nm, after the message text.
                            spanny.append(" " + tx_B2BCCSTM19_RES.getKnownPeopleCount() + activity.getString(R.string.people_count_nm), new ForegroundColorSpan(Color.BLACK));

                            // LinkMovementMethod is what lets the ClickableSpan names receive
                            // taps.
                            tvKnowPeople.setMovementMethod(LinkMovementMethod.getInstance());
                            tvKnowPeople.setText(spanny, TextView.BufferType.SPANNABLE);
                        } catch (Exception ex) {
                            /*
                             * clickspan 부분에서 Exception 발생하면, 텍스트만 보여주도록 처리
                             */
                            tvKnowPeople.setText(recData.getUserName() + activity.getString(R.string.participant_know_that_pepple_message) + " " + tx_B2BCCSTM19_RES.getKnownPeopleCount());
                        }

                        // Shown whether the spans were built or the plain-text fallback was used.
                        tvKnowPeople.setVisibility(View.VISIBLE);
                    } else {
                        tvKnowPeople.setVisibility(View.GONE);
                    }

                    // 전화번호 클릭 시 전화 걸 수 있게 추가
                    contentView.findViewById(R.id.tv_CellPhone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callNumber((TextView) v);
                        }
                    });

                    contentView.findViewById(R.id.tv_OfficeTelNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callNumber((TextView) v);
                        }
                    });
                    // Made visible only after every field is bound, then animated in from the
                    // bottom.
                    contentView.findViewById(R.id.ll_NameCardGroup).setVisibility(View.VISIBLE);
                    /*
                     * 팝업에 애니메이션 적용
                     */
                    Animation slideUp;
                    slideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_up);
                    contentView.findViewById(R.id.ll_NameCardGroup).startAnimation(slideUp);

                } catch (Exception e) {
                /*
                 * 예외 발생 시 팝업을 닫고 알린다.
                 */
                    if (isShowing()) {
                        // Dismiss, toast and report happen only while the popup is showing; if it
                        // was already closed, the exception is dropped.
                        dismiss();

                        Toast.makeText(activity, "오류가 발생하였습니다", Toast.LENGTH_SHORT).show();

                        ErrorUtils.reportException(e);
                    }
                }
            }
        });

        contactTran.setSilent(true);

        try {
            // Combines the signed-in user's stored configuration with the target's user id and
            // CNPL_SRNO from the name card.
            TX_B2BCCSTM19_REQ tx_b2bccstm19_REQ = new TX_B2BCCSTM19_REQ(activity, "b2bccstm19");
            tx_b2bccstm19_REQ.setPtlId(BizPref.Config.getPtlId(activity));
            tx_b2bccstm19_REQ.setChannelId(BizPref.Config.getChannelId(activity));
            tx_b2bccstm19_REQ.setUseInttId(BizPref.Config.getUseInttId(activity));
            tx_b2bccstm19_REQ.setUserId(BizPref.Config.getUserId(activity));
            tx_b2bccstm19_REQ.setTargetUserId(nameCard.param.getUserId());
            tx_b2bccstm19_REQ.setTargetCnplSrno(nameCard.param.getCnplSrno());

            // The reply is delivered through the BizInterface callbacks registered above.
            contactTran.requestData("b2bccstm19", tx_b2bccstm19_REQ.getSendMessage(), true);
        } catch (Exception e) {
            // A failure while building or sending is only printed; the popup stays open and can
            // still be closed by its close button or the frame.
            e.printStackTrace();
        }
    }
}
