/*
 * Lists the contacts loaded from the phone so the user can pick them as participants, with a
 * search bar that filters the list by name. The contacts are loaded once in onViewCreated. The
 * adapter keeps a full copy in items, while contacts holds the rows the list currently shows.
 * Typing runs the adapter's filter, which replaces contacts with the matching subset. Row clicks
 * and row drawing read contacts, deselectParticipant searches the full copy, and selection changes
 * are reported to the hosting ParticipantSelectActivity.
 */
package com.selrora.schedule.participant;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.items.Participant;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.List;

public class ContactMyPhoneListFragment extends Fragment
{
	private ListView             phoneList     = null;
	private ContactMyPhoneListAdapter		adapter			= null;
	/**
	 * The rows currently shown: at first every loaded contact, then whatever the last filter kept.
	 * Both lists hold the same Participant objects, so a flag set through one is seen in the
	 * other.
	 */
	private List<Participant>    contacts      = null;
	private View                 rootView            = null;
	private EditText             searchBar           = null;
	private Tracker tracker;
	
	/**
	 * Each text change filters again from the full copy, so deleting characters widens the list
	 * again.
	 */
	class SearchWordTextChanged implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			adapter.getFilter().filter(s);
		}
	}
	
	/**
	 * Searches the full copy rather than the filtered rows, so a contact hidden by the filter is
	 * still cleared and shows unchecked once it reappears.
	 */
	public void deselectParticipant(Participant participant)
	{
		try
		{
			int idx = adapter.items.indexOf(participant);
			
			if(idx >= 0)
			{
				adapter.items.get(idx).setSelected(false);
				adapter.notifyDataSetChanged();
			}
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.participant_select_activity_fragment_myphone, container, false);
		
	    return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);

		try
		{
			Schedule application = (Schedule) getActivity().getApplication();

			tracker = application.getTracker(Schedule.TrackerName.APP_TRACKER);
			tracker.setScreenName("공유자선택-내휴대폰");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());

			// Must run before the adapter is built, since the adapter copies contacts in its
			// constructor.
			contacts = new LoadPhoneContact().loadContacts(getActivity(), null);
		
			phoneList = (ListView)rootView.findViewById(R.id.lv_participant);
			searchBar = (EditText)rootView.findViewById(R.id.searchBar);
			
			searchBar.addTextChangedListener(new SearchWordTextChanged());
			
			adapter = new ContactMyPhoneListAdapter(getActivity());
			
			phoneList.setAdapter(adapter);
			
			phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				    try
				    {
				    	// position counts in the filtered contacts list, matching the rows the
				    	// adapter draws.
				    	Participant p = contacts.get(position);
				    	
				    	p.setSelected(!p.isSelected());
				    	
						if(p.isSelected() == true)
						{
							((ParticipantSelectActivity)getActivity()).addParticipant(contacts.get(position), true);					
						}
						else
						{
							((ParticipantSelectActivity)getActivity()).removeParticipant(contacts.get(position));					
						}
						
						adapter.notifyDataSetChanged();
				    }
				    catch(Exception ex)
				    {
						ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
				    }
				}
			});
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}
	}	
	
	class ViewHolder
	{
		public ImageView profileImage = null;
		public TextView nameText = null;
		public TextView subDescriptionText = null;
		public CheckBox checkBox = null;
	}
	
	/**
	 * Draws rows from contacts and filters from items, the copy of every contact taken at
	 * construction.
	 */
	class ContactMyPhoneListAdapter extends BaseAdapter implements Filterable{
		private ViewHolder	holder			= null;
		private Context		context			= null;
		// 자동완성을 위해서 원본데이타를 담아둘 ArrayList
		private ArrayList<Participant> items;		
		private Filter filter;
		public ContactMyPhoneListAdapter(Context ctx){
			this.context = ctx;
			// ArrayList 초기화
			items = new ArrayList<Participant>();
			items.addAll(contacts);		
		}
				
		@Override
		public int getCount() {
			// Counts the filtered rows, not items.
			return contacts.size();
		}
		// 자동완성 필터를 사용하기 위해 Filter클래스 구현
		@Override
		public Filter getFilter() {
			// One Filter is created on first use and reused afterwards.
			if (filter == null) filter = new Filter(){
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					ArrayList<Participant> filteredItems = new ArrayList<Participant>();
					String preSearchStr = constraint.toString().toLowerCase();
					for (int i = 0; i < items.size(); i++) {		
						Participant item = items.get(i);
						
						if(item.getName().toLowerCase().contains(preSearchStr)){
							filteredItems.add(item);
						}
					}
					filterResults.count = filteredItems.size();
					filterResults.values = filteredItems;
					return filterResults;
				};
				// Swaps the filtered list in as contacts and redraws; Android runs this on the UI
				// thread after performFiltering has run on a worker thread.
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,  FilterResults results) {
					// 필터링된 결과를 contacts에 담아줌.
					contacts = (List<Participant>) results.values;
					notifyDataSetChanged();
				}};
				return filter;			
		}
				
		@Override
		public Object getItem(int position)
		{
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Uses the row position as the id, so ids change whenever the filter changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			try
			{
				// A recycled row brings its holder in its tag; a new row has its views looked up
				// once and stored as its tag.
				if(convertView != null)
				{
					holder = (ViewHolder)convertView.getTag();
				}
				else
				{
					holder = new ViewHolder();
					convertView = View.inflate(context, R.layout.participant_select_activity_item, null);
					holder.checkBox = (CheckBox)convertView.findViewById(R.id.chk);
					holder.profileImage = (ImageView)convertView.findViewById(R.id.iv_profile);
					holder.nameText = (TextView)convertView.findViewById(R.id.tv_nm);
					holder.subDescriptionText = (TextView)convertView.findViewById(R.id.tv_SubDescription);
					convertView.setTag(holder);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// If building the row fails, the row is returned without being filled.
				return convertView;
			}
				

			try
			{
				// The check box mirrors the selected flag, and the second line shows the phone
				// number formatted by Convert.PhoneNum.formatPhoneNum.
				holder.checkBox.setChecked(contacts.get(position).isSelected());
				holder.nameText.setText(contacts.get(position).getName());
				holder.subDescriptionText.setText(Convert.PhoneNum.formatPhoneNum(contacts.get(position).getPhoneNumber()));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return convertView;
		}
	}	
}
