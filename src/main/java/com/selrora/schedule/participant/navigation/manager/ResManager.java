/*
 * Loads the participant directory (employee, department and employee-group entries) through one
 * b2bccstm34 transaction. It fills the three lists that the hosting activity exposes as a
 * MenuNavigationDrawer and flags the entries that the ParticipantSelectActivity already holds. The
 * raw reply is kept in static fields, so a ResManager sends a request only while nothing is
 * cached; later instances rebuild their empty lists from the cache. The hosting Activity must
 * implement both types, since every path casts it. Replies arrive through the BizInterface
 * callbacks, which hide the loading view, notify the MyResManager listener and reset each tab's
 * loadCount.
 */
package com.selrora.schedule.participant.navigation.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selrora.schedule.comm.conf.biz.BizConf;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.participant.navigation.MenuNavigationDrawer;
import com.selrora.schedule.participant.navigation.tab.contact.ContactFragment;
import com.selrora.schedule.participant.navigation.tab.department.DepartmentFragment;
import com.selrora.schedule.participant.navigation.tab.employee.EmployeeFragment;
import com.selrora.schedule.participant.navigation.view.LoadingImageView;
import com.selrora.schedule.tran.ContactTran;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_REQ;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES_DVSN_LIST_REC;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES_EMPL_GRP_LIST_REC;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES_REC;
import com.webcash.sws.comm.tran.BizInterface;

import java.util.List;

public class ResManager implements BizInterface {
    /**
     * Sends the request and reports back through this object's BizInterface callbacks.
     */
    private final ContactTran contactTran;
    private Activity activity;

    // last received response, cached across instances
    private static Object responseData;
    /**
     * The transaction code is stored together with responseData in msgTrRecv and passed back to
     * the response constructor when the cache is reused. It is static so it outlives the instance
     * that received it.
     */
    private static String trName;
    private LoadingImageView loadingView;
    /**
     * Told about each received reply once the lists are rebuilt; it is not called when the lists
     * come from the cache.
     */
    private MyResManager listener;

    /**
     * Dropping the cached reply makes the next ResManager send a fresh request instead of reusing
     * it; trName is left as it is.
     */
    public static void clearResponse() {
        setResponse(null);
    }

    /**
     * Rebuilds the drawer selection from the participants the activity holds: it empties the three
     * selected lists, clears every selected flag, then marks and re-adds entries for each type.
     * The context must be both a MenuNavigationDrawer and a ParticipantSelectActivity, or a cast
     * throws ClassCastException.
     */
    public static void populateDrawer(Context context) {
        MenuNavigationDrawer menuNavigationDrawer = (MenuNavigationDrawer) context;

        menuNavigationDrawer.getSelectedEmployees().clear();
        menuNavigationDrawer.getSelectedDepartments().clear();
        menuNavigationDrawer.getSelectedEmployeeGroups().clear();

        // Flags are cleared before markSelected so that entries the activity no longer holds do
        // not stay checked.
        clearSelection(menuNavigationDrawer.getEmployees());
        clearSelection(menuNavigationDrawer.getDepartments());
        clearSelection(menuNavigationDrawer.getEmployeeGroups());
        ParticipantSelectActivity participantSelectActivity = (ParticipantSelectActivity) context;
        markSelected(participantSelectActivity.getParticipantsByKey(BizConf.ParticipantSelectActivity.EMPLOYEE), menuNavigationDrawer.getEmployees(), menuNavigationDrawer.getSelectedEmployees());
        markSelected(participantSelectActivity.getParticipantsByKey(BizConf.ParticipantSelectActivity.DEPARTMENT), menuNavigationDrawer.getDepartments(), menuNavigationDrawer.getSelectedDepartments());
        markSelected(participantSelectActivity.getParticipantsByKey(BizConf.ParticipantSelectActivity.EMPLOYEE_GROUP), menuNavigationDrawer.getEmployeeGroups(), menuNavigationDrawer.getSelectedEmployeeGroups());
    }

    /**
     * Callback for the owner, given the parsed reply after all three lists have been refilled.
     */
    public interface MyResManager {
        void onResponse(TX_b2bccstm34_RES res);
    }
    /**
     * All fields are assigned before loadParticipants because the request path reads contactTran
     * and loadingView, and a reply later reaches listener.
     */
    public ResManager(Activity activity, LoadingImageView loadingImageView, MyResManager listener) {
        this.activity = activity;
        contactTran = new ContactTran(this.activity, this);
        // The transaction's own dialog is turned off; progress is shown by loadingView, which
        // msgTrSend makes visible.
        contactTran.setDialogEnabled(false);
        loadingView = loadingImageView;
        this.listener = listener;
        loadParticipants(loadingView);
    }
    /**
     * Without a cached reply this only sends the request and returns, and msgTrRecv fills the
     * lists later. With a cache it parses the stored reply, fills only the lists that are still
     * empty and hides the loading view. That path neither calls the listener nor touches the
     * selected lists.
     */
    private void loadParticipants(LoadingImageView loadingView) {
        if (responseData == null) {
            msgTrSend("b2bccstm34");
        } else {
            try {
                TX_b2bccstm34_RES response = new TX_b2bccstm34_RES(activity, responseData, trName);
                // A list is filled only when empty, so entries already in the drawer keep their
                // flags, and a list that has items is left alone even when the cache is newer.
                if (((MenuNavigationDrawer) this.activity).getEmployees().isEmpty()) {
                    TX_b2bccstm34_RES_REC empList = response.getCnplGrpList();
                    empList.moveFirst();
                    while (!empList.isEOR()) {
                        Participant participant = new Participant();
                        participant.setId(empList.getGrpCd());
                        participant.setName(empList.getGrpNm());
                        // The description carries the group count field of the record.
                        participant.setDescription(empList.getGrpCnt());
                        participant.setSearchKeyword(empList.getGrpNm());

                        participant.setType(BizConf.ParticipantSelectActivity.EMPLOYEE);
                        // contains relies on Participant.equals, so an entry counts as chosen when
                        // an equal one is among the activity's current participants.
                        if (((ParticipantSelectActivity) this.activity).getCurrentParticipants().contains(participant)) {
                            participant.setSelected(true);
                        } else {
                            participant.setSelected(false);
                        }
                        ((MenuNavigationDrawer) this.activity).getEmployees().add(participant);
                        empList.moveNext();
                    }
                }
                // end of if statement
                if (((MenuNavigationDrawer) this.activity).getDepartments().isEmpty()) {
                    TX_b2bccstm34_RES_DVSN_LIST_REC deptList = response.getDvsnList();

                    deptList.moveFirst();

                    while (!deptList.isEOR()) {
                        Participant partc = new Participant();
                        partc.setType(BizConf.ParticipantSelectActivity.DEPARTMENT);
                        partc.setDivisionGroup(deptList.getBsunCd());
                        partc.setDivisionCode(deptList.getDvsnCd());
                        partc.setDivisionName(deptList.getDvsnNm());
                        partc.setName(deptList.getDvsnNm());
                        partc.setId(deptList.getDvsnCd());
                        partc.setSearchKeyword(deptList.getDvsnNm());
                        partc.setDivisionLevel(deptList.getLvl());
                        partc.setParentDivisionCode(deptList.getHgrnDvsnCd());
                        if (((ParticipantSelectActivity) this.activity).getCurrentParticipants().contains(partc)) {
                            partc.setSelected(true);
                        } else {
                            partc.setSelected(false);
                        }
                        ((MenuNavigationDrawer) this.activity).getDepartments().add(partc);
                        deptList.moveNext();
                    }
                }


                // end of if statement
                if( ((MenuNavigationDrawer) this.activity).getEmployeeGroups().isEmpty() ) {
                    TX_b2bccstm34_RES_EMPL_GRP_LIST_REC empGrpList = response.getEmplGrpList();
                    empGrpList.moveFirst();
                    while(!empGrpList.isEOR()) {
                        final Participant partc = new Participant();
                        partc.setId(empGrpList.getGrpCd());
                        partc.setName(empGrpList.getGrpNm());
                        partc.setSearchKeyword(empGrpList.getGrpNm()); // search keyword

                        partc.setType(BizConf.ParticipantSelectActivity.EMPLOYEE_GROUP);
                        if (((ParticipantSelectActivity) this.activity).getCurrentParticipants().contains(partc)) {
                            partc.setSelected(true);
                        }
                        else {
                            partc.setSelected(false);
                        }
                        ((MenuNavigationDrawer) this.activity).getEmployeeGroups().add(partc);
                        empGrpList.moveNext();
                    }
                } // end of if statement
            } catch (Exception e) {
                // All three lists share one try, so a parse failure skips the lists after it, but
                // the loading view is still hidden below.
                e.printStackTrace();
            }
            loadingView.hideLoading();
        }
    }

    private static void setResponse(Object object) {
        responseData = object;
    }

    // clear the selection markers in the list
    private static void clearSelection(List<Participant> ps) {
        for (Participant p : ps) {
            if (p.isSelected()) {
                p.setSelected(false);
            }
        }
    }

    /**
     * For each participant in fromList, this flags the equal entry in list and toggles its
     * presence in drawerList: an absent entry is added and a present one is removed. Nothing
     * happens while list is empty. After populateDrawer empties drawerList, a participant that
     * appears once ends up in it; one that appears twice, for example fromList [A, A], is added
     * and then removed, leaving drawerList empty.
     */
    private static void markSelected(List<Participant> fromList, List<Participant> list, List<Participant> drawerList) {
        if (!list.isEmpty()) {
            for (Participant ps : fromList) {
                if (list.contains(ps)) {
                    // The flag is set on the instance found through indexOf, not on ps, because
                    // list holds its own objects, which are equal to ps but may be different
                    // instances.
                    list.get(list.indexOf(ps)).setSelected(true);
                }
                if (!drawerList.contains(ps)) {
                    drawerList.add(ps);
                } else {
                    drawerList.remove(ps);
                }
            }
        }
    }

    /**
     * Recomputes the flags on items: all are cleared, then those equal to an entry in checkedItems
     * are set, and only when loadCount is 1 those equal to an entry in pickedItems are set as
     * well. Example: with items [A, B, C], checked [B] and picked [C], loadCount 1 leaves B and C
     * selected, while loadCount 2 leaves only B.
     */
    public static void syncSelection(List<Participant> items,  List<Participant> checkedItems, List<Participant> pickedItems, int loadCount) {
        for (Participant item : items) {
            item.setSelected(false);
        }
        for (Participant checked : checkedItems) {
            if (items.contains(checked)) {
                items.get(items.indexOf(checked)).setSelected(true);
            }
        }

        if (loadCount == 1) {
            if (!pickedItems.isEmpty()) {
                for (Participant picked : pickedItems) {
                    if (items.contains(picked)) {
                        items.get(items.indexOf(picked)).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Puts each tab fragment's static loadCount back to 1, the value at which syncSelection also
     * applies pickedItems.
     */
    public static void resetTabState() {
        ContactFragment.loadCount = 1;
        DepartmentFragment.loadCount = 1;
        EmployeeFragment.loadCount = 1;
    }

    /**
     * Picks the id sent as the request's user id: the user id for SELRORA_LOGIN status, the link
     * user id for SELRORA_LINK, and otherwise the string keeps its initial value.
     */
    private String getLoginKey() {
        String loginKey = "";

        if(BizPref.Config.getUserStatus(activity) == BizPref.Config.TUserStatus.SELRORA_LOGIN) {
            loginKey = BizPref.Config.getUserId(activity);
        } else if(BizPref.Config.getUserStatus(activity) == BizPref.Config.TUserStatus.SELRORA_LINK) {
            loginKey = BizPref.Config.getLinkUserId(activity);
        }

        return loginKey;
    }

    /**
     * Cancel and error only hide the loading view; the lists, the cache and the listener are
     * untouched, so a later ResManager sends again while nothing is cached.
     */
    @Override
    public void msgTrCancel(String trCode) {
        loadingView.hideLoading();
    }

    @Override
    public void msgTrError(String trCode) {
        loadingView.hideLoading();
    }

    /**
     * Caches the reply before parsing it, then rebuilds each list from scratch and brings the
     * drawer's selected lists in line, adding matching entries once and removing the others. Each
     * list is parsed in its own try so that one failing section does not stop the rest. If
     * building the response throws, the outer catch skips everything after it while the data stays
     * cached.
     */
    @Override
    public void msgTrRecv(String trCode, Object data) {
        try {
            setResponse(data);
            trName = trCode;
            TX_b2bccstm34_RES response = new TX_b2bccstm34_RES(activity, data, trCode);

            ((MenuNavigationDrawer) activity).getEmployees().clear();

            try {
                TX_b2bccstm34_RES_REC empList = response.getCnplGrpList();
                empList.moveFirst();

                while (!empList.isEOR()) {
                    Participant partc = new Participant();
                    partc.setId(empList.getGrpCd());
                    partc.setName(empList.getGrpNm());
                    partc.setDescription(empList.getGrpCnt());
                    partc.setSearchKeyword(empList.getGrpNm());

                    partc.setType(BizConf.ParticipantSelectActivity.EMPLOYEE);
                    if (((ParticipantSelectActivity) activity).getCurrentParticipants().contains(partc)) {
                        partc.setSelected(true);
                        // The entry is added only when absent, so repeated replies do not
                        // duplicate selections.
                        if (!((MenuNavigationDrawer) activity).getSelectedEmployees().contains(partc)) {
                            ((MenuNavigationDrawer) activity).getSelectedEmployees().add(partc);
                        }
                    } else {
                        // Removal drops a selection the activity no longer holds; when there is
                        // none, the list is unchanged.
                        partc.setSelected(false);
                        ((MenuNavigationDrawer) activity).getSelectedEmployees().remove(partc);
                    }
                    ((MenuNavigationDrawer) activity).getEmployees().add(partc);
                    empList.moveNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The department list is cleared inside this try, after getDvsnList, so if that
                // call throws the previous departments remain.
                TX_b2bccstm34_RES_DVSN_LIST_REC deptList = response.getDvsnList();
                ((MenuNavigationDrawer) activity).getDepartments().clear();

                deptList.moveFirst();

                while (!deptList.isEOR()) {
                    Participant partc = new Participant();
                    partc.setType(BizConf.ParticipantSelectActivity.DEPARTMENT);
                    partc.setDivisionGroup(deptList.getBsunCd());
                    partc.setDivisionCode(deptList.getDvsnCd());
                    partc.setDivisionName(deptList.getDvsnNm());
                    partc.setName(deptList.getDvsnNm());
                    partc.setId(deptList.getDvsnCd());
                    partc.setSearchKeyword(deptList.getDvsnNm());
                    partc.setDivisionLevel(deptList.getLvl());
                    partc.setParentDivisionCode(deptList.getHgrnDvsnCd());

                    if (((ParticipantSelectActivity) activity).getCurrentParticipants().contains(partc)) {
                        partc.setSelected(true);
                        if (!((MenuNavigationDrawer) activity).getSelectedDepartments().contains(partc)) {
                            ((MenuNavigationDrawer) activity).getSelectedDepartments().add(partc);
                        }
                    } else {
                        partc.setSelected(false);
                        ((MenuNavigationDrawer) activity).getSelectedDepartments().remove(partc);
                    }
                    ((MenuNavigationDrawer) activity).getDepartments().add(partc);
                    deptList.moveNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MenuNavigationDrawer) activity).getEmployeeGroups().clear();
            try {
                ((MenuNavigationDrawer) activity).getEmployeeGroups().clear();
                TX_b2bccstm34_RES_EMPL_GRP_LIST_REC emplGrpLst = response.getEmplGrpList();
                emplGrpLst.moveFirst();
                while (!emplGrpLst.isEOR()) {
                    Participant partc = new Participant();
                    partc.setId(emplGrpLst.getGrpCd());
                    partc.setName(emplGrpLst.getGrpNm());
                    partc.setSearchKeyword(emplGrpLst.getGrpNm());

                    partc.setType(BizConf.ParticipantSelectActivity.EMPLOYEE_GROUP);
                    if (((ParticipantSelectActivity) activity).getCurrentParticipants().contains(partc)) {
                        partc.setSelected(true);
                        if (!((MenuNavigationDrawer) activity).getSelectedEmployeeGroups().contains(partc)) {
                            ((MenuNavigationDrawer) activity).getSelectedEmployeeGroups().add(partc);
                        }
                    } else {
                        partc.setSelected(false);
                        ((MenuNavigationDrawer) activity).getSelectedEmployeeGroups().remove(partc);
                    }

                    ((MenuNavigationDrawer) activity).getEmployeeGroups().add(partc);
                    emplGrpLst.moveNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view is hidden and the listener called only after all three lists are refilled,
            // so the listener sees complete lists.
            loadingView.hideLoading();
            listener.onResponse(response);
            // Puts every tab's loadCount back to 1 once the new data is in place.
            resetTabState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the name b2bccstm34 builds and sends a request; any other name is ignored. The request
     * carries the preference ids and the login key, shows the loading view, and then hands the
     * message to contactTran. A null trName throws inside the try and ends in the error dialog.
     */
    @Override
    public void msgTrSend(String trName) {
        TX_b2bccstm34_REQ tx;

        try {
            if(trName.equals("b2bccstm34")) {
                tx = new TX_b2bccstm34_REQ(activity, trName);
                tx.setUseInttId(BizPref.Config.getUseInttId(activity));
                tx.setChnlId(BizPref.Config.getChannelId(activity));
                tx.setPtlId(BizPref.Config.getPtlId(activity));
                tx.setUserId(getLoginKey());

                tx.setSearchType("J;Y;M"); // J & Y & M
                // The view is made visible before the request so that the receive, cancel and
                // error callbacks have something to hide.
                loadingView.setVisibility(View.VISIBLE);
                contactTran.requestData(trName, tx.getSendMessage(), true);
            }
        } catch (Exception e) {
            // Any failure while building or sending shows an error through ErrorUtils with the
            // exception and leaves the loading view in whatever state it had reached.
            ErrorUtils.showError(activity, "오류가 발생하였습니다", e);
        }
    }
}
