/*
 * Shows a list of forum blocks, each row with a block name and an icon loaded through its own
 * ImageLoader. It uses the standard view-holder reuse: a row is inflated once, its views are kept
 * in the tag, and they are rebound on each getView call.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.httpApi.imageloader.ImageLoader;
import com.mocuz.akesuwang.R;
import com.melmevio.bbs_mode.entity.BbsTopBean;

import java.util.ArrayList;
import java.util.List;

public class HotLifeAdapter extends BaseAdapter{

	private List<BbsTopBean> list = new ArrayList<>();
	/**
	 * One loader per adapter, shared by all its rows.
	 */
	private ImageLoader utils = new ImageLoader();

	private Context context;


	public HotLifeAdapter(Context context, List<BbsTopBean> list) {

		this.context = context;
		// Keeps the caller's list reference without copying, so the caller's changes show after
		// notifyDataSetChanged. A null list makes getCount throw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			// Inflated with no parent, so layout parameters on the item's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_hotlife_item, null);
			viewHolder = new ViewHold();
			viewHolder.title = (TextView) convertView.findViewById(R.id.hotlife_text);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.hotlife_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		// Any failure while binding is only printed, and the reused view then keeps its previous
		// text and image.
		try {
			BbsTopBean bean = list.get(position);
			viewHolder.title.setText(bean.getBlockname());
			utils.DisplayImage(bean.getIcon(), viewHolder.image, R.drawable.main_title_item_default);
		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHold {

		private TextView title;
		private ImageView image;
	}
}
