/*
 * Shows the contact groups the user can pick as participants, and lets the user search them by
 * name. On view creation it sends the b2bccstm34 request through participantTran with search type
 * "J;Y;M", and the reply arrives in msgTrRecv, which fills participants through showResults.
 * Typing in the search bar swaps the full list for a search list and sends a separate b2bccstm34
 * request with search type "Y" and the typed word; that reply fills searchResults. Tapping a row
 * in either list flips its selected flag and reports it to the hosting ParticipantSelectActivity,
 * and deselectParticipant lets that activity clear the flag again. The clear methods must run
 * before any reply arrives, since they create the lists and adapters that showResults fills.
 */
package com.selrora.schedule.participant;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.tran.ContactTran;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_REQ;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES;
import com.selrora.schedule.tx.biz.TX_b2bccstm34_RES_REC;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.tran.BizInterface;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupListFragment extends Fragment implements BizInterface
{
	/**
	 * Carries the initial group list request; this fragment is its callback, so its replies land
	 * in msgTrRecv below.
	 */
	private ContactTran          participantTran     = null;
	/**
	 * Replaced on every non-empty search; clearSearchResults cancels the pending request of the
	 * previous one.
	 */
	private ContactTran          searchTran          = null;
	private ListView             participantList     = null;
	private ListView             searchList          = null;
	private ProfileAdapter       participantAdapter  = null;
	private ProfileAdapter       searchAdapter       = null;
	/**
	 * Backing list of participantAdapter; showResults appends into it and the click listener
	 * indexes into it by row position.
	 */
	private List<Participant>    participants        = null;
	/**
	 * Replaced by clearSearchResults on every keystroke, and the identity of this list tells a
	 * search reply whether it is still current.
	 */
	private List<Participant>    searchResults       = null;
	private View                 rootView            = null;
	private EditText             searchBar           = null;
	private Tracker tracker	;

	/**
	 * Switches between the full group list and the search list: empty text shows the full list,
	 * while any other text shows the search list and starts a fresh search.
	 */
	class SearchWordTextChanged implements TextWatcher
	{
		private Activity activity = null;
		
		public SearchWordTextChanged(Activity activity)
		{
			this.activity = activity;
		}
		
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
			if (TextUtils.isEmpty(s) == true)
			{
				rootView.findViewById(R.id.rl_ParticipantSearchList).setVisibility(View.GONE);
				rootView.findViewById(R.id.rl_ParticipantList).setVisibility(View.VISIBLE);
			}
			else
			{
				rootView.findViewById(R.id.rl_ParticipantSearchList).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.rl_ParticipantList).setVisibility(View.GONE);
				
			    try
			    {
			    	// Clearing first cancels the previous search request and starts a new result
			    	// list, so results of two searches are never mixed.
			    	clearSearchResults();
					searchParticipants(s.toString());			    		    	
			    }
			    catch(Exception ex)
			    {
					ErrorUtils.showError(activity, "오류가 발생하였습니다", ex);
			    }				
			}
		}
	}
	
	/**
	 * Creates a new empty list and a matching adapter in group mode, but detaches any adapter from
	 * the ListView; showResults attaches the new one when the first reply arrives.
	 */
	private void clearParticipants()
	{
		participants = new ArrayList<Participant>();
		participantAdapter = new ProfileAdapter(getActivity(), participants);		
		participantAdapter.setGroupMode(true);
		participantList.setAdapter(null);
	}

	/**
	 * Appends one unselected Participant per record of the reply, with the group code as code and
	 * the group name as both name and sub description. For example, a reply with two groups adds
	 * two rows to the given list. If the ListView still has no adapter, the adapter built over
	 * that same list is attached; otherwise setParticipants refreshes it. The empty view is set
	 * each time, so the list shows it while it has no rows.
	 */
	private void showResults(TX_b2bccstm34_RES msg, ListView view, ProfileAdapter adapter, List<Participant> participants, View emptyView)
	{
		try
		{
			TX_b2bccstm34_RES_REC list = msg.getCnplGrpList();
			
			// Reads records from the first one until isEOR reports the end.
			list.moveFirst();
			
			while (list.isEOR() == false)
			{
				Participant participant = new Participant();
				
				participant.setCode(list.getGrpCd());
				participant.setSubDescription(list.getGrpNm());
				participant.setName(list.getGrpNm());
				participant.setSelected(false);
				
				participants.add(participant);
				
				list.moveNext();				
			}
			
			if (view.getAdapter() == null)
			{
				view.setAdapter(adapter);
				
			}
			else
			{
				adapter.setParticipants(participants);
			}
			

			view.setEmptyView(emptyView);
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}
	}
	
	private void searchParticipants(String searchWord)
	{
		try
		{
			// Captures the list this search will fill; a later keystroke replaces searchResults,
			// so a reply whose captured list no longer matches is a stale answer and is dropped
			// below.
			final List<Participant> results = searchResults;
			searchTran = new ContactTran(getActivity(), new BizInterface()
			{		
				@Override
				public void msgTrSend(String svcId)
				{
					
				}

				@Override
				public void msgTrRecv(String svcId, Object recvMsg)
				{
					if (results != searchResults)
					{
						return;
					}
					
					try
					{
						showResults(new TX_b2bccstm34_RES(getActivity(), recvMsg, svcId), searchList, searchAdapter, searchResults, rootView.findViewById(R.id.ll_SearchEmptyView));
						rootView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);						
					}
					catch(Exception ex)
					{	
						ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
					}
				}

				@Override
				public void msgTrError(String svcId)
				{
					// On error only the progress bar is hidden, and the search list stays as
					// clearSearchResults left it.
					rootView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);						
				}

				@Override
				public void msgTrCancel(String svcId)
				{
				
				}
			});
			
			// Failure display, dialog and normal feedback of the transaction are all turned off;
			// the fragment's own progress bar, shown next and hidden on reply or error, is the
			// only sign of a running search.
			searchTran.setShowFailure(false);
			
		    rootView.findViewById(R.id.searchProgressBar).setVisibility(View.VISIBLE);	
			
			TX_b2bccstm34_REQ request = new TX_b2bccstm34_REQ(getActivity(), "b2bccstm34");
			
			request.setUseInttId(BizPref.Config.getUseInttId(getActivity()));
			request.setChnlId(BizPref.Config.getChannelId(getActivity()));
			request.setPtlId(BizPref.Config.getPtlId(getActivity()));
			request.setUserId(getLoginId());
			// Search type "Y" with a search word, unlike the "J;Y;M" list request sent in
			// msgTrSend.
			request.setSearchType("Y");
			request.setSrchWord(searchWord);
			searchTran.setDialogEnabled(false);
			searchTran.setSilent(true);
			searchTran.requestData("b2bccstm34", request.getSendMessage(), false);			
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}
	}

	/**
	 * Cancels any pending search on the previous transaction, then resets searchResults and
	 * searchAdapter the same way clearParticipants resets the full list.
	 */
	private void clearSearchResults()
	{
		if(searchTran != null)
		{
			searchTran.cancelRequest(searchTran.getClient(), "b2bccstm34");
		}
		
		searchResults = new ArrayList<Participant>();
		searchAdapter = new ProfileAdapter(getActivity(), searchResults);		
		searchAdapter.setGroupMode(true);
		searchList.setAdapter(null);
	}
	
	/**
	 * Picks the id that matches the stored login status: the user id for SELRORA_LOGIN, the link
	 * user id for SELRORA_LINK, and an empty string for any other status.
	 */
	private String getLoginId()
	{
		if(BizPref.Config.getUserStatus(getActivity()) == BizPref.Config.TUserStatus.SELRORA_LOGIN)
		{
			return BizPref.Config.getUserId(getActivity());
		}
		else if(BizPref.Config.getUserStatus(getActivity()) == BizPref.Config.TUserStatus.SELRORA_LINK)
		{
			return BizPref.Config.getLinkUserId(getActivity());
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * A tap flips the row's selected flag and then adds the row to, or removes it from, the
	 * activity's chosen participants, so the flag and the activity stay in step; the adapter is
	 * refreshed afterwards to redraw the check state.
	 */
	private void setParticipantClickListener()
	{
		participantList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    try
			    {
			    	Participant p = participants.get(position);
			    	
			    	p.setSelected(!p.isSelected());
			    	
					if(p.isSelected() == true)
					{
						((ParticipantSelectActivity)getActivity()).addParticipant(participants.get(position), true);						
					}
					else
					{
						((ParticipantSelectActivity)getActivity()).removeParticipant(participants.get(position));				
					}
					
			    	participantAdapter.setParticipants(participants);	
			    }
			    catch(Exception ex)
			    {
					ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
			    }
			}
		});
	}
	
	/**
	 * Same toggling as the full list, but positions index into searchResults, the list behind the
	 * search ListView.
	 */
	private void setSearchClickListener()
	{
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    try
			    {
			    	Participant p = searchResults.get(position);
			    	
			    	p.setSelected(!p.isSelected());
			    	
					if(p.isSelected() == true)
					{
						((ParticipantSelectActivity)getActivity()).addParticipant(searchResults.get(position), true);				
					}
					else
					{
						((ParticipantSelectActivity)getActivity()).removeParticipant(searchResults.get(position));				
					}
					
				    searchAdapter.setParticipants(searchResults);			    	
			    }
			    catch(Exception ex)
			    {
			    	ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
			    }
			}
		});
	}	
	
	/**
	 * Clears the selected flag of the matching entry in both the full list and the current search
	 * results. Entries are found with indexOf, and so by Participant equality; a list that does
	 * not hold the entry is left untouched.
	 */
	public void deselectParticipant(Participant participant)
	{
		try
		{
			int idx = participants.indexOf(participant);
			
			if(idx >= 0)
			{
				participants.get(idx).setSelected(false);
				participantAdapter.setParticipants(participants);
			}

			
			int searchIdx = searchResults.indexOf(participant);
			
			if(searchIdx >= 0)
			{
				searchResults.get(searchIdx).setSelected(false);
				searchAdapter.setParticipants(searchResults);
			}			
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}		
	}
	
	//BizInterface
	@Override
	public void msgTrRecv(String svcId, Object recvMsg) 
	{
		// Only b2bccstm34 replies are handled here, and they fill the full group list; search
		// replies go to the separate callback set up in searchParticipants.
		try
		{
			if(svcId.equals("b2bccstm34") == true)
			{
				showResults(new TX_b2bccstm34_RES(getActivity(), recvMsg, svcId), participantList, participantAdapter, participants, rootView.findViewById(R.id.ll_EmptyView));
			}
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}
	}	
	
	/**
	 * onViewCreated calls this directly to start the group list request.
	 */
	@Override
	public void msgTrSend(String svcId)
	{
		try
		{
			if(svcId.equals("b2bccstm34") == true)
			{
				TX_b2bccstm34_REQ request = new TX_b2bccstm34_REQ(getActivity(), svcId);

				request.setUseInttId(BizPref.Config.getUseInttId(getActivity()));
				request.setChnlId(BizPref.Config.getChannelId(getActivity()));
				request.setPtlId(BizPref.Config.getPtlId(getActivity()));
				request.setUserId(getLoginId());
				// Search type "J;Y;M" with no search word asks for the full group list.
				request.setSearchType("J;Y;M");

				participantTran.requestData(svcId, request.getSendMessage(), true);
			}
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}
	}

	@Override
	public void msgTrError(String svcId)
	{
		
	}

	@Override
	public void msgTrCancel(String svcId)
	{
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Only inflates the layout; onViewCreated looks up the views through rootView.
		rootView = inflater.inflate(R.layout.participant_select_activity_fragment, container, false);
		
	    return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);

		try
		{
			// The application object provides the analytics tracker that records this screen view.
			Schedule application = (Schedule) getActivity().getApplication();

			tracker = application.getTracker(Schedule.TrackerName.APP_TRACKER);
			tracker.setScreenName("공유자선택-연락처그룹리스트");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());

			participantTran = new ContactTran(getActivity(), this);
		
			participantList = (ListView)rootView.findViewById(R.id.lv_participant);
			searchList = (ListView)rootView.findViewById(R.id.lv_participantSearch);
			searchBar = (EditText)rootView.findViewById(R.id.searchBar);
						
			searchBar.addTextChangedListener(new SearchWordTextChanged(getActivity()));
			
			((CheckBox)rootView.findViewById(R.id.chk_User)).setChecked(true);
			
			// Tapping the user check box asks the activity to refresh its tabs; the box is checked
			// before this listener is set.
			rootView.findViewById(R.id.chk_User).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					((ParticipantSelectActivity)getActivity()).refreshTab();
				}
			});
			
			// Lists and adapters are created before the click listeners are set and the request is
			// sent, since showResults and the listeners read them.
			clearParticipants();
			clearSearchResults();
			setParticipantClickListener();
			setSearchClickListener();
			msgTrSend("b2bccstm34");			
		}
		catch(Exception ex)
		{
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", ex);
		}
	}
}
