/*
 * Searches schedules by keyword and shows the results in an expandable list grouped by start date,
 * loading more pages as the list is scrolled to its end. Typing keeps the shared keyword field
 * current. Pressing Enter with at least two characters calls resetList and then search, which
 * sends the CALENDAR_SRCH_R001 request through ScheduleTran. The reply arrives in msgTrRecv, which
 * appends records to allItems, rebuilds searchItems from dateKeys and updates the Pagination state
 * that the scroll listener checks before asking for the next page. Tapping a child opens its
 * detail screen, and an OK result from it reruns the search on an emptied list.
 */
package com.selrora.schedule.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.adapter.SearchAdapterExpandable;
import com.selrora.schedule.comm.list.WrapperExpandableListAdapter;
import com.selrora.schedule.comm.ui.BaseActivity;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.comm.util.Pagination;
import com.selrora.schedule.detail.MyScheduleDetail;
import com.selrora.schedule.tran.ScheduleTran;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SRCH_R001_REQ;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SRCH_R001_RES;
import com.selrora.schedule.tx.biz.TX_CALENDAR_SRCH_R001_RES_REC;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener, BizInterface {
	private TextView backButton, closeButton;
	private EditText searchEdit;
	private LinearLayout noDataLayout;
	private RelativeLayout searchLayout;
	private ExpandableListView expandableList;
	public SearchAdapterExpandable adapter;
	public ArrayList<SearchItem> searchItems;
	/**
	 * Distinct start dates in the order they first arrive. Each one becomes a group, and the list
	 * keeps growing across pages until resetList.
	 */
	public ArrayList<String> dateKeys = null;
	/**
	 * Every record received since the last resetList, across all pages. Groups are rebuilt from it
	 * on each reply.
	 */
	private ArrayList<Items> allItems = null;
	/**
	 * Set by the child click handler just before the detail screen opens.
	 */
	public int groupPosition, childPosition;
	public String keyword;
	/**
	 * Turns the server's total count into a page count. It matches the limit of 10 that search
	 * sends.
	 */
	int pageSize = 10;
	public Pagination pagination = new Pagination();

	/**
	 * Replaces all result state with empty lists, a new Pagination and a new adapter wrapped for
	 * the list, so results for an earlier keyword never mix into a new search. It uses
	 * expandableList, so it can only run after initViews.
	 */
	private void resetList() {
		searchItems = new ArrayList<SearchItem>();
		dateKeys = new ArrayList<String>();
		allItems = new ArrayList<Items>();
		pagination = new Pagination(String.valueOf(pageSize));
		adapter = new SearchAdapterExpandable(SearchActivity.this,
				searchItems);
		WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
		expandableList.setAdapter(wrapperAdapter);
	}

	public void initViews() {
		backButton = (TextView) findViewById(R.id.btn_backSearch);
		closeButton = (TextView) findViewById(R.id.btn_closeSearch);
		searchEdit = (EditText) findViewById(R.id.text_search);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_noData);
		searchLayout = (RelativeLayout)findViewById(R.id.rl_search);
		expandableList = (ExpandableListView) findViewById(R.id.expandable_search);
		
		// Keeps keyword in step with the typed text. The separate textWatcher added below handles
		// the close button.
		setupKeywordWatcher(searchEdit);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		setupFocusListener(searchEdit);
		
		//엔터 이벤트
		searchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one Enter press starts one search, and returning
				// true consumes the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// With no keyword nothing is searched, and a one-character keyword shows
						// an alert instead. Two or more characters start a new search on an
						// emptied list. The keyboard is hidden in each of these cases.
						if (TextUtils.isEmpty(keyword) || keyword == null) {

						} else {
							if (keyword.length() >= 2) {
								resetList();
								search(keyword);
							} else {
								DlgAlert.Alert(SearchActivity.this,
										"검색어를 두 자리 이상 입력해 주세요.");
							}
						}
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Shows the close button only while the field has focus and holds text, and hides it when
	 * focus leaves.
	 */
	public void setupFocusListener(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == true && !editText.getText().toString().equals("")) {
					closeButton.setVisibility(View.VISIBLE);
				}else {
					closeButton.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Consuming every group click keeps groups from collapsing, since msgTrRecv expands all of
	 * them after each reply.
	 */
	public void disableGroupClick(ExpandableListView expList) {
		expList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	/**
	 * Sends one page request with the keyword, a limit of 10 and an offset from the pagination
	 * state. The reply comes back to msgTrRecv, and errors while building the request are only
	 * printed.
	 */
	public void search(String keyword) {
		try {
			ScheduleTran tran = new ScheduleTran(this, this);
			TX_CALENDAR_SRCH_R001_REQ req = new TX_CALENDAR_SRCH_R001_REQ(this,
					"CALENDAR_SRCH_R001");
			req.setSrchKwr(keyword);
			req.setLimt("10");
			req.setOfst(pagination.getPageText());
			tran.sendRequest("CALENDAR_SRCH_R001", req.getSendMessage(), true, true, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the next page when the last row becomes visible. The first scroll event installs a
	 * second listener with the same checks and then runs those checks itself, so later events go
	 * through the inner listener.
	 */
	public void setupScrollPaging() {

		expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				try {
					expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if (view.getId() == expandableList.getId()) {
								if (searchItems.size() != 0) {
									// Here the last visible row is the list's last row. A request
									// already in flight, or a keyword under two characters, stops
									// here. Otherwise isReachedEnd() being true means msgTrRecv
									// found more pages, so the loading flag is set before sending
									// to keep further scroll events from sending again.
									if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
										if (pagination.isLoadingMore()) {
											return;
										}
										if (keyword.length() < 2) {
											return;
										} else {
											if (pagination.isReachedEnd()) {
												pagination.setLoadingMore(true);
												search(keyword);
											} else {
											}

										}
									}
								}
							}

						}
					});
					// Same end-of-list check for the event that installed the inner listener.
					if (searchItems.size() != 0) {
						if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
							if (pagination.isLoadingMore()) {
								return;
							}
							if (keyword.length() < 2) {
								return;
							} else {
								if (pagination.isReachedEnd()) {
									pagination.setLoadingMore(true);
									search(keyword);
								} else {
								}

							}
						}
					}
				} catch (Exception e) {
					ErrorUtils.showError(SearchActivity.this, "오류가 발생하였습니다", e);
				}

			}
		});
	}

	/**
	 * Copies the trimmed text into keyword on every change, so Enter, scroll paging and the detail
	 * result all use the latest typed text.
	 */
	public void setupKeywordWatcher(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (!TextUtils.isEmpty(s)
							|| s.toString() != null
							|| s.toString().length() != 0) {

						keyword = s.toString().trim();
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void setupChildClick(ExpandableListView expList) {
		expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions are kept on the activity, and the item's schedule
				// serial number is passed as schd_srno. Request code 1001 is what onActivityResult
				// checks.
				Intent intent = new Intent(SearchActivity.this,
						MyScheduleDetail.class);
				Items child = adapter.getChildItem(groupPosition, childPosition);
				SearchActivity.this.groupPosition = groupPosition;
				SearchActivity.this.childPosition = childPosition;
				intent.putExtra("schd_srno", child.getSchdSrno());
				SearchActivity.this.startActivityForResult(intent, 1001);
				return false;
			}
		});
	}

	@Override
	public void msgTrCancel(String trcode) {

	}

	@Override
	public void msgTrError(String trcode) {

	}

	@Override
	public void msgTrRecv(String trcode, Object object) {
		try {
			if ("CALENDAR_SRCH_R001".equals(trcode)) {
				TX_CALENDAR_SRCH_R001_RES res = new TX_CALENDAR_SRCH_R001_RES(
						this, object, trcode);
				res.getCount();
				TX_CALENDAR_SRCH_R001_RES_REC rec = res.getScheduleRecord();

				ArrayList<Items> items = new ArrayList<Items>();

				for (int i = 0; i < rec.getLength(); i++) {
					// The first pass adds each start date not seen before, keeping arrival order.
					// moveFirst then rewinds the record cursor so the second pass can copy every
					// field into an Items appended to allItems.
					if (!dateKeys.contains(rec.getStartDate())) {
						dateKeys.add(rec.getStartDate());
					}
					rec.moveNext();
				}
				rec.moveFirst();

				for (int i = 0; i < rec.getLength(); i++) {
					Items item = new Items();
					item.setPtlId(rec.getPtlId());
					item.setChnlId(rec.getChnlId());
					item.setUseInttId(rec.getUseInttId());
					item.setUserId(rec.getUserId());
					item.setSchdSrno(rec.getSchdSrno());
					item.setTitle(rec.getTitle());
					item.setContent(rec.getContent());
					item.setPlace(rec.getPlace());
					item.setSharedCount(rec.getSharedCount());
					item.setUserIdntSrno(rec.getUserIdntSrno());
					item.setStartDate(rec.getStartDate());
					item.setStartTime(rec.getStartTime());
					item.setEndDate(rec.getEndDate());
					item.setEndTime(rec.getEndTime());
					item.setNotifyTime(rec.getNotifyTime());
					item.setNotifyUseYn(rec.getNotifyUseYn());
					item.setSchdDsnc(rec.getSchdDsnc());
					item.setRegistrantName(rec.getRegistrantName());
					item.setRegistrantCorpName(rec.getRegistrantCorpName());
					item.setRegistrantDivisionName(rec.getRegistrantDivisionName());
					item.setRegistrationDate(rec.getRegistrationDate());
					item.setEditorId(rec.getEditorId());
					item.setEditTime(rec.getEditTime());
					item.setReceiveStatus(rec.getReceiveStatus());
					item.setEditorAuthYn(rec.getEditorAuthYn());
					item.setRgtk(rec.getRgtk());
					item.setSpecDayYn(rec.getSpecDayYn());
					item.setOppbYn(rec.getOppbYn());
					item.setJnowInfm(rec.getJnowInfm());
					item.setItrtSrno(rec.getItrtSrno());
					item.setGoogleCpldYn(rec.getGoogleCpldYn());
					item.setClsfSrno(rec.getClsfSrno());
					allItems.add(item);
					rec.moveNext();
				}
				//더이상 다음 페이지가 없는 경우 로딩중단
				double iCnt = Double.parseDouble(res.getCount());
				int iPages = (int) Math.ceil(iCnt / pageSize);
				if (iPages > pagination.getPage()) {
					pagination.nextPage();
					pagination.setReachedEnd(true);
				} else {
					pagination.setReachedEnd(false);
				}
				pagination.setLoadingMore(false);

				// searchItems is rebuilt in full from dateKeys and allItems on every reply, so
				// groups from earlier pages stay in the list.
				searchItems.clear();
				String beforeYear = "";
				for (int i = 0; i < dateKeys.size(); i++) {
					items = new ArrayList<Items>();
					SearchItem searchItem = new SearchItem();

					
					// Each group collects every item whose start date equals its key, scanning all
					// items for each key.
					for (int j = 0; j < allItems.size(); j++) {
						if(dateKeys.get(i).equals(allItems.get(j).getStartDate())) {
							items.add(allItems.get(j));
						}
					}

					// The label is the formatted month and day plus the weekday. The year is the
					// key's first four characters.
					searchItem.setDateLabel(Convert.ComDate
							.formatKormmDD(dateKeys.get(i))
							+ " ("
							+ Convert.ComDate.dayOfWeek(dateKeys.get(i))
							+ ")");
					searchItem.setYear(dateKeys.get(i).substring(0, 4));
					searchItem.setItems(items);
					searchItems.add(searchItem);
					
					
					
					// Only the first group in each run of equal years keeps its year. Groups in
					// years Y, Y, Y, Z get Y, empty, empty, Z, so a year heading shows once per
					// year.
					if (i == 0) {
						beforeYear = searchItem.getYear();
					} else {
						if (searchItem.getYear().equals(beforeYear)) {
							searchItem.setYear("");
						} else {
							beforeYear = searchItem.getYear();
						}
					}
				}


				// An empty result shows the no-data view, otherwise the results area. All groups
				// are then expanded, and disableGroupClick keeps them open.
				if (searchItems.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
				}
				for(int i = 0; i < adapter.getGroupCount(); i++) {
					expandableList.expandGroup(i);
				}
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void msgTrSend(String trcode) {
		try {
			if ("CALENDAR_SRCH_R001".equals(trcode)) {
				search(keyword);
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Shows the close button whenever the field has text and hides it when empty, regardless of
	 * focus.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.toString().equals("")) {
				closeButton.setVisibility(View.GONE);
			}else {
				closeButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the detail screen opened by the child click refreshes. The
		// list is emptied with a new Pagination and, for a keyword of two or more characters,
		// searched again.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			resetList();
			if (keyword.length() < 2) {
				return;
			} else {
				search(keyword);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing the field also runs both watchers, which hide the close button and set keyword
		// to empty.
		switch (v.getId()) {
		case R.id.btn_backSearch:
			onBackPressed();
			break;
		case R.id.btn_closeSearch:
			searchEdit.setText("");
			break;
		}
	}

	/**
	 * initViews must come before resetList, which uses the list view. resetList must come before
	 * setupScrollPaging and the no-data check, which read searchItems, and the screen starts on
	 * the no-data view because that list is empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(getResources().getColor(R.color.color_0c000000));
		overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);
		setContentView(R.layout.activity_search);
		initViews();
		resetList();
		setupScrollPaging();
		adapter.notifyDataSetChanged();
		if (searchItems.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		disableGroupClick(expandableList);
		setupChildClick(expandableList);
	}
}
