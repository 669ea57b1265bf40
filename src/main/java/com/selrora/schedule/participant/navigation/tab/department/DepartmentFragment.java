/*
 * Shows the department tree tab. Once the view exists it builds a DepartmentAdapter, which
 * attaches itself to the list, and a ResManager that reports back through onResponse. Each
 * response replaces the adapter with a new one, so the tree is rebuilt from whatever departments
 * the activity holds at that moment. A failure during that rebuild is reported through ErrorUtils.
 */
package com.selrora.schedule.participant.navigation.tab.department;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.navigation.manager.ResManager;
import com.selrora.schedule.participant.navigation.tab.department.adapter.DepartmentAdapter;
import com.selrora.schedule.participant.navigation.view.LoadingImageView;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES;

public class DepartmentFragment extends Fragment implements ResManager.MyResManager {
    /**
     * Starts at 1 and is incremented by DepartmentAdapter after each build that finds departments.
     * Its value is passed to ResManager.syncSelection for single-select mode.
     */
    public static int loadCount = 1;
    LoadingImageView loadingView;
    DepartmentAdapter adapter;
    ListView listView;
    ResManager resManager;

    private void initViews(final View view) {
        listView = view.findViewById(R.id.lv_department);
        loadingView = view.findViewById(R.id.myLoadingView);

        adapter = new DepartmentAdapter(getActivity(), listView);
        resManager = new ResManager(getActivity(), loadingView, this);
    }

    @Override
    public void onResponse(TX_b2bccstm34_RES res) {
        try {
            // Constructing the adapter reruns the tree build and re-attaches it to the list view,
            // which is what refreshes the tab.
            adapter = new DepartmentAdapter(getActivity(), listView);
            adapter.notifyDataSetChanged();
        } catch (Exception err) {
            // getActivity returns null once the fragment is detached, so the error is shown only
            // while it is still attached.
            if (isAdded()) {
                ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", err);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_fragment_tab_department, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


}
