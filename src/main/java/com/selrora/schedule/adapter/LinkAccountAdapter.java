/*
 * Shows LinkAccount entries in a list, one row per account with its account id and agency name.
 * Each newly inflated row gets a MyViewHolder stored as its tag, so a recycled row skips the
 * findViewById lookups. The list given to the constructor is passed to ArrayAdapter and also read
 * directly in getView, so both see the same entries.
 */
package com.selrora.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.item.LinkAccount;

import java.util.ArrayList;

public class LinkAccountAdapter extends ArrayAdapter<LinkAccount> {

    private ArrayList<LinkAccount> accounts;
    private Context context;

    /**
     * Caches the two TextViews of one row and is created once per inflated row.
     */
    class MyViewHolder {
        TextView idView;
        TextView agencyView;

        public MyViewHolder(View view){
            idView = view.findViewById(R.id.tv_id);
            agencyView = view.findViewById(R.id.tv_agency);
        }
    }

    /**
     * Resource id 0 is passed because getView inflates its own layout instead of using
     * ArrayAdapter's default text view.
     */
    protected LinkAccountAdapter(Context context, ArrayList<LinkAccount> accounts){
        super(context, 0, accounts);
        this.context = context;
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        MyViewHolder holder;

        // Only a freshly inflated view gets a holder here, so the cast of a recycled convertView's
        // tag relies on every row having come through this branch first.
        if(convertView == null){
            LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.account_link_list_item, parent, false);
            holder =  new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.idView.setText(accounts.get(position).getAccountId());
        holder.agencyView.setText(accounts.get(position).getAgencyName());
        return view;
    }
}
