/*
 * Lists forum threads with author avatar, name, time, subject, forum name, like and reply counts
 * and up to three picture thumbnails, and opens the thread when a row is tapped. The constructor
 * reads the screen width and a 5dp spacing in pixels once; getView uses them to size the
 * thumbnails, but only when a row is first inflated. getView stores the row's holder in the shared
 * holder field, and setOneUI then fills that holder from the bean. Because of this, setOneUI must
 * run only right after getView has set the field.
 */
package com.melmevio.person_mode.adapter;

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
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

public class OtherInfoAdapter extends BaseAdapter {
	private List<Threadlist_Bean> dataList = new ArrayList<Threadlist_Bean>();
	private Context context;
	private Threadlist_Bean threadBean = new Threadlist_Bean();
	private ViewHolder holder;
	/**
	 * 5dp converted to pixels, used as spacing beside and above the thumbnails; it stays 0 if
	 * reading the metrics fails.
	 */
	private int baseWW = 0;
	/**
	 * Screen width in pixels; it stays 0 if reading the metrics fails, which makes the computed
	 * thumbnail width 0.
	 */
	public int windowWidth = 0;

	public OtherInfoAdapter(Context context) {
		this.context = context;

		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					5, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the caller's list, which must be an ArrayList because of the cast; null gives an
	 * empty list and no rows.
	 */
	public void setData(List<Threadlist_Bean> dataList) {
		if (dataList != null) {
			this.dataList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) dataList)
					.clone();
		} else {
			this.dataList = new ArrayList<Threadlist_Bean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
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

		// The bean is read before the holder is chosen; it is passed to setOneUI, which writes
		// into the holder field set below.
		threadBean = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_fouce_adapter_layout, parent, false);

			holder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView
					.findViewById(R.id.name_txt);

			holder.time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView
					.findViewById(R.id.bankuai_txt);
			TeamUtils.setTextViewText(holder.bankuai_txt);
			holder.likes_txt = (TextView) convertView
					.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView
					.findViewById(R.id.replies_txt);

			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			holder.level_bg = (RelativeLayout) convertView.findViewById(R.id.level_bg);
			// Three thumbnails share one row, so the width left after ten spacing units is split
			// in three. For example, at 1080px wide with 15px spacing, (1080 - 150) / 3 = 310px
			// each; the heights come from TeamUtils.getListImg_HH.
			int ww = (windowWidth - baseWW * 10) / 3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp1.setMargins(0, baseWW, 0, 0);
			holder.img_1.setLayoutParams(flp1);

			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			// The second and third thumbnails get a left margin so the three don't touch, while
			// the first starts flush.
			flp2.setMargins(baseWW, baseWW, 0, 0);
			holder.img_2.setLayoutParams(flp2);

			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp3.setMargins(baseWW, baseWW, 0, 0);
			holder.img_3.setLayoutParams(flp3);
			// The single-picture view takes its size from the triple width through the TeamUtils
			// helpers.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(
					wwOne, TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(0, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setOneUI(threadBean);

		// Replaced on every bind, so a recycled row opens the tid at its current position; the
		// name extra is passed along with the tid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TeamUtils.singleCheck(view);
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", dataList.get(position).getTid());
				intent.putExtra("name", "帖子详情");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void setOneUI(Threadlist_Bean threadBean) {
		// Every field is rewritten on each bind because rows are recycled; the level background is
		// always hidden in this list.
		holder.level_bg.setVisibility(View.GONE);
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getShowtime());
		holder.subject_txt.setText(threadBean.getSubject());
		holder.bankuai_txt.setText(threadBean.getForumname());
		
		// An empty like or reply count is shown as 0.
		if (StringUtils.isEmpty(threadBean.getPratimes())){
			holder.likes_txt.setText("0");
		}else{
			holder.likes_txt.setText(threadBean.getPratimes());
		}
		
		if (StringUtils.isEmpty(threadBean.getReplies())){
			holder.replies_txt.setText("0");
		}else{
			holder.replies_txt.setText(threadBean.getReplies());
		}
		
		// All thumbnails are hidden first, and then the picture count picks the layout. One
		// picture uses the wide single view, two or three fill img_1 to img_3 in order, and any
		// other count, including more than three, shows none.
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_one,
						R.drawable.juxing_img_defualt);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.img_2,
						R.drawable.juxing_img_defualt);
				break;
			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.img_2,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(2), holder.img_3,
						R.drawable.juxing_img_defualt);

				break;
			default:
				break;
			}
		}
	}

	class ViewHolder {
		ImageView user_img;
		TextView name_txt, time_txt, subject_txt, bankuai_txt, likes_txt, replies_txt;
		ImageView img_1, img_2, img_3, img_one;
		RelativeLayout level_bg;
	}

}
