/*
 * Shows the drawer's contacts as a ListView of name rows with checkboxes, and keeps the activity's
 * selected-contacts list in step with each participant's checked flag. The constructor reads the
 * contacts from the activity and hands selection setup to ResManager. It then bumps
 * ContactFragment.loadCount and attaches itself to the list view, so creating an adapter is enough
 * to show it. A row's checkbox adds or removes its participant from the selection, and tapping the
 * name asks the activity to load users for that contact. The context must be both a
 * MenuNavigationDrawer and a ParticipantSelectActivity, since it is cast to each.
 */
package com.selrora.schedule.participant.navigation.tab.contact.adapter;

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
import com.selrora.schedule.participant.navigation.tab.contact.ContactFragment;

import java.util.List;

public class ListContactAdapter extends BaseAdapter {
    private Context context;
    private List<Participant> participants;

    public ListContactAdapter(Context context, ListView listView) {
        this.context = context;

        MenuNavigationDrawer menuNavigationDrawer = ((MenuNavigationDrawer) context);
        this.participants = menuNavigationDrawer.getContacts();

        final ParticipantSelectActivity activity = ((ParticipantSelectActivity) context);
        // In multi-select mode ResManager fills the drawer itself. Otherwise syncSelection gets
        // the contacts, the current selection, the activity's contact-tab participants and the
        // load count as it was before this build increments it.
        if (activity.isMultiSelect()) {
            ResManager.populateDrawer(context);
        } else {
            ResManager.syncSelection(participants, menuNavigationDrawer.getSelectedContacts(), activity.getParticipantsByKey(BizConf.ParticipantSelectActivity.CONTACT_TAB), ContactFragment.loadCount);
        }
        ContactFragment.loadCount++;

        // Attaching here means callers never call setAdapter themselves; constructing the adapter
        // is what shows the list.
        listView.setAdapter(this);
    }

    @Override
    public int getCount() {
        return participants.size();
    }

    @Override
    public Object getItem(int position) {
        return participants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // A new row is inflated on every call, so no state from an earlier row carries over, and
        // the background only has to be set for selected rows.
        convertView = inflater.inflate(R.layout.navigation_items_fragment_contact, null);
        TextView name = convertView.findViewById(R.id.tv_text);
        final CheckBox checkBox = convertView.findViewById(R.id.chk);
        final LinearLayout layout = convertView.findViewById(R.id.MenuItemLayout);

        final Participant participant = participants.get(position);

        name.setText(participant.getContactName());

        // Binding mirrors the flag into the selection list: a checked participant is added at most
        // once and an unchecked one is removed, so showing a row also repairs the list. The box is
        // set before its listener is attached, so this does not fire onCheckedChanged.
        if (participant.isChecked()) {
            checkBox.setChecked(true);

            if (!((MenuNavigationDrawer) context).getSelectedContacts().contains(participant)) {
                ((MenuNavigationDrawer) context).getSelectedContacts().add(participant);
            }
        } else {
            checkBox.setChecked(false);
            ((MenuNavigationDrawer) context).getSelectedContacts().remove(participant);
        }

        if (participant.isSelected()) {
            layout.setBackgroundResource(R.drawable.shape_listview_selected);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // The contains check stops a participant from being added twice when its box is
                // toggled off and on again.
                if (isChecked) {
                    participant.setChecked(true);
                    if (!((MenuNavigationDrawer) context).getSelectedContacts().contains(participant)) {
                        ((MenuNavigationDrawer) context).getSelectedContacts().add(participant);
                    }
                } else {
                    ((MenuNavigationDrawer) context).getSelectedContacts().remove(participant);
                    participant.setChecked(false);
                }
            }
        });

        // The id is read from the activity's contacts list at this position, not from the
        // adapter's field. The tab's item click is reported only after prepareSearch and the
        // reload request.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuNavigationDrawer) context).prepareSearch();

                ((ParticipantSelectActivity) context).refreshUserList("b2bccstm33", ((MenuNavigationDrawer) context).getContacts().get(position).getId(), "Y", BizConf.ParticipantSelectActivity.CONTACT_TAB);
                ((MenuNavigationDrawer) context).onItemClicked(BizConf.ParticipantSelectActivity.CONTACT_TAB, position);
            }
        });

        return convertView;
    }
}
