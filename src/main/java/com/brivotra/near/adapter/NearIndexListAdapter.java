/*
 * Shows nearby users in a list, one row per NearPersonListBean with avatar, name, distance, time,
 * signature, gender icon and age. Each row is inflated once and then reused through a ViewHolder
 * kept in the view's tag. Because of that reuse, every getView call rewrites each field, including
 * visibility, to clear what the previous bean left behind. setData swaps the backing list and
 * refreshes the list view.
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

 public class NearIndexListAdapter extends BaseAdapter{
	 
	 private List<NearPersonListBean> data;
	 private NearPersonListBean bean;
	 private Context context;

	 public NearIndexListAdapter(Context context,List<NearPersonListBean> data) {
		 this.data = data;
		 this.context = context;
	 }

	 /**
	  * Stores a shallow copy of the given list, so later adds or removes on the caller's list do
	  * not change what the adapter shows until setData is called again; null becomes an empty
	  * list.
	  */
	 public void setData(ArrayList<NearPersonListBean> data) {
       if(data != null){
          this.data = (List<NearPersonListBean>) data.clone();
       }else{
          this.data = new ArrayList<NearPersonListBean>();
       }
       notifyDataSetChanged();
	 }

     @Override
     public int getCount() {
      	return data  == null ? 0 : data.size();
     }

     /**
      * Returns the boxed position, not the bean, so a caller that needs the bean reads it from its
      * own list.
      */
     @Override
     public Object getItem(int position) {
        return position;
     }

     @Override
     public long getItemId(int position) {
       return position;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {

      // Kept in a field, so it holds only the bean of the row bound most recently.
      bean = data.get(position);
      ViewHolder holder;
      if (convertView == null) {
    	convertView =  LayoutInflater.from(context).inflate(R.layout.near_nearpeobean, null);
        holder = new ViewHolder();
        
        holder.pdr_riv_head = (RoundImageView_Yuan) convertView.findViewById(R.id.pdr_riv_head);
        holder.near_username = (TextView) convertView.findViewById(R.id.near_username);
        holder.near_icon = (TextView) convertView.findViewById(R.id.near_icon);
        holder.near_sexbg = (LinearLayout) convertView.findViewById(R.id.near_sexbg);
        holder.near_sexage = (TextView) convertView.findViewById(R.id.near_sexage);
        holder.near_onte = (TextView) convertView.findViewById(R.id.near_onte);
        holder.near_publishtime = (TextView) convertView.findViewById(R.id.near_publishtime);
        holder.near_publishdistance = (TextView) convertView.findViewById(R.id.near_publishdistance);
        convertView.setTag(holder);
       } else
         holder = (ViewHolder) convertView.getTag();

       AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), holder.pdr_riv_head, R.drawable.default_round_head);
       holder.near_username.setText(bean.getUsername());
       // Distance is in metres: "2500" gives 2500 / 1000 = 2 in integer division and is shown in
       // kilometres, while "800" is shown as is, in metres.
       holder.near_publishdistance.setText(Integer.parseInt(bean.getDistance()) >= 1000 ? 
    		   Integer.parseInt(bean.getDistance()) / 1000 + "千米以内" : bean.getDistance() + "米以内");
       holder.near_publishtime.setText(bean.getDatetime());
       
       // Visibility is set in both branches because a recycled row may have hidden or shown this
       // view for another user.
       if(StringUtils.isEmpty(bean.getSightml())){
    	   holder.near_onte.setVisibility(View.GONE);
       }else{
    	   holder.near_onte.setVisibility(View.VISIBLE);
    	   holder.near_onte.setText(bean.getSightml());
       }
       // "0" and "1" pick their own icons; any other value, null included, falls through to
       // sex_girl.
       if("0".equals(bean.getGender())){
    	   holder.near_icon.setBackgroundResource(R.drawable.sex_baomi);
       }else if("1".equals(bean.getGender())){
    	   holder.near_icon.setBackgroundResource(R.drawable.sex_boy);
       }else{
    	   holder.near_icon.setBackgroundResource(R.drawable.sex_girl);
       }
       // An empty age hides the age view; otherwise the view is shown with the bean's age.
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
         TextView near_onte;
         TextView near_icon;
         TextView near_sexage;
         TextView near_publishtime;
         TextView near_publishdistance;
         LinearLayout near_sexbg;
     }

 }
