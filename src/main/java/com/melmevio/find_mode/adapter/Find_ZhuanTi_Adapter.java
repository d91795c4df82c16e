/*
 * Shows topic items as a full-width image with a title. The image height is computed once in the
 * constructor from the screen width minus a 20dp margin, through GameUtils.getZTHH. Every inflated
 * row gets that fixed height plus a 10dp top margin, so images take one size regardless of their
 * source. setData swaps in a shallow clone of the given list and refreshes the view.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.find_mode.entity.Find_ZhuangTiBean;

import java.util.ArrayList;
import java.util.List;

public class Find_ZhuanTi_Adapter extends BaseAdapter {
	
	private Context context;
	private List<Find_ZhuangTiBean> data;
	private Find_ZhuangTiBean bean;
	
	private int imgWW=0;//图片宽度
	private int imagHH = 0;//图片高度
	
	public Find_ZhuanTi_Adapter(Context context, List<Find_ZhuangTiBean> data) {
		this.data=data;
		this.context=context;
		
		// For example, on a 1080px-wide screen at density 3, pageMargin is 60px, so imgWW is 1020.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				20, context.getResources().getDisplayMetrics());
		imgWW = dm.widthPixels-pageMargin;
		imagHH = GameUtils.getZTHH(imgWW);
		
	}
	
	public void setData(ArrayList<Find_ZhuangTiBean> data){
		if(data!=null){			
			this.data = (List<Find_ZhuangTiBean>) data.clone();
		}else{
			this.data = new ArrayList<Find_ZhuangTiBean>();
		}
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		// A null list from the constructor counts as empty.
		return data==null?0:data.size();
	}

	/**
	 * If the position is out of range or data is null, the exception is printed and the position
	 * is returned as an Integer, so callers cannot assume a Find_ZhuangTiBean.
	 */
	public Object getItem(int position) {
		
		try {
			return data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		ImageView zt_img;
		TextView zt_txt;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		bean = data.get(position);
		
		if (convertView == null) {
			// With a null parent the layout root's own params are not applied; the image size is
			// set explicitly below.
			convertView = LayoutInflater.from(context).inflate(R.layout.find_zt_item_adapter, null);
			
			holder = new ViewHolder();
			holder.zt_img = (ImageView) convertView.findViewById(R.id.zt_img);
			holder.zt_txt = (TextView) convertView.findViewById(R.id.zt_txt);
			
			// Applied only on inflate, because recycled rows already carry these params.
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imagHH);
			int baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					10, context.getResources().getDisplayMetrics());
			lp.setMargins(0, baseWW, 0, 0);
			holder.zt_img.setLayoutParams(lp);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The image loader is not called when the URL is empty; the row then shows the default image.
		if(!StringUtils.isEmpty(bean.getImage())){
			AppApplication.getGameImageLoader().DisplayImage(bean.getImage(), holder.zt_img, R.drawable.img_default_focus);
		}else{
			holder.zt_img.setImageResource(R.drawable.img_default_focus);
		}
		holder.zt_txt.setText(bean.getTitle());
		return convertView;
	}

}
