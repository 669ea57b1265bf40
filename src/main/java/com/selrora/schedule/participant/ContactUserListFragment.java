/*
 * Shows the contact-user list for participant selection and a second list that replaces it while
 * the search bar has text, both filled page by page from the b2bccstm33 transaction. Main-list
 * requests go through listTran with this fragment as callback, so their responses come back to
 * msgTrRecv; each search builds its own ContactTran with an inner callback. Both paths end in
 * bindParticipants, which turns records into Participant rows, updates the paging flags read by
 * the scroll listeners and, on the last page of an "A" request, can append phone contacts. Tapping
 * a row toggles its selection and reports it to the hosting ParticipantSelectActivity.
 */
package com.selrora.schedule.participant;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrora.schedule.R;
import com.selrora.schedule.Schedule;
import com.selrora.schedule.comm.conf.biz.BizConf;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.Pagination;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.participant.listener.MyScrollViewListener;
import com.selrora.schedule.participant.listener.MyScrollViewListenerSearch;
import com.selrora.schedule.tran.ContactTran;
import com.selrora.schedule.tx.biz.TX_b2bccstm33_REQ;
import com.selrora.schedule.tx.biz.TX_b2bccstm33_RES;
import com.selrora.schedule.tx.biz.TX_b2bccstm33_RES_REC;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.webcash.sws.comm.debug.PrintLog;
import com.webcash.sws.comm.tran.BizInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the paging callback for both scroll listeners, and as the transaction callback for the
 * main list only.
 */
@SuppressWarnings("all")
public class ContactUserListFragment extends Fragment implements MyScrollViewListener.OnNextPage,
		MyScrollViewListenerSearch.OnNextPageSearch, BizInterface {

	/**
	 * Carries main-list requests; it is created in onViewCreated with this fragment as its
	 * BizInterface, so its results arrive in msgTrRecv.
	 */
	private ContactTran listTran;
	/**
	 * Replaced on every search and kept so that resetSearchList can cancel the request still in
	 * flight before a new one starts.
	 */
	private ContactTran searchTran;
	private View rootView;
	/**
	 * Page state for each list; in bindParticipants, isReachedEnd becomes true while the server
	 * reports more pages than the current one, and onNextPage and onNextPageSearch fetch only in
	 * that case.
	 */
	private Pagination pagination, searchPagination;

	private ListView listView, searchListView;
	private EditText searchBar;
	/**
	 * Backing lists for the adapters; resetList and resetSearchList swap in new instances rather
	 * than clearing them, and searchContacts relies on that identity to drop stale responses.
	 */
	private List<Participant> participants, searchParticipants;
	private ProfileAdapter adapter, searchAdapter;
	MyScrollViewListener scrollListener;
	MyScrollViewListenerSearch searchScrollListener;

	boolean listLoaded = false;
	boolean searchLoaded = false;
	/**
	 * True from refreshParticipants until the next msgTrSend; while it is set, paging and searches
	 * use the type derived from selectType instead of "A" or requestType.
	 */
	boolean searching = false;

	/**
	 * Last inquiry type sent by either request builder; bindParticipants appends phone contacts
	 * only when it is "A", and unfiltered searches reuse it.
	 */
	private String requestType;
	/**
	 * Last non-null group code sent; a null argument leaves it unchanged.
	 */
	private String groupCode;
	/**
	 * Set only by refreshParticipants and read only while searching is true, so it is never
	 * dereferenced before that call.
	 */
	private String selectType;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		rootView = inflater
				.inflate(R.layout.participant_select_activity_fragment,
						container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Any failure during setup is shown to the user instead of propagating out of the
		// fragment.
		try {
			// Obtain the shared Tracker instance.
			Schedule application = (Schedule) getActivity().getApplication();
			mTracker = application.getTracker(Schedule.TrackerName.APP_TRACKER);
			mTracker.setScreenName("공유자선택-연락처사용자리스트");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			listTran = new ContactTran(getActivity(), this);
			listView = (ListView) rootView.findViewById(R.id.lv_participant);
			searchListView = (ListView) rootView.findViewById(R.id.lv_participantSearch);
			searchBar = (EditText) rootView.findViewById(R.id.searchBar);

			// Each text change swaps the visible list and starts a new search.
			searchBar.addTextChangedListener(new SearchWordTextChanged(getActivity()));


			// Both scroll listeners must exist before resetSearchList and the click-listener setup
			// below, which reset one and install both.
			scrollListener = new MyScrollViewListener(listView, this);
			searchScrollListener = new MyScrollViewListenerSearch(searchListView, this);

			// Tapping this view asks the activity to refresh its tabs.
			rootView.findViewById(R.id.chk_User).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((ParticipantSelectActivity) getActivity()).refreshTab();
				}

			});
			// Start with the main list visible, matching an empty search bar.
			rootView.findViewById(R.id.rl_ParticipantSearchList).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_ParticipantList).setVisibility(View.VISIBLE);
			// resetList leaves the ListView without an adapter; bindParticipants attaches the new
			// one when the first page arrives.
			resetList();
			resetSearchList();
			setListClickListener();
			setSearchListClickListener();
			initSearchEditor();
			// Requests the first page of type "A" with no group code.
			msgTrSend("b2bccstm33");
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}



	/**
	 * Runs on every keystroke: an empty bar shows the main list again, while any other text
	 * cancels the pending search and queries the full text with a fresh searchPagination.
	 */
	class SearchWordTextChanged implements TextWatcher {
		private Activity activity;

		public SearchWordTextChanged(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if(TextUtils.isEmpty(s)) {
				rootView.findViewById(R.id.rl_ParticipantSearchList).setVisibility(View.GONE);
				rootView.findViewById(R.id.rl_ParticipantList).setVisibility(View.VISIBLE);
			}
			else {
				rootView.findViewById(R.id.rl_ParticipantSearchList).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.rl_ParticipantList).setVisibility(View.GONE);
				try {
					resetSearchList();
					searchContacts(s.toString());
				} catch (Exception e) {
					ErrorUtils.showError(activity, "오류가 발생하였습니다", e);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Starts one search page request for srchWord through a new ContactTran, whose inner callback
	 * fills the search list.
	 */
	private void searchContacts(String srchWord) {
		try {
			// Snapshot of the current search list; resetSearchList replaces searchParticipants, so
			// a response for an older search fails the identity check below and is dropped.
			final List<Participant> results = searchParticipants;
			searchTran = new ContactTran(getActivity(), new BizInterface() {

				@Override
				public void msgTrSend(String trCode) {
					//Do Nothing
				}

				@Override
				public void msgTrRecv(String trCode, Object data) {
					if (results != searchParticipants) {
						return;
					}
					// In filtered mode the first page replaces whatever the search list already
					// holds.
					if (searching && searchPagination.getPageText().equals("1")) {
						searchParticipants.clear();
					}

					try {
						TX_b2bccstm33_RES response = new TX_b2bccstm33_RES(getActivity(), data, trCode);
						bindParticipants(response, searchListView, searchAdapter,
								searchParticipants, searchPagination, rootView.findViewById(R.id.ll_SearchEmptyView));
						// Hidden only after a successful bind; msgTrError hides it too.
						rootView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);
					} catch (Exception e) {
						ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
					}
				}

				@Override
				public void msgTrError(String trCode) {
					rootView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);
				}

				@Override
				public void msgTrCancel(String trCode) {

				}
			});

			// Search requests go out with failure display and dialog turned off and in silent
			// mode, leaving the progress bar as the only indicator shown here.
			searchTran.setShowFailure(false);
			rootView.findViewById(R.id.searchProgressBar).setVisibility(View.VISIBLE);

			searchTran.setDialogEnabled(false);
			searchTran.setSilent(true);

			// Filtered mode maps selectType to an inquiry type: ALL sends "Y", DEPT sends "J_DV"
			// and GROUP sends "J_GRP", and any other value sends no request; otherwise the last
			// requestType is reused.
			if (searching) {
				if (selectType.equals(BizConf.ParticipantSelectActivity.ALL)) {
					sendParticipantRequest("b2bccstm33", groupCode, "Y", srchWord, searchTran);
				} else if (selectType.equals(BizConf.ParticipantSelectActivity.DEPT)) {
					sendParticipantRequest("b2bccstm33", groupCode, "J_DV", srchWord, searchTran);
				} else if (selectType.equals(BizConf.ParticipantSelectActivity.GROUP)) {
					sendParticipantRequest("b2bccstm33", groupCode, "J_GRP", srchWord, searchTran);
				}
			} else {
				requestParticipantsWith("b2bccstm33", groupCode, requestType, srchWord, searchTran);
			}
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Consumes the keyboard's search action only to hide the keyboard, since searching already
	 * happens as the text changes.
	 */
	private void initSearchEditor() {
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Puts the main list back to an empty first-page state; the adapter is built now but attached
	 * in bindParticipants.
	 */
	private void resetList() {
		listLoaded = false;
		participants = new ArrayList<Participant>();
		adapter = new ProfileAdapter(getActivity(), participants);
		listView.setAdapter(null);
		pagination = new Pagination();
	}

	/**
	 * Restarts the main list from outside: it clears the list, rewinds the scroll listener and
	 * requests the first "A" page.
	 */
	public void reloadList() {
		resetList();
		scrollListener.reset();
		msgTrSend("b2bccstm33");
	}

	/**
	 * Cancels the in-flight search before swapping in a new list, adapter and pagination; the new
	 * list instance is what invalidates the callbacks of earlier searches.
	 */
	private void resetSearchList() {
		if (searchTran != null) {
			searchTran.cancelRequest(searchTran.getClient(), "b2bccstm33");
		}
		searchScrollListener.reset();
		searchLoaded = false;
		searchParticipants = new ArrayList<Participant>();
		searchAdapter = new ProfileAdapter(getActivity(), searchParticipants);
		searchPagination = new Pagination();
		searchListView.setAdapter(null);
	}

	/**
	 * Tapping a row flips its selection and mirrors the change in the activity; setParticipants
	 * then redraws the rows.
	 */
	private void setListClickListener() {
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				try {
					Participant p = participants.get(position);
					p.setSelected(!p.isSelected());
					if (p.isSelected()) {
						((ParticipantSelectActivity) getActivity()).addParticipant(participants.get(position), true);
					} else {
						((ParticipantSelectActivity) getActivity()).removeParticipant(participants.get(position));
					}
					adapter.setParticipants(participants);
				} catch (Exception e) {
					ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
				}
			}
		});
	}

	/**
	 * Same toggle as the main list, applied to search results.
	 */
	private void setSearchListClickListener() {
		searchListView.setOnScrollListener(searchScrollListener);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				try {
					Participant p = searchParticipants.get(position);
					p.setSelected(!p.isSelected());
					if (p.isSelected()) {
						((ParticipantSelectActivity) getActivity()).addParticipant(searchParticipants.get(position), true);
					} else {
						((ParticipantSelectActivity) getActivity()).removeParticipant(searchParticipants.get(position));
					}
					searchAdapter.setParticipants(searchParticipants);
				} catch (Exception e) {
					ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
				}
			}
		});
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		}
	}

	/**
	 * Called by scrollListener with the next page number and fetches only while pagination reports
	 * more pages; in filtered mode the type follows selectType as in searchContacts, and otherwise
	 * msgTrSend requests an "A" page.
	 */
	@Override
	public void onNextPage(int page) {
		if (pagination.isReachedEnd()) {
			pagination.setPage(page);
			if (searching) {
				if (selectType.equals(BizConf.ParticipantSelectActivity.ALL)) {
					requestParticipants("b2bccstm33", groupCode, "Y");
				} else if (selectType.equals(BizConf.ParticipantSelectActivity.DEPT)) {
					requestParticipants("b2bccstm33", groupCode, "J_DV");
				} else if (selectType.equals(BizConf.ParticipantSelectActivity.GROUP)) {
					requestParticipants("b2bccstm33", groupCode, "J_GRP");
				}
			} else {
				msgTrSend("b2bccstm33");
			}
		}
	}

	/**
	 * Deselects p in both lists, matching with indexOf and so with Participant.equals; a list that
	 * does not contain p is left as it is.
	 */
	public void clearSelection(Participant p) {
		adapter.notifyDataSetChanged();
		try {
			int index = participants.indexOf(p);
			if (index >= 0) {
				Participant pt = participants.get(index);
				pt.setSelected(false);
				adapter.setParticipants(participants);
			}
			int sIndex = searchParticipants.indexOf(p);
			if (sIndex >= 0) {
				Participant pt = searchParticipants.get(sIndex);
				pt.setSelected(false);
				searchAdapter.setParticipants(searchParticipants);
			}
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Switches to filtered mode: both paginations restart, the main list is emptied in place so
	 * its adapter keeps the same list, and the first page of type is requested.
	 */
	public void refreshParticipants(String trCode, String groupCode,
			String type, String selectType) {
		searching = true;
		pagination = new Pagination();
		searchPagination = new Pagination();
		scrollListener.reset();
		participants.clear();
		this.selectType = selectType;
		requestParticipants(trCode, groupCode, type);
	}

	/**
	 * Builds a b2bccstm33 request for the main list from the stored portal, channel and user
	 * settings and the main pagination, then sends it through listTran; other codes are ignored.
	 */
	private void requestParticipants(String trCode, String groupCode, String type) {
		try {
			if (trCode.equals("b2bccstm33")) {
				TX_b2bccstm33_REQ req = new TX_b2bccstm33_REQ(getActivity(), trCode);
				req.setPtlId(BizPref.Config.getPtlId(getActivity()));
				req.setChnlId(BizPref.Config.getChannelId(getActivity()));
				req.setUseInttId(BizPref.Config.getUseInttId(getActivity()));
				req.setUserId(BizConf.getUserId(getActivity()));
				req.setSearchType("J;Y;M");
				// A null group code sends no group and keeps the stored one.
				if (groupCode != null) {
					req.setGrpCd(groupCode);
					this.groupCode = groupCode;
				}

				req.setInqyDsnc(type);
				// Recorded before sending, so that bindParticipants and later searches see the
				// type of this request.
				requestType = type;
				req.setUserInfoYn("N");
				req.setPageNo(pagination.getPageText());
				req.setPagePerCnt(pagination.getPageSizeParam());
				listTran.requestData(trCode, req.getSendMessage(), true);
			}
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Appends device contacts whose numbers are not already in participants; the keyword is the
	 * search bar text for either list, so while text is entered the main list gets only matching
	 * contacts.
	 */
	private void loadPhoneContacts(List participants, ProfileAdapter adapter, boolean search) {
		LoadPhoneContact contact = new LoadPhoneContact();
		contact.setExcludeList(participants);

		participants.addAll(contact.loadContacts(getContext(), searchBar.getText().toString()));
		adapter.setParticipants(participants);
		PrintLog.printSingleLog("tracelog", "LoadPhoneContact Completed" + (search?" Search.....":"....."));
	}

	public void requestParticipantsWith(String trCode, String groupCode, String type, String srchWord, ContactTran transporter) {
		sendParticipantRequest(trCode, groupCode, type, srchWord, transporter);
	}

	/**
	 * Works like requestParticipants, but adds the search word, pages with searchPagination and
	 * sends through the given transporter.
	 */
	private void sendParticipantRequest(String trCode, String groupCode, String type, String srchWord, ContactTran transporter) {
		try {
			if (trCode.equals("b2bccstm33")) {
				TX_b2bccstm33_REQ req = new TX_b2bccstm33_REQ(getActivity(), trCode);
				req.setPtlId(BizPref.Config.getPtlId(getActivity()));
				req.setChnlId(BizPref.Config.getChannelId(getActivity()));
				req.setUseInttId(BizPref.Config.getUseInttId(getActivity()));
				req.setUserId(BizConf.getUserId(getActivity()));
				req.setSearchType("J;Y;M");
				if (groupCode != null) {
					req.setGrpCd(groupCode);
					this.groupCode = groupCode;
				}
				if (srchWord != null) {
					req.setSrchWord(srchWord);
				}

				req.setInqyDsnc(type);
				requestType = type;
				req.setUserInfoYn("N");
				req.setPageNo(searchPagination.getPageText());
				req.setPagePerCnt(searchPagination.getPageSizeParam());
				transporter.requestData(trCode, req.getSendMessage(), true);
			}
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}

	/**
	 * The search adapter is refreshed only while the search bar has text.
	 */
	public void notifyAdapters() {
		adapter.notifyDataSetChanged();
		if (!searchBar.getText().toString().equals("")) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Search counterpart of onNextPage; it reruns the current search text at the new page.
	 */
	@Override
	public void onNextPageSearch(int page) {
		if (searchPagination.isReachedEnd()) {
			searchPagination.setPage(page);
			searchContacts(searchBar.getText().toString());
		}
	}

	/**
	 * Leaves filtered mode, restarting main paging if that mode was on, and requests an "A" page
	 * with no group code; the fragment also calls it directly.
	 */
	@Override
	public void msgTrSend(String trCode) {
		if (searching){
			searching = false;
			pagination = new Pagination();
		}
		requestParticipants(trCode, null, "A");
	}

	/**
	 * Handles main-list responses; after binding, a non-empty search bar triggers another search
	 * page, so the search list follows the main-list load.
	 */
	@Override
	public void msgTrRecv(String trCode, Object data) {
		try {
			if (trCode.equals("b2bccstm33")) {
				TX_b2bccstm33_RES response = new TX_b2bccstm33_RES(getActivity(), data, trCode);
				bindParticipants(response, listView, adapter,
						participants, pagination, rootView.findViewById(R.id.ll_EmptyView));

				//Refresh the work done by search request
				if (!searchBar.getText().toString().equals(""))
					searchContacts(searchBar.getText().toString());
			}
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}

	@Override
	public void msgTrError(String trCode) {
	}

	@Override
	public void msgTrCancel(String trCode) {

	}

	/**
	 * Appends every record of response to parts, then attaches or refreshes adapter and updates
	 * paging: the page count decides reachedEnd, the matching scroll listener gets the same flag,
	 * and page advances.
	 */
	private void bindParticipants(TX_b2bccstm33_RES response,
								  ListView list,
								  ProfileAdapter adapter,
								  List<Participant> parts,
								  Pagination page, View emptyView) {
		try {
			TX_b2bccstm33_RES_REC rec = response.getRec();
			rec.moveFirst();
			while (!rec.isEOR()) {
				Participant p = new Participant();
				// The mobile number feeds both the display field and the raw phone number, and
				// loadPhoneContacts matches on the raw one.
				p.setDisplayPhone(rec.getClphNo());
				p.setCompanyId(rec.getBsnnNo());
				p.setUserId(rec.getUserId());
				p.setUserType(rec.getInqyDsnc());
				p.setDeptName(rec.getDvsnNm());
				p.setName(rec.getFlnm());
				p.setPhoneNumber(rec.getClphNo());
				p.setProfileImageUrl(rec.getPrflPhtg());
				p.setCompanyName(rec.getBsnnNm());
				p.setEmail(rec.getEml());
				p.setPosition(rec.getJbclNm());
				p.setGroupName(rec.getGrpNm());
				p.setStatus(rec.getStts());
				p.setSelected(false);
				parts.add(p);
				rec.moveNext();
			}

			// On the first page of a fresh list, this attaches the adapter that resetList or
			// resetSearchList left detached.
			if (list.getAdapter() == null) {
				list.setAdapter(adapter);
			} else {
				adapter.setParticipants(parts);
			}
			list.setEmptyView(emptyView);
			//Set the total count
			scrollListener.setTotalCount(response.getRec().getLength());

			// Example: with a total page count of "3", pages 1 and 2 set reachedEnd true so
			// scrolling fetches more, and page 3 sets it false, which stops paging. A non-numeric
			// count throws, which skips nextPage and the refresh below.
			if (Integer.parseInt(response.getTotlPageNcnt()) <= page.getPage()) {
				page.setReachedEnd(false);
				// Main paging is told from search paging by comparison with the pagination field;
				// the search listener also receives this page's record count.
				if (page.equals(pagination)) {
					scrollListener.setReachedEnd(false);
				} else {
					searchScrollListener.setTotalCount(response.getRec().getLength());
					searchScrollListener.setReachedEnd(false);
				}
				// Phone contacts are appended only for "A" requests, and only when the total page
				// count equals the record count just stored in scrollListener.
				if (Integer.parseInt(response.getTotlPageNcnt()) == (scrollListener.getTotalCount()) && requestType.equalsIgnoreCase("A")) {
					loadPhoneContacts(parts, adapter, (list.getId() == R.id.lv_participantSearch));
				}
			} else {
				page.setReachedEnd(true);
				if (page.equals(pagination)) {
					scrollListener.setReachedEnd(true);
				} else {
					searchScrollListener.setTotalCount(response.getRec().getLength());
					searchScrollListener.setReachedEnd(true);
				}
			}
			// Advances after every successful bind, so the next request asks for the following
			// page.
			page.nextPage();

			notifyAdapters();
		} catch (Exception e) {
			ErrorUtils.showError(getActivity(), "오류가 발생하였습니다", e);
		}
	}

}
