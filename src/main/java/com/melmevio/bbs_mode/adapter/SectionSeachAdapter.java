/*
 * Shows thread search results as rows with author, subject, forum, counts and up to three
 * thumbnails, with no adverts or user badges. setThreadData stores a copy of the results and
 * notifies the list. getView inflates or reuses a row, sizes its thumbnails once, and lets
 * setThreadUI fill the shared holder field. Tapping a row opens that thread's detail page.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

public class SectionSeachAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Rows getView draws, replaced on each setThreadData call.
	 */
	private List<SectionListBean> threadList = new ArrayList<SectionListBean>();// 显示的最终列表

	private SectionListBean threadBean = new SectionListBean();
	/**
	 * Holder of the row being bound; setThreadUI reads it, so getView assigns it first.
	 */
	private ViewHolder holder;
	/**
	 * Pixel value of 5dp, used for margins and for the width reserved around thumbnails.
	 */
	private int baseWW = 0;
	public int windowWidth = 0;

	public SectionSeachAdapter(Context context) {
		this.context = context;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// If reading metrics fails, both sizes stay 0.
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources()
							.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置显示的列表信息
	public void setThreadData(List<SectionListBean> threadList) {
		if (threadList != null) {
			this.threadList = ((List<SectionListBean>) ((ArrayList<SectionListBean>) threadList)
					.clone());
		} else {
			this.threadList = new ArrayList<SectionListBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return threadList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Kept in a field; getView reads it for the current row.
		threadBean = threadList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.toutiao_adapter_layout, parent, false);
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView
					.findViewById(R.id.bankuai_txt);
			holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView
					.findViewById(R.id.replies_txt);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			holder.level_bg = (RelativeLayout) convertView
					.findViewById(R.id.level_bg);
			holder.level_icon = (TextView) convertView.findViewById(R.id.level_icon);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.level_value = (TextView) convertView
					.findViewById(R.id.level_value);
			holder.level_admin = (TextView) convertView
					.findViewById(R.id.level_admin);

			// Ten times the 5dp margin is taken off before splitting by three. For example, at
			// 1080 px and density 3: (1080 - 150) / 3 = 310 px per thumbnail.
			int ww = (windowWidth - baseWW * 10) / 3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp1.setMargins(0, baseWW, 0, 0);
			holder.img_1.setLayoutParams(flp1);
			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp2.setMargins(baseWW, baseWW, 0, 0);
			holder.img_2.setLayoutParams(flp2);
			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp3.setMargins(baseWW, baseWW, 0, 0);
			holder.img_3.setLayoutParams(flp3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			// The single-picture slot is sized from the three-up width. Unlike the three small
			// ones, it also gets a left margin.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne,
					TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(baseWW, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);

			// Sizes are applied only when a row is inflated; reused rows keep them.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setThreadUI(threadBean);

		final View finalConvertView = convertView;
		// Reads threadList at tap time, so the tid comes from the list current at the click.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TeamUtils.singleCheck(finalConvertView);

				Intent intent = new Intent();
				intent.setClass(context, BbsPostDetailActy.class);
				intent.putExtra("tid", threadList.get(position).getTid());
				intent.putExtra("name", "帖子详情");
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	private void setThreadUI(SectionListBean threadBean) {
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.user_img, R.drawable.default_round_head);

		holder.name_txt.setText(threadBean.getAuthor());
		// Always shows the post time, with no choice by sort order.
		holder.time_txt.setText(threadBean.getTime());
		holder.subject_txt.setText(threadBean.getSubject());
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getViews());
		holder.replies_txt.setText(threadBean.getReplies());

		// Thumbnails and the badge are hidden first so reused rows drop the previous result's
		// pictures. The badge is never shown again here.
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		holder.level_bg.setVisibility(View.GONE);

		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			// One picture goes to the wide slot, and two or three use the small row. Any other
			// count shows none.
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_one,
						R.drawable.img_default_gc_normal);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_1,
						R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.img_2,
						R.drawable.img_default_gc_normal);
				break;
			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_1,
						R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.img_2,
						R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(2), holder.img_3,
						R.drawable.img_default_gc_normal);
				break;
			}
		}

	}

	/**
	 * Caches row views on the view tag; the level fields are looked up but only level_bg is used,
	 * to hide it.
	 */
	class ViewHolder {
		TextView name_txt, time_txt, subject_txt, bankuai_txt, likes_txt,
				replies_txt;
		ImageView user_img, img_1, img_2, img_3, img_one;
		RelativeLayout level_bg;
		TextView level_icon, level_value, level_admin;

	}

}
