/*
 * Turns the activity's flat department list into a tree shown in a ListView, with a checkbox on
 * each row. buildTree copies each department into one of six lists by its level string, "0" to
 * "5". flattenLevels then writes those lists out depth-first into visibleItems, hands selection
 * setup to ResManager and bumps DepartmentFragment.loadCount. getView picks a layout per level,
 * binds the checkbox to the selected-departments list and wires the title to a user search for
 * that department. The context must be both a MenuNavigationDrawer and a
 * ParticipantSelectActivity.
 */
package com.selrora.schedule.participant.navigation.tab.department.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.conf.biz.BizConf;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.participant.navigation.MenuNavigationDrawer;
import com.selrora.schedule.participant.navigation.manager.ResManager;
import com.selrora.schedule.participant.navigation.tab.department.DepartmentFragment;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * One list per depth. A department whose level is not "0" to "5" lands in none of them and is
     * never shown.
     */
    private List<Participant> level0Participants;
    private List<Participant> level1Participants;
    private List<Participant> level2Participants;
    private List<Participant> level3Participants;
    private List<Participant> level4Participants;
    private List<Participant> level5Participants;

    // departments flattened in tree order, each followed by its children
    private List<Participant> visibleItems;

    /**
     * Building and attaching both happen in the constructor, so making a new instance is how the
     * fragment refreshes the list.
     */
    public DepartmentAdapter(Context context, ListView listView) {
        this.context = context;
        visibleItems = new ArrayList<>();
        level0Participants = new ArrayList<>();
        level1Participants = new ArrayList<>();
        level2Participants = new ArrayList<>();
        level3Participants = new ArrayList<>();
        level4Participants = new ArrayList<>();
        level5Participants = new ArrayList<>();

        buildTree();
        listView.setAdapter(this);
    }

    private void buildTree() {
        // With no departments nothing is built and visibleItems stays empty. Neither ResManager
        // nor loadCount is touched in that case, because both are reached only through
        // flattenLevels.
        if (!((MenuNavigationDrawer) context).getDepartments().isEmpty()) {

            level0Participants.clear();
            level1Participants.clear();
            level2Participants.clear();
            level3Participants.clear();
            level4Participants.clear();
            level5Participants.clear();

            for (Participant participant : ((MenuNavigationDrawer) context).getDepartments()) {

                // Levels are compared as strings, ignoring case. The checks are not chained with
                // else, but a value can equal only one of them.
                if (participant.getLevel().equalsIgnoreCase("0")) {
                    addCopy(participant, level0Participants);
                }
                if (participant.getLevel().equalsIgnoreCase("1")) {
                    addCopy(participant, level1Participants);
                }
                if (participant.getLevel().equalsIgnoreCase("2")) {
                    addCopy(participant, level2Participants);
                }
                if (participant.getLevel().equalsIgnoreCase("3")) {
                    addCopy(participant, level3Participants);
                }
                if (participant.getLevel().equalsIgnoreCase("4")) {
                    addCopy(participant, level4Participants);
                }
                if (participant.getLevel().equalsIgnoreCase("5")) {
                    addCopy(participant, level5Participants);
                }
            }

            flattenLevels(level0Participants, level1Participants, level2Participants, level3Participants, level4Participants, level5Participants);
        }
    }

    /**
     * Rows are copies rather than the activity's objects. Checking a row changes the copy's flag
     * and puts the copy in the selected-departments list, while the department in the activity's
     * list is left as it was. Code and ref code are filled from key and parent key.
     */
    private void addCopy(Participant participant, List<Participant> participants) {
        Participant p = new Participant();
        p.setChecked(participant.isChecked());
        p.setDeptCode(participant.getDeptCode());
        p.setDivisionLevel(participant.getLevel());
        p.setParentKey(participant.getParentKey());
        p.setKey(participant.getKey());
        p.setDisplayName(participant.getDisplayName());
        p.setId(participant.getDisplayName());
        p.setCode(participant.getKey());
        p.setContactName(participant.getDisplayName());
        p.setRefCode(participant.getParentKey());
        p.setTitle(participant.getTitle());
        p.setSelected(participant.isSelected());
        participants.add(p);
    }

    /**
     * Children keep the order they have in their level list. For example, with A at level 0, B
     * then D at level 1 with parent key A, and C at level 2 with parent key B, the result is A, B,
     * C, D. A department whose parent key matches no key one level up is never added.
     */
    private void flattenLevels(List<Participant> participantLevel0, List<Participant> participantLevel1, List<Participant> participantLevel2, List<Participant> participantLevel3, List<Participant> participantLevel4, List<Participant> participantLevel5) {
        // walk each level-0 department down to level 5, adding every child right after its parent
        for (Participant level0Participant : participantLevel0) {
            visibleItems.add(level0Participant);

            // When there are no level-1 departments, only the level-0 rows are listed, since every
            // deeper loop sits inside this branch.
            if (!participantLevel1.isEmpty()) {

                for (Participant level1Participant : participantLevel1) {

                    if (level1Participant.getParentKey().equalsIgnoreCase(level0Participant.getKey())) {

                        visibleItems.add(level1Participant);

                        for (Participant level2Participant : participantLevel2) {

                            if (level2Participant.getParentKey().equalsIgnoreCase(level1Participant.getKey())) {
                                visibleItems.add(level2Participant);

                                for (Participant level3Participant : participantLevel3) {

                                    if (level3Participant.getParentKey().equalsIgnoreCase(level2Participant.getKey())) {
                                        visibleItems.add(level3Participant);

                                        for (Participant level4Participant : participantLevel4) {

                                            if (level4Participant.getParentKey().equalsIgnoreCase(level3Participant.getKey())) {
                                                visibleItems.add(level4Participant);

                                                for (Participant level5Participant : participantLevel5) {
                                                    if (level5Participant.getParentKey().equalsIgnoreCase(level4Participant.getKey())) {
                                                        visibleItems.add(level5Participant);
                                                    }
                                                }

                                            }

                                        }

                                    }
                                }


                            }
                        }
                    }
                }


            }


        }


        // This is the same split as for contacts. In single select, syncSelection gets the
        // flattened copies, the current department selection, the activity's department-tab
        // participants and the load count before it is incremented.
        if (((ParticipantSelectActivity) context).isMultiSelect()) {
            ResManager.populateDrawer(context);
        } else {
            ResManager.syncSelection(visibleItems, ((MenuNavigationDrawer) context).getSelectedDepartments(), ((ParticipantSelectActivity) context).getParticipantsByKey(BizConf.ParticipantSelectActivity.DEPARTMENT_TAB), DepartmentFragment.loadCount);
        }
        DepartmentFragment.loadCount++;


    }


    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The flattened position is the id, so an id is only valid until the next rebuild.
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Participant participant = visibleItems.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;


        // Each depth has its own row layout, which is what makes the tree's levels look different.
        // Every row is inflated fresh rather than reusing convertView.
        if (participant.getLevel().equalsIgnoreCase("0")) {
            convertView = inflater.inflate(R.layout.layout_holder_level_0, null);
        } else if (participant.getLevel().equalsIgnoreCase("1")) {
            convertView = inflater.inflate(R.layout.layout_holder_level_1, null);
        } else if (participant.getLevel().equalsIgnoreCase("2")) {
            convertView = inflater.inflate(R.layout.layout_holder_level_2, null);
        } else if (participant.getLevel().equalsIgnoreCase("3")) {
            convertView = inflater.inflate(R.layout.layout_holder_level_3, null);
        } else if (participant.getLevel().equalsIgnoreCase("4")) {
            convertView = inflater.inflate(R.layout.layout_holder_level_4, null);
        } else if (participant.getLevel().equalsIgnoreCase("5")) {
            convertView = inflater.inflate(R.layout.layout_holder_level_5, null);
        }


        // The holder is created per call and not stored on the view, so the views are looked up by
        // id again each time.
        DepartmentHolder departmentHolder = new DepartmentHolder(convertView);
        departmentHolder.bind(participant);

        // Only selected rows get the highlight. Unselected rows keep their layout's own
        // background, since each row is newly inflated.
        if (participant.isSelected()) {
            departmentHolder.layout.setBackgroundResource(R.drawable.shape_listview_selected);
        }

        // The listener is attached after bind has set the checkbox, so that initial setChecked
        // does not trigger it. Flag and list are updated together so they stay in agreement.
        departmentHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    participant.setChecked(true);

                    if (!((MenuNavigationDrawer) context).getSelectedDepartments().contains(participant)) {
                        ((MenuNavigationDrawer) context).getSelectedDepartments().add(participant);
                    }

                } else {
                    participant.setChecked(false);
                    ((MenuNavigationDrawer) context).getSelectedDepartments().remove(participant);
                }
            }
        });


        // The search uses the department's key, and the click is reported with its flattened
        // position in visibleItems.
        departmentHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MenuNavigationDrawer) context).prepareSearch();

                ((ParticipantSelectActivity) context).refreshUserList("b2bccstm33", visibleItems.get(position).getKey(), "J_DV", BizConf.ParticipantSelectActivity.DEPARTMENT_TAB);
                ((MenuNavigationDrawer) context).onItemClicked(BizConf.ParticipantSelectActivity.DEPARTMENT_TAB, position);
            }
        });


        return convertView;
    }

    /**
     * Looks up the title, checkbox and row layout from one inflated row, whichever level's layout
     * was used.
     */
    private class DepartmentHolder {
        TextView title;
        CheckBox checkBox;
        LinearLayout layout;


        DepartmentHolder(View itemView) {
            title = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.chk);
            layout = itemView.findViewById(R.id.MenuItemLayout);
        }

        /**
         * Does nothing when the row has no title view. Otherwise it sets the name and mirrors the
         * checked flag into the selected-departments list: a checked department is added at most
         * once and an unchecked one is removed.
         */
        public void bind(Participant participant) {

            if (title != null) {
                title.setText(participant.getDisplayName());


                if (participant.isChecked()) {
                    checkBox.setChecked(true);
                    if (!((MenuNavigationDrawer) context).getSelectedDepartments().contains(participant)) {
                        ((MenuNavigationDrawer) context).getSelectedDepartments().add(participant);
                    }
                } else {
                    checkBox.setChecked(false);
                    ((MenuNavigationDrawer) context).getSelectedDepartments().remove(participant);
                }


            }

        }

    }

}
