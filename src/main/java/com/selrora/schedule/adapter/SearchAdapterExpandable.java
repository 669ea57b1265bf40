/*
 * Feeds an expandable list of search results. Each group is a SearchItem that shows a date label
 * and a year, and its children are that item's Items entries, each showing a schedule name, a time
 * range or an all-day label, and a color bar. Group and child lookups index straight into the
 * searchItems list passed in, so an out-of-range position throws IndexOutOfBoundsException. Group
 * rows reuse convertView, while child rows are inflated anew on every call.
 */
package com.selrora.schedule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.BPSchedule;
import com.selrora.schedule.comm.util.FormatUtil;
import com.selrora.schedule.main.Items;
import com.selrora.schedule.main.SearchItem;

import java.util.ArrayList;

public class SearchAdapterExpandable extends BaseExpandableListAdapter {

    private ArrayList<SearchItem> searchItems;
    private Context context;
    private ArrayList<String> jList;

    public SearchAdapterExpandable(Context context, ArrayList<SearchItem> items){
        this.context = context;
        this.searchItems = items;
        this.jList = new ArrayList<>();
    }

    /**
     * Typed accessor shared by getChild and getChildView; the group's list is read on each call.
     */
    public Items getChildItem(int groupPosition, int childPosition){
        return searchItems.get(groupPosition).getItems().get(childPosition);
    }

    public SearchItem getGroupItem(int groupPosition){
        return searchItems.get(groupPosition);
    }

    // 그룹 안의 자식 Items 객체 가져옴
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 그룹 안의 선택된 자식 뷰 가져옴
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // All fields are read up front; allDayYn and scheduleType are compared with equals, so a
        // null value in either throws NullPointerException.
        Items item = getChildItem(groupPosition, childPosition);

        final String scheduleName = item.getScheduleName();
        final String startTimeValue = item.getStartTime();
        final String endTimeValue = item.getEndTime();
        final String allDayYn = item.getAllDayYn();
        final String colorKey = item.getColorKey();
        final String scheduleType = item.getScheduleType();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // A new view is inflated for every child and convertView is ignored, so visibility and
        // background changes made for one row cannot carry over to another.
        final View childView = inflater.inflate(R.layout.search_list_items, null);

        ImageView verticalLine = childView.findViewById(R.id.iv_VerticalLine);
        LinearLayout dateAndTime = childView.findViewById(R.id.ll_mainDateTime);
        TextView startTime = childView.findViewById(R.id.tv_StartTime);
        TextView endTime = childView.findViewById(R.id.tv_EndTime);
        TextView textTitle = childView.findViewById(R.id.tv_title);
        TextView textSche = childView.findViewById(R.id.tv_ScheduleName);
        ImageView searchImage = childView.findViewById(R.id.sh_image);

        // "N" shows the start and end times through FormatUtil with ":" as the separator, and "Y"
        // hides the time block and shows the all-day label instead; any other value leaves the
        // layout as inflated.
        if(allDayYn.equals("N")){
            dateAndTime.setVisibility(View.VISIBLE);
            startTime.setText(FormatUtil.formatTimeWithSeparator(startTimeValue, ":"));
            endTime.setText(FormatUtil.formatTimeWithSeparator(endTimeValue, ":"));
        } else if(allDayYn.equals("Y")){
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText("종일");
            dateAndTime.setVisibility(View.GONE);
        }

        textSche.setText(scheduleName);
        // BPSchedule.getBgColor falls back to a fixed default color when the key has no entry or
        // the stored colors cannot be read.
        verticalLine.setBackgroundColor(BPSchedule.getBgColor(context, colorKey));

        // Only type "3" gets the people icon; rows of other types keep the layout's default image.
        if(scheduleType.equals("3")){
            Drawable drawable = context.getResources().getDrawable(R.drawable.calendar_people1_off);
            searchImage.setBackground(drawable);
        }

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return searchItems.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
       return searchItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SearchItem groupItem = getGroupItem(groupPosition);

        // 현재의 뷰가 재활용 가능한 형태인지 체크. convertView == null 이면 시스템에서 전달된 뷰가 없음.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            convertView = inflater.inflate(R.layout.group_item, null);
        }

        // A reused convertView always comes from group_item, so finding the two TextViews by id on
        // every call works for both new and recycled rows.
        TextView dateTextView = convertView.findViewById(R.id.tv_date);
        TextView yearTextView = convertView.findViewById(R.id.tv_year);

        dateTextView.setText(groupItem.getDateLabel());
        yearTextView.setText(groupItem.getYear());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets the list deliver clicks on child rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
