/*
 * Lets the user pick schedule participants, showing the chosen ones as removable chips in a
 * horizontal strip above a contact list fragment and returning them to the caller. onCreate sets
 * up the title bar and waits for the contacts permission. initParticipants then restores chips
 * passed in by the caller and, when an edit list is supplied, resolves it entry by entry through
 * the msgTrSend/msgTrRecv loop before showing the list. The static selectedParticipants and
 * resultCount outlive a single instance, so they carry state between openings of this screen.
 * Chips added or removed here are kept in step with the list fragments and drawer tabs, and the OK
 * button packs currentParticipants into the result.
 */
package com.selrora.schedule.participant;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.conf.biz.BizConf;
import com.selrora.schedule.comm.per.PermissionUtils;
import com.selrora.schedule.comm.per.listener.OnPermissionListener;
import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.comm.ui.BizTitleBar;
import com.selrora.schedule.comm.ui.CommProgressDialog;
import com.selrora.schedule.comm.util.CircleTransform;
import com.selrora.schedule.comm.util.ContactUtils;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.create.EditSchedule;
import com.selrora.schedule.participant.items.Participant;
import com.selrora.schedule.participant.navigation.MenuNavigationDrawer;
import com.selrora.schedule.participant.navigation.manager.ResManager;
import com.selrora.schedule.participant.navigation.tab.contact.ContactFragment;
import com.selrora.schedule.participant.navigation.tab.department.DepartmentFragment;
import com.selrora.schedule.participant.navigation.tab.employee.EmployeeFragment;
import com.selrora.schedule.tran.ContactTran;
import com.selrora.schedule.tx.biz.TX_B2BCCSTM19_REQ;
import com.selrora.schedule.tx.biz.TX_B2BCCSTM19_RES;
import com.bumptech.glide.Glide;
import com.webcash.sws.comm.tran.BizInterface;
import com.webcash.sws.comm.ui.DlgAlert;

import java.util.ArrayList;
import java.util.List;

public class ParticipantSelectActivity extends MenuNavigationDrawer implements OnPermissionListener, BizInterface
{


	/**
	 * Shared across instances: initParticipants resets it to 1 when no prior selection is passed,
	 * and the OK button increments it. The edit list is resolved over the network only while it is
	 * 1 or less; for example, after one confirmed pick it is 2, and a reopening that passes the
	 * previous selection skips straight to the contact list.
	 */
	public static int resultCount = 1;

	private LinearLayout selectListLayout;
	/**
	 * Chips currently in the strip, in the order they were added; addParticipant keeps out
	 * duplicates, and the list is returned to the caller on OK.
	 */
	private ArrayList<Participant> currentParticipants;
	/**
	 * Starts empty in onCreate and is replaced by the edit extra; sentIndex walks it in order, and
	 * it is returned unchanged under selectedListKey2.
	 */
	private ArrayList<ParticipantParam> paramList;
	/**
	 * Participants resolved from the edit list; removeParticipant refuses to take these out.
	 * Static, so it survives between instances until initParticipants clears it.
	 */
	protected static ArrayList<Participant> selectedParticipants;
	private ContactTran contactTran;
	private boolean multiSelect;
	/**
	 * Index of the next paramList entry to resolve; advanced only after that entry's chip has been
	 * added.
	 */
	private int sentIndex = 0;
	CommProgressDialog progressDialog;

	/**
	 * Created lazily so static callers never get null.
	 */
	public static ArrayList<Participant> getSelectedParticipants() {
		if (selectedParticipants == null)
			selectedParticipants = new ArrayList<Participant>();
		return selectedParticipants;
	}

	private void initParticipants() {
		// A caller-supplied selection turns on multi-select and is shown as already-checked chips
		// without animation.
		if (getIntent().hasExtra(CreateSchedule.selectedListKey)) {
			ArrayList<Participant> tempSelectedList = getIntent().getParcelableArrayListExtra(CreateSchedule.selectedListKey);
			setMultiSelect(true);
			for (Participant listItem : tempSelectedList) {
				listItem.setChecked(true);
				addParticipant(listItem, false);
			}
		} else {
			// 고른 사람 없이 열리면 새 일정(또는 새 수정)이다: 기존 공유자를 다시 찾는다
			resultCount = 1;
			getSelectedParticipants().clear();
		}

		if (getIntent().hasExtra(EditSchedule.participantExtraKey)) {
			this.paramList = getIntent().getParcelableArrayListExtra(EditSchedule.participantExtraKey);
			setMultiSelect(true);
			progressDialog.show();
			// Resolves the edit list only on the first pass; the progress dialog shown above is
			// dismissed by msgTrSend when the loop ends, or right here when the loop is skipped.
			if (resultCount <= 1) {
				msgTrSend("b2bccstm19");
			} else {
				showContactList();
				progressDialog.dismiss();
			}
		} else {
			showContactList();
		}
	}

	@Override
	public void onPermissionResult(int requestCode) {
		// Called back after checkPermissions; runs the same setup that onCreate runs when the
		// permission is already held.
		initParticipants();
	}

	private void showContactList() {
		// 연락처 목록을 보여준다.
		if (BizPref.Config.getUserStatus(this) == BizPref.Config.TUserStatus.CELLPHONE) {
			Fragment fragment = new ContactMyPhoneListFragment();
			fragment.setArguments(getIntent().getExtras());
			showFragment(fragment, "contact_myphone_list_fragment");
			// Only the phone-contact mode disables the drawer; the user list path leaves it
			// available.
			disableDrawer();
		} else {
			Fragment fragment = new ContactUserListFragment();
			fragment.setArguments(getIntent().getExtras());
			showFragment(fragment, "contact_user_list_fragment");
		}
	}


	private void handleBack() {
		// Back first closes an open drawer; otherwise the screen finishes without setting a
		// result.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			closeDrawer();
		} else {
			finish();
		}
	}

	/**
	 * 선택 목록을 오른쪽 끝까지 스크롤한다.
	 */
	private void scrollToEnd() {
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		if (scrollView != null) {
			// Posted so the scroll runs after the just-added chip has been laid out; scrolling at
			// once would stop short of it.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_RIGHT);
				}
			});
		}
	}


	public class DeleteClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The participant comes from the delete icon's tag, set in addParticipant.
			deleteParticipant((Participant) v.getTag());
		}

	}


	public List<Participant> getParticipantsByKey(String key) {
		List<Participant> list = new ArrayList<Participant>();
		// Reads the chips' tags rather than currentParticipants; chips with a null type never
		// match.
		for (int i = 0; i < selectListLayout.getChildCount(); i++) {
			Participant p = (Participant) selectListLayout.getChildAt(i).getTag();
			if (p.getType() != null && p.getType().equalsIgnoreCase(key)) {
				list.add(p);
			}
		}
		return list;
	}

	public void showFragment(Fragment fragment, String popBackStackName) {
		FragmentTransaction f = getSupportFragmentManager().beginTransaction();
		// Replaces the container's fragment without adding to the back stack; the name serves as
		// the tag that the refresh and delete methods look up.
		f.replace(R.id.fl_ContactList_Container, fragment, popBackStackName);
		f.commit();
	}

	public void removeParticipant(final Participant p) {
		try {
			for (int i = 0; i < selectListLayout.getChildCount(); i++) {
				final Participant selectedParticipant = (Participant) selectListLayout.getChildAt(i).getTag();
				if (selectedParticipant.equals(p)) {
					// Participants loaded from the edit list cannot be removed: the alert is shown
					// and the strip is left as it is.
					if (getSelectedParticipants().contains(p)) {
						DlgAlert.Alert(ParticipantSelectActivity.this, getString(R.string.msgCannotRemove));
						return;
					}
					final View childView = selectListLayout.getChildAt(i);
					// Dropped from the list right away, before the animation, so the size checked
					// when the chip is finally removed is already current.
					currentParticipants.remove(p);
					// Only entries with a group id are unchecked in a cached tab list, chosen by
					// type: contact, my-phone, or else department.
					if (!TextUtils.isEmpty(selectedParticipant.getGroupId())) {
						if (selectedParticipant.getType().equalsIgnoreCase(BizConf.ParticipantSelectActivity.TYPE_CONTACT)) {
							if (getContactList().contains(selectedParticipant)) {

								int index = getContactList().indexOf(selectedParticipant);
								Participant participant = getContactList().get(index);
								participant.setChecked(false);
							}
						} else if (selectedParticipant.getType().equalsIgnoreCase(BizConf.ParticipantSelectActivity.TYPE_MY_PHONE)) {
							if (getMyPhoneList().contains(selectedParticipant)) {
								int index = getMyPhoneList().indexOf(selectedParticipant);
								Participant participant = getMyPhoneList().get(index);
								participant.setChecked(false);
							}
						} else {
							if (getDepartmentList().contains(selectedParticipant)) {
								int index = getDepartmentList().indexOf(selectedParticipant);
								Participant participant = getDepartmentList().get(index);
								participant.setChecked(false);
							}
						}
					}
					// The chip stays in the strip until the slide-up animation ends; its delete
					// icon is made unclickable when the animation starts, so a second tap cannot
					// begin another removal.
					Animation animation = AnimationUtils.loadAnimation(ParticipantSelectActivity.this, R.anim.slide_up_hide);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							((ImageView) childView.findViewById(R.id.iv_del)).setClickable(false);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							try {
								// The view removal is deferred to a later message instead of
								// changing the layout inside the animation callback.
								selectListLayout.post(new Runnable() {

									@Override
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												selectListLayout.removeView(childView);
												// Hides the whole strip once the last chip is gone;
												// addParticipant shows it again.
												if (currentParticipants.size() == 0) {
													findViewById(R.id.ll_currentParticipant).setVisibility(View.GONE);
												}
												// Group removals rebuild the current tab so its
												// checkmarks reflect the change.
												if (!TextUtils.isEmpty(selectedParticipant.getGroupId())) {
													selectTab(currentTab);
												}
											}
										});
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					childView.startAnimation(animation);
					// Stops after the first matching chip, since addParticipant keeps at most one
					// chip per participant.
					return;
				}
			}
		} catch (Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	public void addParticipant(final Participant p, boolean isAnimationUse) {
		try {
			// The strip is shown even when p is already present and nothing is added.
			if (findViewById(R.id.ll_currentParticipant).getVisibility() != View.VISIBLE) {
				findViewById(R.id.ll_currentParticipant).setVisibility(View.VISIBLE);
			}
			// A participant already in currentParticipants gets no second chip.
			if (!currentParticipants.contains(p)) {
				currentParticipants.add(p);
				View childView = LayoutInflater.from(this).inflate(R.layout.participant_recnt_select_item, null);
				ImageView selectProfileImage = (ImageView) childView.findViewById(R.id.iv_selectProfile);
				ProgressBar progressWheel = (ProgressBar) childView.findViewById(R.id.my_progressbar);
				ImageView delImage = (ImageView) childView.findViewById(R.id.iv_del);
				TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
				tv_name.setText(p.getName());
				// An image URL wins; otherwise the icon shows a group when a group id is set, and
				// a person when it is not.
				if (!TextUtils.isEmpty(p.getImageUrl())) {
					Glide.with(this).load(p.getImageUrl())
							.transform(new CircleTransform(this))
							.placeholder(R.drawable.person_icon)
							.dontAnimate()
							.error(R.drawable.person_icon)
							.into(selectProfileImage);
				} else {
					if (!TextUtils.isEmpty(p.getGroupId())) {
						selectProfileImage.setImageBitmap(null);
						selectProfileImage.setImageResource(R.drawable.group_icon);
					} else {
						selectProfileImage.setImageBitmap(null);
						selectProfileImage.setImageResource(R.drawable.person_icon);
					}
				}
				// Both the icon and the chip carry the participant: DeleteClick reads the icon's
				// tag, while removeParticipant and getParticipantsByKey read the chip's.
				delImage.setTag(p);
				childView.setTag(p);
				delImage.setOnClickListener(new DeleteClick());
				selectListLayout.addView(childView);
				if (isAnimationUse) {
					Animation animation = AnimationUtils.loadAnimation(ParticipantSelectActivity.this, R.anim.slide_down_show);
					childView.startAnimation(animation);
				}
				scrollToEnd();
			}
		} catch (final Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}
	}

	/**
	 * Forwards only when the user list fragment is on screen; otherwise the call does nothing.
	 */
	public void refreshUserList(String trCode, String groupCode, String type, String selectType) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("contact_user_list_fragment");
		if (fragment != null && fragment.isVisible()) {
			((ContactUserListFragment) fragment).refreshParticipants(trCode, groupCode, type, selectType);
		}
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void refreshTab() {
		resetTabState();
		selectTab(currentTab);
	}

	public void deleteParticipant(Participant p) {
		// Removes the chip first, then clears p in whichever of the three list fragments is
		// visible.
		removeParticipant(p);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("contact_user_list_fragment");
		if (fragment != null && fragment.isVisible()) {
			((ContactUserListFragment) fragment).clearSelection(p);
		}
		fragment = getSupportFragmentManager().findFragmentByTag("contact_group_list_fragment");
		if (fragment != null && fragment.isVisible()) {
			((ContactGroupListFragment) fragment).deselectParticipant(p);
		}

		fragment = getSupportFragmentManager().findFragmentByTag("contact_myphone_list_fragment");
		if (fragment != null && fragment.isVisible()) {
			((ContactMyPhoneListFragment) fragment).deselectParticipant(p);
		}
	}

	public ArrayList<Participant> getCurrentParticipants() {
		return currentParticipants;
	}

	public void selectTab(int tabIndex) {
		switch (tabIndex) {
			case 0:
				// Moving to a different tab turns multi-select off, while reselecting the current
				// tab keeps it and only rebuilds the fragment; indexes other than 0 to 2 do
				// nothing.
				if (currentTab != 0) {
					setMultiSelect(false);
				}
				currentTab = 0;
				mainFrameFragment.changeFragment(this, new ContactFragment(), true);
				break;
			case 1:
				if (currentTab != 1) {
					setMultiSelect(false);
				}
				currentTab = 1;
				mainFrameFragment.changeFragment(this, new DepartmentFragment(), true);
				break;
			case 2:
				if (currentTab != 2) {
					setMultiSelect(false);
				}
				currentTab = 2;
				mainFrameFragment.changeFragment(this, new EmployeeFragment(), true);
				break;
		}
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void reloadUserList() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("contact_user_list_fragment");
		if (fragment != null && fragment.isVisible()) {
			((ContactUserListFragment) fragment).reloadList();
		}
	}

	@Override
	public void msgTrCancel(String trNumber) {
	}

	@Override
	public void msgTrError(String trNumber) {
	}

	@Override
	public void msgTrRecv(String trNumber, Object trObject) {
		// Called when a b2bccstm19 reply arrives; the reply becomes a participant with blank
		// phone, email, type and group fields, and with no image, so a person icon is shown.
		try {
			TX_B2BCCSTM19_RES response = new TX_B2BCCSTM19_RES(this, trObject, trNumber);
			Participant participant = new Participant();
			participant.setPhoneNumber("");
			participant.setMobileNumber("");
			participant.setCompanyId(response.getCompanyId());
			participant.setUseInttId(response.getUseInttId());
			participant.setImageUrl(null);
			participant.setName(response.getUserName());
			participant.setUserId(response.getUserId());
			participant.setCompanyName(response.getCompanyName());
			participant.setDepartmentName(response.getDepartmentName());
			participant.setEmail("");
			participant.setPosition(response.getPosition());
			participant.setType("");
			participant.setGroupName("");
			participant.setChecked(false);
			// The guard stops a reply from adding a chip once every entry has been handled;
			// otherwise the entry is recorded as selected, sentIndex advances and the next entry
			// is requested.
			if (sentIndex < paramList.size()) {
				addParticipant(participant, false);
				getSelectedParticipants().add(participant);
				sentIndex++;
				msgTrSend("");
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void msgTrSend(String trNumber) {
		// Handles one paramList entry per call, ignoring trNumber. CP entries are built locally
		// and the next entry follows at once; any other type sends a server lookup whose reply
		// reaches msgTrRecv, which calls back here. For example, with [CP, user, CP], the first CP
		// and the request happen in one call, and the last CP and the list display follow the
		// reply.
		if (sentIndex < paramList.size()) {
			ParticipantParam param = paramList.get(sentIndex);
			try {
				if (param.getType().equals("CP")) {
					Participant participant = new Participant();
					participant.setName(param.getName());
					// For CP entries, the entry's id is stored as the phone number.
					participant.setPhoneNumber(param.getId());
					addParticipant(participant, false);
					getSelectedParticipants().add(participant);
					sentIndex++;
					msgTrSend("");
				} else {
					TX_B2BCCSTM19_REQ request = new TX_B2BCCSTM19_REQ(this, "b2bccstm19");
					request.setPtlId(BizPref.Config.getPtlId(this));
					request.setChannelId(BizPref.Config.getChannelId(this));
					request.setUseInttId(BizPref.Config.getUseInttId(this));
					request.setUserId(BizPref.Config.getUserId(this));
					// The entry id is sent both as the target user and as the search key.
					request.setTargetUserId(param.getId());
					request.setSearchKey(param.getId());
					contactTran.requestData("b2bccstm19", request.getSendMessage(), true);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		} else {
			// Every entry has been handled, so the progress dialog closes and the contact list is
			// shown.
			progressDialog.dismiss();
			showContactList();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Drawing under the status bar on KitKat and later; the placeholder view set below is
			// sized to the status bar height to keep content clear of it.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			getLayoutInflater().inflate(R.layout.participant_select_activity, contentFrame);
			selectListLayout = (LinearLayout) findViewById(R.id.ll_selectList);
			currentParticipants = new ArrayList<Participant>();
			paramList = new ArrayList<ParticipantParam>();

			contactTran = new ContactTran(this, this);
			// Its own dialog is turned off, leaving the activity's progressDialog to cover the
			// lookup loop.
			contactTran.setDialogEnabled(false);
			progressDialog = new CommProgressDialog(this);

			BizTitleBar bizTitleBar = (BizTitleBar) findViewById(R.id.bizTitleBar);
			bizTitleBar.setTitle(getString(R.string.activity_title_participant_select));
			bizTitleBar.setLeftButton(R.drawable.selector_top_cancel_btn);
			bizTitleBar.setRigthButton(R.drawable.selector_top_ok_btn);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				findViewById(R.id.main_statusBar).setLayoutParams(
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								getStatusBarHeight()));
			}

			findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBack();
				}
			});

			findViewById(R.id.ibtn_right).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming is refused while the strip is empty.
					if (selectListLayout.getChildCount() == 0) {
						DlgAlert.Alert(
								ParticipantSelectActivity.this,
								getString(R.string.create_colabo_not_selected_sendience));
						return;
					}

					// The result carries three lists: params built from the chosen participants
					// under this class's simple name, the participants themselves under
					// selectedListKey, and the incoming edit list under selectedListKey2.
					ArrayList<ParticipantParam> participantParams = new ArrayList<ParticipantParam>();
					for (Participant participant : currentParticipants) {
						participantParams.add(ContactUtils.createParticipantParam(participant));
					}

					Intent data = new Intent();
					data.putParcelableArrayListExtra(ParticipantSelectActivity.class.getSimpleName(), participantParams);
					/** 선택된 리스트 (Participant) */
					data.putParcelableArrayListExtra(CreateSchedule.selectedListKey, currentParticipants);
					data.putParcelableArrayListExtra(CreateSchedule.selectedListKey2, paramList);
					// Counting the confirm lets a later opening that passes this selection back
					// skip the edit-list lookup.
					resultCount++;
					setResult(RESULT_OK, data);

					finish();
				}
			});

			ResManager.clearResponse();
			resetTabState();

			// Setup waits for the contacts permission; without it, the request is started and
			// onPermissionResult continues.
			if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS})) {
				initParticipants();
			} else {
				Intent permissionIntent = new Intent();
				permissionIntent.putExtra("PER", new PermissionUtils(new String[]{Manifest.permission.READ_CONTACTS}));
				permissionIntent.putExtra("SMS", getString(R.string.perm_contact));
				setPermissionListener(this);
				checkPermissions(permissionIntent);
			}
		} catch (final Exception e) {
			ErrorUtils.showError(this, "오류가 발생하였습니다", e);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
