/*
 * Feeds a list view with comment entries, each row showing a portrait, name, time, optional
 * content and channel name. setData swaps in a shallow ArrayList clone of the given list and
 * refreshes the view. setShowMore switches to a capped mode: at most six rows are reported, and
 * the sixth row (position 5) becomes a "more" entry instead of a comment. Tapping that entry opens
 * Find_Pinlun_Acty with the bean from setMyGameBean as the "ibean" extra, so setMyGameBean must be
 * called before the row can be tapped.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.activity.Find_Pinlun_Acty;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.entity.Fing_PingLun_Bean;

import java.util.ArrayList;
import java.util.List;

public class Find_Pinlun_Adapter extends BaseAdapter {
	/**
	 * Always non-null, because the constructor and setData both replace it with an ArrayList;
	 * getView indexes it without checks.
	 */
	private List<Fing_PingLun_Bean> dataList = new ArrayList<Fing_PingLun_Bean>();
	private Context context;
	/**
	 * Holds the bean of the row most recently bound in getView and is overwritten on every call.
	 */
	private Fing_PingLun_Bean threadBean = new Fing_PingLun_Bean();
	private boolean showMore = false;//初始化 不显示更多
	private FindCommonBean myGameBean;
	
	public Find_Pinlun_Adapter(Context context){
		this.showMore = false;
		// dataList already holds the empty ArrayList from its initializer, so this branch always
		// runs and yields another empty list.
		if(dataList!=null){			
			this.dataList = (List<Fing_PingLun_Bean>) ((ArrayList<Fing_PingLun_Bean>) dataList).clone();
		}else{
			this.dataList = new ArrayList<Fing_PingLun_Bean>();
		}
		this.context = context;
	}
	
	public void setMyGameBean(FindCommonBean myGameBean) {
		this.myGameBean = myGameBean;
	}
	
	/**
	 * The caller's list must be an ArrayList or null because of the cast. The clone copies element
	 * references only, so later additions to the caller's list are not shown until setData is
	 * called again.
	 */
	public void setData(List<Fing_PingLun_Bean> data){
		if(data!=null){			
			this.dataList = (List<Fing_PingLun_Bean>) ((ArrayList<Fing_PingLun_Bean>) data).clone();
		}else{
			this.dataList = new ArrayList<Fing_PingLun_Bean>();
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the new mode only shows after the next refresh, such
	 * as a later setData.
	 */
	public void setShowMore(boolean showMore){
		this.showMore = showMore;
	}
	
	public int getCount() {
		// With showMore and 10 comments the count is 6 (five comments plus the "more" row). With 4
		// comments it is 4, and no row at position 5 exists. Without showMore every entry is
		// counted.
		int count = 6;
		if(showMore)
			count = dataList.size() > 6 ? 6 : dataList.size();
		else
			count = dataList.size();
		
		return count;
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Reassigned on each getView call; each row's own holder lives in its view tag.
	 */
	private ViewHolder holder;
	class ViewHolder{
		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		TextView bankuai_txt;
		LinearLayout app_layout;
		LinearLayout more_pinlun;
		TextView more_pinlun_txt;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		threadBean = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.find_pinlun_adapter_layout , parent, false);
			
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
			holder.app_layout = (LinearLayout)convertView.findViewById(R.id.app_layout);
			holder.more_pinlun = (LinearLayout)convertView.findViewById(R.id.more_pinlun);
			holder.more_pinlun_txt = (TextView) convertView.findViewById(R.id.more_pinlun_txt);
			// Runs only for freshly inflated rows; recycled rows keep what was applied here.
			TeamUtils.setTextViewText(holder.more_pinlun_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both sections are reset first because a recycled view may come from the "more" row.
		// Without this, a reused row could keep its comment layout hidden.
		holder.more_pinlun.setVisibility(View.GONE);
		holder.app_layout.setVisibility(View.VISIBLE);
		
		if(showMore){
			// Position 5 is the last counted row in showMore mode, so the sixth comment and any
			// later ones are not shown here, only reachable through the "more" entry.
			if(position == 5){
				holder.more_pinlun.setVisibility(View.VISIBLE);
				holder.app_layout.setVisibility(View.GONE);
			}else{
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getUser_portrait(), holder.user_img, R.drawable.default_round_head);
				
				holder.name_txt.setText(threadBean.getUser_name());
				holder.time_txt.setText(threadBean.getCreated());
				
				// Hides the content view when the text is empty so the row collapses instead of
				// showing a blank line.
				if(StringUtils.isEmpty(threadBean.getContent())){
					holder.subject_txt.setVisibility(View.GONE);
				}else{
					holder.subject_txt.setVisibility(View.VISIBLE);
					holder.subject_txt.setText(threadBean.getContent());
				}
				
				holder.bankuai_txt.setText(threadBean.getChannel_name());
				
			}
		}else{
			AppApplication.getGameImageLoader().DisplayImage(threadBean.getUser_portrait(), holder.user_img, R.drawable.default_round_head);
			
			holder.name_txt.setText(threadBean.getUser_name());
			holder.time_txt.setText(threadBean.getCreated());
			
			if(StringUtils.isEmpty(threadBean.getContent())){
				holder.subject_txt.setVisibility(View.GONE);
			}else{
				holder.subject_txt.setVisibility(View.VISIBLE);
				holder.subject_txt.setText(threadBean.getContent());
			}
			
			holder.bankuai_txt.setText(threadBean.getChannel_name());
		}
		
		// Attached to every row, but more_pinlun is only visible on the "more" row. myGameBean is
		// read when the click happens, not when the row is bound.
		holder.more_pinlun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(context, Find_Pinlun_Acty.class);
				Bundle bdl=new Bundle();
				bdl.putSerializable("ibean", myGameBean);
				intent.putExtras(bdl);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
}
