/*
 * Lists a section's sub-forums by name. setThreadData keeps a shallow copy and notifies the list.
 * Tapping a row opens the section list for that sub-forum's fid.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mocuz.akesuwang.R;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.entity.SectionSubBean;

import java.util.ArrayList;

public class SectionSubAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SectionSubBean> arraySub = new ArrayList<SectionSubBean>();

	public SectionSubAdapter(Context context) {
		this.context = context;
	}

	public void setThreadData(ArrayList<SectionSubBean> arraySub) {
		if (arraySub != null) {
			// Copying means later changes to the caller's list do not reach the adapter until
			// setThreadData is called again.
			this.arraySub = ((ArrayList<SectionSubBean>) arraySub.clone());
		} else {
			this.arraySub = new ArrayList<SectionSubBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arraySub.size();
	}

	@Override
	public Object getItem(int position) {
		return arraySub.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_sub_item, null);
			viewHolder = new ViewHold();
			viewHolder.textSub = (TextView) convertView.findViewById(R.id.textSub);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		viewHolder.textSub.setText(arraySub.get(position).getName());

		// The fid is looked up when tapped, from the list current at that time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				intent.putExtra("fid", arraySub.get(position).getFid());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHold {
		TextView textSub;
	}
}
