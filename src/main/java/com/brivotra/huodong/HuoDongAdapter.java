/*
 * Supplies event rows to a list view from a private copy of the beans. setData copies the list and
 * calls notifyDataSetChanged. getView reuses recycled rows through a ViewHolder and fills in the
 * name, an ended-or-running label, and the picture loaded by the shared image loader.
 */
package com.brivotra.huodong;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.mocuz.akesuwang.R;

/** 活动列表：名称、图片、进行中或已结束 **/
public class HuoDongAdapter extends BaseAdapter {
	private Context context;
	private List<HuoDongBean> list;

	public HuoDongAdapter(Context context, List<HuoDongBean> list) {
		this.context = context;
		setData(list);
	}

	/** 刷新数据（复制一份，请求线程再改原列表也不影响显示） **/
	@SuppressWarnings("unchecked")
	public void setData(List<HuoDongBean> list) {
		if (list != null) {
			// The argument must be an ArrayList, because clone is reached through that cast. The
			// copy is shallow, so the beans themselves are shared.
			this.list = (List<HuoDongBean>) ((ArrayList<HuoDongBean>) list).clone();
		} else {
			this.list = new ArrayList<HuoDongBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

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
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.huodong_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.huodong_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.huodong_item_name);
			holder.state = (TextView) convertView.findViewById(R.id.huodong_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HuoDongBean bean = list.get(position);
		holder.name.setText(bean.getName());
		// Only the string "1" counts as ended; an empty or missing isover shows as running.
		holder.state.setText("1".equals(bean.getIsover()) ? "已结束" : "进行中");
		AppApplication.getGameImageLoader().DisplayImage(bean.getPic(), holder.img, R.drawable.juxing_img_defualt);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView state;
	}
}
