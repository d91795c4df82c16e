/*
 * Shows saved accounts, one UserItem per row with avatar and name. The row whose username equals
 * AppApplication.getUserItem()'s username shows the choose layout and sign text; the other rows
 * hide both. The adapter keeps the list passed to the constructor, so changes to that list appear
 * after notifyDataSetChanged.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bbbb.R;
import com.iappa.app.AppApplication;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.TeamUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty list is replaced by the constructor's argument.
	 */
	private List<UserItem> dataList = new ArrayList<UserItem>();
	/**
	 * Scratch reference, reassigned on every getView call.
	 */
	private UserItem bean = new UserItem();

	public AccountManageAdapter(Context context, List<UserItem> data) {
		this.context = context;
		this.dataList = data;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the UserItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once per recycled row and their lookups are cached in the tag; reused
		// rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_main, parent, false);
			holder.imageHead = (ImageView) convertView
					.findViewById(com.mocuz.akesuwang.R.id.imageHead);
			holder.textName = (TextView) convertView
					.findViewById(com.mocuz.akesuwang.R.id.textName);
			holder.textSign = (TextView) convertView
					.findViewById(com.mocuz.akesuwang.R.id.textSign);
			holder.layoutChoose = (LinearLayout) convertView
					.findViewById(com.mocuz.akesuwang.R.id.layoutChoose);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		bean = dataList.get(position);
		
		AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.imageHead, com.mocuz.akesuwang.R.drawable.person_defaultimage);
		holder.textName.setText(bean.getUsername());
		// Both visibility branches are set every time because a recycled view may keep the state
		// of a different account.
		if(bean.getUsername().equals(AppApplication.getUserItem().getUsername())){
			holder.layoutChoose.setVisibility(View.VISIBLE);
			holder.textSign.setVisibility(View.VISIBLE);
		}else{
			holder.textSign.setVisibility(View.GONE);
			holder.layoutChoose.setVisibility(View.GONE);
		}
		// Styled on every bind, whether or not the layout is visible.
		TeamUtils.setTextViewBag(holder.layoutChoose);
		
		return convertView;
	}

	class ViewHolder {
		TextView textSign,textName;
		ImageView imageHead;
		LinearLayout layoutChoose;
	}
}
