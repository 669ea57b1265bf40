/*
 * Binds a list of participants to checkbox rows, each with a name, a description line and a
 * circular profile image. getView reuses rows through a ViewHolder kept in the row's tag, and when
 * the host is ParticipantSelectActivity it checks any row whose participant is already among that
 * screen's chips. setParticipants swaps the backing list and redraws at once, while setGroupMode
 * switches rows to a plain group look and takes effect on the next redraw.
 */
package com.selrora.schedule.participant;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrora.schedule.R;
import com.selrora.schedule.comm.util.CircleTransform;
import com.selrora.schedule.comm.util.ContactUtils;
import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.items.Participant;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProfileAdapter extends BaseAdapter {
	private Activity activity;
	private List<Participant> participants;
	/**
	 * A single holder field reused by every getView call; it only ever points at the row currently
	 * being bound.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
	/**
	 * Group mode hides the description line and shows the group icon instead of a profile image.
	 */
	private boolean groupMode = false;

	public ProfileAdapter(Activity activity, List<Participant> participants) {
		this.activity = activity;
		this.participants = participants;
		inflater = LayoutInflater.from(activity);
	}

	public void setParticipants(List<Participant> participants) {
		this.participants = participants;
		notifyDataSetChanged();
	}

	public void setGroupMode(boolean groupMode) {
		this.groupMode = groupMode;
	}

	@Override
	public int getCount() {
		return participants.size();
	}

	@Override
	public Object getItem(int position) {
		return participants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.participant_select_activity_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
				holder.profileImage = (ImageView) convertView.findViewById(R.id.iv_profile);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_nm);
				holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_SubDescription);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only ever sets checked to true, and writes it into the Participant itself, so a
			// participant removed from the chips stays checked here until its flag is cleared
			// elsewhere.
			if (activity instanceof ParticipantSelectActivity) {
				if (((ParticipantSelectActivity) activity)
						.getCurrentParticipants().indexOf(participants.get(position)) >= 0) {
					participants.get(position).setChecked(true);
				}
			}
			holder.checkBox.setChecked(participants.get(position).isChecked());
			holder.nameText.setText(participants.get(position).getName());
			if (groupMode) {
				holder.descriptionText.setVisibility(View.GONE);
				holder.profileImage.setImageResource(R.drawable.group_icon);
			} else {
				holder.descriptionText.setVisibility(View.VISIBLE);
				final String companyName = participants.get(position).getCompanyName();
				final String departmentName = participants.get(position).getDepartmentName();
				final String userId = participants.get(position).getUserId();
				// The description is built from company, department and user id by ContactUtils.
				holder.descriptionText.setText(ContactUtils.joinOrFormatPhone(companyName, departmentName, userId));
				if (!TextUtils.isEmpty(participants.get(position).getImageUrl())) {
					Glide.with(activity)
							.load(participants.get(position).getImageUrl())
							.transform(new CircleTransform(activity))
							.placeholder(R.drawable.person_icon)
							.error(R.drawable.person_icon)
							.into(holder.profileImage);
				} else {
					holder.profileImage.setImageBitmap(null);
					holder.profileImage.setImageResource(R.drawable.person_icon);
				}
			}
		} catch (final Exception e) {
			// On error the message is shown and the row is returned as far as it was bound; if
			// inflation itself failed, convertView is still null.
			ErrorUtils.showError(activity, "오류가 발생하였습니다", e);
		}
		return convertView;
	}

	/**
	 * Views looked up once per inflated row and stored in its tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		public CheckBox checkBox;
		public ImageView profileImage;
		public TextView nameText;
		public TextView descriptionText;
	}
}
