/*
 * Adapts a list of NearPersonListBean search results to rows showing avatar, name, a gender badge
 * and age. The row layout is inflated once and its views are cached in a ViewHolder tag. Each
 * getView then rebinds every field, including the gender border and the age view's visibility, so
 * a reused row shows only the current bean.
 */
package com.brivotra.near.adapter;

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

 public class NearSearchAdapter extends BaseAdapter{
	 
	 private List<NearPersonListBean> data;
	 private NearPersonListBean bean;
	 private Context context;

	 public NearSearchAdapter(Context context,List<NearPersonListBean> data) {
		 this.data = data;
		 this.context = context;
	 }

	 /**
	  * Copies the given list shallowly so the caller's later changes don't reach the display; null
	  * clears the list. It then asks the list view to redraw.
	  */
	 public void setData(ArrayList<NearPersonListBean> data) 
	 {
       if(data != null)
       {
          this.data = (List<NearPersonListBean>) data.clone();
       }
          
       else
       {
          this.data = new ArrayList<NearPersonListBean>();
       }
   	   notifyDataSetChanged();
	
	}

	@Override
	public int getCount() {
		
		 return data  == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the bean itself, while getItemId only echoes the position.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		bean = data.get(position);
		if(bean == null) return null;
		ViewHolder holder;
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.near_searchbean, null);
			holder = new ViewHolder();
        
			holder.pdr_riv_head = (RoundImageView_Yuan) convertView.findViewById(R.id.pdr_riv_head);
			holder.near_username = (TextView) convertView.findViewById(R.id.near_username);
			holder.near_sexbg = (LinearLayout) convertView.findViewById(R.id.near_sexbg);
			holder.near_icon = (TextView) convertView.findViewById(R.id.near_icon);
			holder.near_sexage = (TextView) convertView.findViewById(R.id.near_sexage);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.pdr_riv_head, R.drawable.person_defaultimage);
		holder.near_username.setText(bean.getUsername());
		// Gender "0" gets a gray border, "1" blue, and any other value, null included, red, each
		// with its matching icon drawable.
		if("0".equals(bean.getGender())){
			holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_gray);
			holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
		}else if("1".equals(bean.getGender())){
			holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_blue);
			holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
		}else{
			holder.near_sexbg.setBackgroundResource(R.drawable.sex_border_red);
			holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
		}
		// The age view is hidden when the age is empty and shown otherwise, so a recycled row
		// never keeps an earlier user's age.
		if(StringUtils.isEmpty(bean.getAge())){
			holder.near_sexage.setVisibility(View.GONE);
		}else{
			holder.near_sexage.setVisibility(View.VISIBLE);
			holder.near_sexage.setText(bean.getAge());
		}
		return convertView;
	}


	class ViewHolder {
		RoundImageView_Yuan pdr_riv_head;
		TextView near_username;
		LinearLayout near_sexbg;
		TextView near_icon;
		TextView near_sexage;
	}

 }
