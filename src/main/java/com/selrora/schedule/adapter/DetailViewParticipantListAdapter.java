/*
 * Shows schedule participants as rows with a photo loaded through the shared ImageLoader, a main
 * text line and a secondary line. Rows are reused when convertView is supplied, but child views
 * are looked up again on every call.
 */
package com.selrora.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.DetailViewParticipantListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DetailViewParticipantListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DetailViewParticipantListItem> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public DetailViewParticipantListAdapter(Context context, ArrayList<DetailViewParticipantListItem> items) {
        this.context = context;
        this.items = items;
        // Uses the process-wide ImageLoader instance, which must be configured before the first
        // display call.
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = View.inflate(context, R.layout.content_participant_list_item, null);
        }

        ImageView imgPhoto = (ImageView) view.findViewById(R.id.iv_UserPhoto);
        TextView tvName = (TextView) view.findViewById(R.id.tv_UserName);
        TextView tvDepartment = (TextView) view.findViewById(R.id.tv_UserCompany);

        DetailViewParticipantListItem item = items.get(position);
        // The value returned by getName is passed to the loader as the image source, and getEmail
        // fills the name text view.
        imageLoader.displayImage(item.getName(), imgPhoto, displayOptions, null);
        tvName.setText(item.getEmail());
        String text = item.getPhone();
        // The department is appended only when non-empty, e.g. A and B become "A | B".
        // getDepartment must not return null, or equals throws.
        if (!item.getDepartment().equals("")) {
            text += " | " + item.getDepartment();
        }
        tvDepartment.setText(text);

        return view;
    }
}
