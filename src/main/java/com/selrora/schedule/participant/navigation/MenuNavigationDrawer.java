/*
 * Abstract base Activity for participant-selection screens with a left DrawerLayout that holds
 * three tab labels, an "all" item and the participant lists the drawer tabs read and fill.
 * onCreate sets the drawer layout and binds the tab labels to selectTab with indexes 0, 1 and 2,
 * which subclasses implement. onPostCreate then selects currentTab unless the user status is
 * CELLPHONE. Tab fragments such as EmployeeFragment reach the lists through the getters. Several
 * getters return the same list object, so a change made through one name is seen through the
 * others.
 */
package com.selrora.schedule.participant.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.participant.navigation.manager.ResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 왼쪽 드로어에 탭 목록 (0 연락처 그룹, 1 부서, 2 직원 그룹) 을 두는 화면.
 * 하위 화면은 onCreate 뒤에 자기 레이아웃을 contentFrame 에 넣는다.
 */
public abstract class MenuNavigationDrawer extends BaseActivity {

    protected DrawerLayout drawerLayout;
    protected ViewGroup contentFrame;
    /**
     * Tab index that onPostCreate selects; it stays 0 unless a subclass sets it before then.
     */
    protected int currentTab;
    /**
     * Bound to the fl_tab_container view in onCreate, so it is null until onCreate has run.
     */
    protected TabFrame mainFrameFragment;

    // 탭 0 의 연락처 그룹. ResManager 는 같은 목록을 employees 라고 부른다.
    private final List<Participant> contacts = new ArrayList<Participant>();
    /**
     * Checked subset of contacts, returned by both getSelectedContacts and getSelectedEmployees.
     */
    private final List<Participant> selectedContacts = new ArrayList<Participant>();
    private final List<Participant> departments = new ArrayList<Participant>();
    private final List<Participant> selectedDepartments = new ArrayList<Participant>();
    /**
     * What EmployeeFragment lists; its row checkboxes keep selectedEmployeeGroups in step, with
     * each group in it at most once.
     */
    private final List<Participant> employeeGroups = new ArrayList<Participant>();
    private final List<Participant> selectedEmployeeGroups = new ArrayList<Participant>();
    /**
     * Only exposed through getMyPhoneList; nothing in this class adds to it.
     */
    private final List<Participant> myPhoneList = new ArrayList<Participant>();

    public abstract void selectTab(int tabIndex);

    public abstract void reloadUserList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mainFrameFragment = new TabFrame(R.id.fl_tab_container);

        // Indexes follow the drawer's tab order: 0 contact groups, 1 departments, 2 employee
        // groups. Each TabClick only forwards its index to selectTab.
        findViewById(R.id.tv_tab_contact).setOnClickListener(new TabClick(0));
        findViewById(R.id.tv_tab_department).setOnClickListener(new TabClick(1));
        findViewById(R.id.tv_tab_employee).setOnClickListener(new TabClick(2));
        // The all item closes the drawer first, then asks the subclass to reload the full user
        // list.
        findViewById(R.id.tv_drawer_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                reloadUserList();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 드로어는 아이디로 로그인했거나 연동한 사용자만 쓴다 (휴대폰 사용자는 disableDrawer).
        if (BizPref.Config.getUserStatus(this) != BizPref.Config.TUserStatus.CELLPHONE) {
            // Running here, after the subclass's onCreate has returned, lets selectTab use the
            // views the subclass has put into contentFrame.
            selectTab(currentTab);
        }
    }

    private class TabClick implements View.OnClickListener {
        private final int tabIndex;

        TabClick(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            selectTab(tabIndex);
        }
    }

    public void disableDrawer() {
        // LOCKED_CLOSED keeps the drawer shut and stops the user from opening it with a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * 드로어 항목으로 사용자 목록을 다시 받기 전에 키보드를 내린다.
     */
    public void prepareSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the drawer's window token to hide the keyboard; with no InputMethodManager the
            // step is skipped.
            imm.hideSoftInputFromWindow(drawerLayout.getWindowToken(), 0);
        }
    }

    /**
     * 드로어 항목을 눌렀다: 드로어를 닫아 그 항목의 사용자 목록을 보인다.
     */
    public void onItemClicked(String tabKey, int position) {
        // Only the drawer is closed here; tabKey and position are not read.
        closeDrawer();
    }

    public void resetTabState() {
        // Static call on ResManager; it does not touch this Activity's lists.
        ResManager.resetTabState();
    }

    public int getStatusBarHeight() {
        // Looks the platform dimen up by name; getIdentifier gives 0 when it is absent, and then 0
        // pixels is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public List<Participant> getContacts() {
        return contacts;
    }

    /**
     * Same list object as getContacts and getEmployees.
     */
    public List<Participant> getContactList() {
        return contacts;
    }

    public List<Participant> getEmployees() {
        return contacts;
    }

    public List<Participant> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Same list object as getSelectedContacts.
     */
    public List<Participant> getSelectedEmployees() {
        return selectedContacts;
    }

    public List<Participant> getDepartments() {
        return departments;
    }

    public List<Participant> getDepartmentList() {
        return departments;
    }

    public List<Participant> getSelectedDepartments() {
        return selectedDepartments;
    }

    public List<Participant> getEmployeeGroups() {
        return employeeGroups;
    }

    public List<Participant> getSelectedEmployeeGroups() {
        return selectedEmployeeGroups;
    }

    public List<Participant> getMyPhoneList() {
        return myPhoneList;
    }
}
