/*
 * Contact tab that shows a ListView filled by ListContactAdapter and creates a ResManager to load
 * the directory. As its MyResManager listener, it refreshes the adapter when the reply arrives.
 */
package com.selrora.schedule.participant.navigation.tab.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.participant.navigation.manager.ResManager;
import com.selrora.schedule.participant.navigation.tab.contact.adapter.ListContactAdapter;
import com.selrora.schedule.participant.navigation.view.LoadingImageView;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES;

public class ContactFragment extends Fragment implements ResManager.MyResManager {
    ListView listView;
    LoadingImageView loadingView;
    ListContactAdapter adapter;
    /**
     * Static counter that ResManager.resetTabState sets back to 1 after each reply, shared by
     * every instance of this fragment.
     */
    public static int loadCount = 1;

    ResManager resManager;

    /**
     * Creates the adapter only if none exists yet, then notifies it so the list redraws after
     * ResManager has refilled the lists.
     */
    @Override
    public void onResponse(TX_b2bccstm34_RES res) {
        try {
            if (adapter == null) {
                adapter = new ListContactAdapter(getActivity(), listView);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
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

        listView.bringToFront();

        loadingView = view.findViewById(R.id.myLoadingView);
        adapter = new ListContactAdapter(getActivity(), listView);

        // Created last, after loadingView is found, because the constructor may hide it at once
        // when a cached reply is reused.
        resManager = new ResManager(getActivity(), loadingView, this);
    }
}
