/*
 * Drawer tab 2 lists the host's employee groups with a checkbox each, and tapping a group's name
 * has the host reload its user list for that group. onViewCreated either has ResManager fill the
 * drawer in multi-select mode or syncs the group lists with the activity's EMPLOYEE_GROUP
 * participants. It then attaches an adapter that reads drawer.getEmployeeGroups() on every call. A
 * ResManager with this fragment as its listener calls onResponse, which only redraws the list. The
 * host must be both a MenuNavigationDrawer and a ParticipantSelectActivity.
 */
package com.selrora.schedule.participant.navigation.tab.employee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.conf.biz.BizConf;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.participant.navigation.MenuNavigationDrawer;
import com.selrora.schedule.participant.navigation.manager.ResManager;
import com.selrora.schedule.participant.navigation.view.LoadingImageView;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES;

/**
 * 드로어 탭 2: 직원 그룹. 항목을 누르면 그 그룹의 사용자 목록을 보인다.
 */
public class EmployeeFragment extends Fragment implements ResManager.MyResManager {
    /**
     * Static, so it counts over every instance in the process: the first view creation passes 1 to
     * syncSelection, the second 2. It is raised after either branch.
     */
    public static int loadCount = 1;
    ListView listView;
    LoadingImageView loadingView;
    EmployeeGroupAdapter adapter;
    ResManager resManager;

    @Override
    public void onResponse(TX_b2bccstm34_RES res) {
        // The adapter keeps no copy of the groups, so a redraw shows the drawer's list as it
        // stands now.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_fragment_tab_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lst_view);
        loadingView = view.findViewById(R.id.myLoadingView);

        MenuNavigationDrawer drawer = (MenuNavigationDrawer) getActivity();
        // Both casts are of the same Activity, which is why the host must be of both types.
        ParticipantSelectActivity activity = (ParticipantSelectActivity) getActivity();
        if (activity.isMultiSelect()) {
            ResManager.populateDrawer(activity);
        } else {
            ResManager.syncSelection(drawer.getEmployeeGroups(), drawer.getSelectedEmployeeGroups(), activity.getParticipantsByKey(BizConf.ParticipantSelectActivity.EMPLOYEE_GROUP), loadCount);
        }
        loadCount++;

        // The adapter is set before the ResManager gets this fragment as listener, so a call to
        // onResponse finds it set.
        adapter = new EmployeeGroupAdapter(drawer);
        listView.setAdapter(adapter);
        resManager = new ResManager(getActivity(), loadingView, this);
    }

    private class EmployeeGroupAdapter extends BaseAdapter {
        private final MenuNavigationDrawer drawer;

        EmployeeGroupAdapter(MenuNavigationDrawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public int getCount() {
            // Read live from the drawer each time, so list changes need only notifyDataSetChanged.
            return drawer.getEmployeeGroups().size();
        }

        @Override
        public Object getItem(int position) {
            return drawer.getEmployeeGroups().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so each row's listeners belong only to the
            // group at this position.
            View view = LayoutInflater.from(drawer).inflate(R.layout.navigation_items_fragment_contact, parent, false);
            final Participant group = drawer.getEmployeeGroups().get(position);
            TextView name = view.findViewById(R.id.tv_text);
            CheckBox checkBox = view.findViewById(R.id.chk);

            name.setText(group.getName());
            // Set before the listener is attached, so showing the saved state does not run the
            // listener.
            checkBox.setChecked(group.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    group.setChecked(isChecked);
                    // Removing first and adding only when checked keeps the group in the selected
                    // list at most once; checking an already listed group still leaves one entry.
                    drawer.getSelectedEmployeeGroups().remove(group);
                    if (isChecked) {
                        drawer.getSelectedEmployeeGroups().add(group);
                    }
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before the reload is asked for.
                    drawer.prepareSearch();
                    ((ParticipantSelectActivity) drawer).refreshUserList("b2bccstm33", group.getId(), "J_GRP", BizConf.ParticipantSelectActivity.GROUP);
                    // The drawer is closed after the reload request, so the user list for this
                    // group shows once the drawer is gone.
                    drawer.onItemClicked(BizConf.ParticipantSelectActivity.GROUP, position);
                }
            });
            return view;
        }
    }
}
