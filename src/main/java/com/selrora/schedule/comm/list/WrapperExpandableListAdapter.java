/*
 * Wraps another ExpandableListAdapter and forwards every data, view, id and observer call to it
 * unchanged, while remembering for each group position whether that group was last reported
 * expanded or collapsed. The expanded flag is written from three places: getGroupView records the
 * isExpanded value the list passes when it draws a group, and onGroupExpanded and onGroupCollapsed
 * record explicit toggles before passing them on. isGroupExpanded reads the flag back. Before
 * handing a recycled group view to the wrapped adapter, getGroupView also undoes a visibility
 * change marked in its fgelv_tag_changed_visibility tag.
 */
package com.selrora.schedule.comm.list;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.selrora.schedule.R;

/**
 * 원본 ExpandableListAdapter를 감싸 호출을 그대로 전달하면서
 * 그룹별 펼침 상태를 기록하는 Wrapper 클래스입니다.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter
{
    /**
     * Receives every forwarded call; it is set once in the constructor and never replaced.
     */
    private final ExpandableListAdapter wrappedAdapter;

    /**
     * Keyed by group position, not group id. If the wrapped data is reordered, an entry describes
     * whichever group now sits at that position until the next draw or toggle rewrites it.
     */
    private final SparseBooleanArray groupExpandedStates = new SparseBooleanArray();

    /**
     * The adapter is stored as given and nothing checks it, so it must not be null or the first
     * forwarded call fails.
     */
    public WrapperExpandableListAdapter(final ExpandableListAdapter wrappedAdapter)
    {
        this.wrappedAdapter = wrappedAdapter;
    }

    public boolean isGroupExpanded(final int groupPosition)
    {
        // Positions that were never drawn or toggled have no entry, and SparseBooleanArray.get
        // returns false for them, so group 5 reads as collapsed before the list first shows it.
        final Boolean isGroupExpanded = this.groupExpandedStates.get(groupPosition);
        return (isGroupExpanded == null ? false : isGroupExpanded);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return this.wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition)
    {
        return this.wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition)
    {
        return this.wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition,
                             final boolean isLastChild,
                             final View convertView,
                             final ViewGroup parent)
    {
        return this.wrappedAdapter.getChildView(groupPosition,
                childPosition,
                isLastChild,
                convertView,
                parent);
    }

    @Override
    public int getChildrenCount(final int groupPosition)
    {
        return this.wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public long getCombinedChildId(final long groupId, final long childId)
    {
        return this.wrappedAdapter.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(final long groupId)
    {
        return this.wrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public Object getGroup(final int groupPosition)
    {
        return this.wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return this.wrappedAdapter.getGroupCount();
    }

    @Override
    public long getGroupId(final int groupPosition)
    {
        return this.wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition,
                             final boolean isExpanded,
                             final View convertView,
                             final ViewGroup parent)
    {
        // Only a recycled view can carry the tag; a freshly inflated view (convertView null) needs
        // no reset.
        if (convertView != null)
        {
            final Object changedVisibilityTagValue = convertView.getTag(R.id.fgelv_tag_changed_visibility);
            // When the tag holds Boolean true, the view is made VISIBLE again before reuse. Any
            // other value, including null, leaves its visibility as it is.
            if ((changedVisibilityTagValue instanceof Boolean) && (Boolean)changedVisibilityTagValue)
            {
                convertView.setVisibility(View.VISIBLE);
            }
            // The tag is cleared in every case so the same mark cannot act again on a later reuse
            // of this view.
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }
        // Recorded before delegating, so the state reflects this draw even if the wrapped
        // getGroupView throws.
        this.groupExpandedStates.put(groupPosition, isExpanded);
        return this.wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds()
    {
        return this.wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition)
    {
        return this.wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean isEmpty()
    {
        return this.wrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupCollapsed(final int groupPosition)
    {
        // Local state is updated first, and only then is the wrapped adapter told about the
        // collapse.
        this.groupExpandedStates.put(groupPosition, false);
        this.wrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(final int groupPosition)
    {
        // Same order as collapse: the flag becomes true, then the call is forwarded.
        this.groupExpandedStates.put(groupPosition, true);
        this.wrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer)
    {
        // Observers register directly on the wrapped adapter, so its change notifications reach
        // the list without passing through this class. The stored expanded states are not cleared
        // on such a change.
        this.wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer)
    {
        this.wrappedAdapter.unregisterDataSetObserver(observer);
    }
}
