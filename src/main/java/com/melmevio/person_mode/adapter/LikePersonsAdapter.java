/*
 * Binds a list of LikePersonsBean entries to rows showing avatar, user name and signature, and
 * opens the tapped user's profile. setData copies the caller's list and triggers a refresh.
 * getView then inflates or recycles a row, caches its views in a ViewHolder through the row tag,
 * and reads the bean at that position both for display and for the click.
 */
package com.melmevio.person_mode.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.utils.ContentData;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.melmevio.person_mode.entity.LikePersonsBean;

import java.util.ArrayList;

public class LikePersonsAdapter extends BaseAdapter {

	private ArrayList<LikePersonsBean> arrayData = new ArrayList<LikePersonsBean>();
	private Context context;
	private ViewHolder holder;

	public LikePersonsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Takes a shallow copy, so later changes to the caller's list don't alter what the list view
	 * counts and draws; null becomes an empty list, giving zero rows.
	 */
	public void setData(ArrayList<LikePersonsBean> AD) {
		if (AD != null) {
			this.arrayData = (ArrayList<LikePersonsBean>) AD.clone();
		} else {
			this.arrayData = new ArrayList<LikePersonsBean>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayData.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.like_persons_item, parent, false);

			holder.imageUser = (ImageView) convertView.findViewById(R.id.imageUser);
			holder.textName = (TextView) convertView.findViewById(R.id.textName);
			holder.textSign = (TextView) convertView.findViewById(R.id.textSign);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppApplication.getGameImageLoader().DisplayImage(arrayData.get(position).getAvatar(), holder.imageUser,
				R.drawable.default_round_head);
		holder.textName.setText(arrayData.get(position).getUsername());
		holder.textSign.setText(arrayData.get(position).getSignature());
		
		
		// The listener is replaced on every bind, so a recycled row always opens the user at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TeamUtils.singleCheck(arg0);
				// Without a login the tap goes to the login screen instead; this cast requires the
				// adapter to have been built with an Activity context.
				if (!ContentData.isLogin()){
					LoginActivity.startMine((Activity) context, null);
				} else {
					Intent intent = new Intent(context, OtherIno_Acty.class);
					intent.putExtra("uid", arrayData.get(position).getUid());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView imageUser;
		TextView textName, textSign;

	}
}
