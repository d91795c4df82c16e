/*
 * Shows nearby people, one NearPersonListBean per row, with avatar, name, distance, a gender icon
 * and an optional age. setData replaces the list with a shallow copy, so later changes to the
 * caller's list do not reach the adapter until setData is called again. Rows are recycled through
 * a ViewHolder stored in each view's tag.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;

import java.util.ArrayList;
import java.util.List;

public class AddressbookAdapter extends BaseAdapter {
	
	/**
	 * May be null if the constructor got null; getCount then reports 0.
	 */
	private List<NearPersonListBean> data;
	private NearPersonListBean bean;
	private Context context;

	public AddressbookAdapter(Context context, List<NearPersonListBean> data) {
		this.data = data;
		this.context = context;
	}
	
	public void setData(ArrayList<NearPersonListBean> data) {
		if (data != null) {
			// A shallow clone: the adapter owns the list, but it shares the bean objects with the
			// caller.
			this.data = (List<NearPersonListBean>) data.clone();
		}else {
			// Null input becomes an empty list, so getCount returns 0.
			this.data = new ArrayList<NearPersonListBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the null check because both branches bind the same bean.
		bean = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.addressbook_item, null);
			holder = new ViewHolder();
			holder.pdr_riv_head = (RoundImageView_Yuan) convertView
					.findViewById(R.id.pdr_riv_head);
			holder.near_username = (TextView) convertView
					.findViewById(R.id.near_username);
			holder.near_icon = (TextView) convertView.findViewById(R.id.near_icon);
			holder.near_sexbg = (LinearLayout) convertView
					.findViewById(R.id.near_sexbg);
			holder.near_sexage = (TextView) convertView
					.findViewById(R.id.near_sexage);
			holder.near_onte = (TextView) convertView
					.findViewById(R.id.near_onte);
			holder.near_publishtime = (TextView) convertView
					.findViewById(R.id.near_publishtime);
			holder.near_publishdistance = (TextView) convertView
					.findViewById(R.id.near_publishdistance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(),
				holder.pdr_riv_head, R.drawable.default_round_head);
		holder.near_username.setText(bean.getUsername());
		holder.near_publishdistance.setText(bean.getDistance());
		// "0" selects sex_baomi and "1" sex_boy. Any other value, including null or an empty
		// string, gets sex_girl.
		if ("0".equals(bean.getGender())) {
			holder.near_icon
					.setBackgroundResource(R.drawable.sex_baomi);
		} else if ("1".equals(bean.getGender())) {
			holder.near_icon
					.setBackgroundResource(R.drawable.sex_boy);
		} else {
			holder.near_icon
					.setBackgroundResource(R.drawable.sex_girl);
		}

		// Visibility is set in both branches so a recycled row never keeps another person's age or
		// hidden state.
		if (StringUtils.isEmpty(bean.getAge())) {
			holder.near_sexage.setVisibility(View.GONE);
		} else {
			holder.near_sexage.setVisibility(View.VISIBLE);
			holder.near_sexage.setText(bean.getAge());
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView near_username,near_icon,near_sexage,near_onte,near_publishtime,near_publishdistance;
		RoundImageView_Yuan pdr_riv_head;
		LinearLayout near_sexbg;
	}
}
