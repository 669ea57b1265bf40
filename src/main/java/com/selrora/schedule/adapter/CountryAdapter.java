/*
 * Adapts a list of Country items to rows showing the name, the code in parentheses and a checkbox.
 * The checkbox is shown only for selected countries. Rows are recycled, and a MyViewHolder kept in
 * each row's tag caches its child views.
 */
package com.selrora.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.Country;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<Country> {
    private Context context;
    private ArrayList<Country> countries;

    public CountryAdapter(Context context, ArrayList<Country> countries) {
        super(context, R.layout.country_item, countries);
        this.context = context;
        this.countries = countries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;

        // Inflates against parent without attaching, so layout params apply but the adapter view
        // adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.country_item, parent,
                    false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }


        holder.nameView.setText(countries.get(position).getName());
        // For example, a code of 82 is shown as (82).
        holder.dialCodeView.setText("(" + countries.get(position).getCode() + ")");

        // Unselected rows use INVISIBLE rather than GONE, so the checkbox keeps its space and rows
        // stay aligned.
        if (countries.get(position).getSelected()) {
            holder.checkBox.setChecked(countries.get(position).getSelected());
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class MyViewHolder {
        TextView nameView;
        TextView dialCodeView;
        CheckBox checkBox;

        /**
         * Looks up the three child views once per inflated row so reused rows skip findViewById.
         */
        public MyViewHolder(View item) {
            nameView = (TextView) item.findViewById(R.id.tv_country_code);
            dialCodeView = (TextView) item.findViewById(R.id.tv_country_phone);
            checkBox = (CheckBox) item.findViewById(R.id.chk_country);
        }
    }
}
