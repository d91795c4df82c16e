/*
 * Fills a list with post rows: avatar, author, time, subject with HTML and smiley spans, forum
 * name, likes, replies, up to three pictures and a user-level badge. The constructor prepares the
 * smiley parser and measures the screen width and a 5dp gap. Those values size the picture views
 * once, when each row is inflated. getView sets the shared holder and threadBean fields and then
 * calls setOneUI, which binds through them, so the two must run in that order. Tapping a row opens
 * the post detail screen at that row's tid, pid and page.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder holder;
	private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();
	/**
	 * threadBean and holder are overwritten on every getView call and read by setOneUI, so they
	 * hold meaning only during one bind.
	 */
	private Threadlist_Bean threadBean = new Threadlist_Bean();
	private SmileyParser parser;
	/** 方法描述：基础边框宽度
	 * 图片之间的间距 和 向下边框的间距设置
	 * 让图片距离上边框的边框 */
	private int baseWW = 0;
	/** 方法描述：窗口宽度 */
	public int windowWidth = 0;

	/** 方法描述：构造方法 */
	public FocusAdapter(Context context) {
		this.context = context;
		try {
			// If init or getInstance throws, parser stays null.
			SmileyParser.init(context);
			parser = SmileyParser.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 方法描述：刷新数据，清空数据后重新加载数据 */
	public void setThreadData(List<Threadlist_Bean> list) {
		if (null != list) {
			// The list must really be an ArrayList, or the cast throws ClassCastException. The
			// shallow clone keeps later changes to the caller's list out of the rows until
			// setThreadData is called again.
			threadList = (List<Threadlist_Bean>) ((ArrayList) list).clone();
		} else {
			this.threadList = new ArrayList<Threadlist_Bean>();
		}
		notifyDataSetChanged();
	}
	
	/** 方法描述：获得数据个数 */
	@Override
	public int getCount() {
		return threadList.size();
	}
	/** 方法描述：获得数据对象 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	/** 方法描述：获得数据对象id */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/** 方法描述：获得布局 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The bean is taken before the view is made or reused, so setOneUI binds the data for this
		// position.
		threadBean = threadList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_fouce_adapter_layout, parent, false);
			// 初始化单个控件
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
			holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView.findViewById(R.id.replies_txt);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			holder.level_bg = (RelativeLayout) convertView.findViewById(R.id.level_bg);
			holder.level_icon = (TextView) convertView.findViewById(R.id.level_icon);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.level_value = (TextView) convertView.findViewById(R.id.level_value);
			holder.level_admin = (TextView) convertView.findViewById(R.id.level_admin);
			// Picture width for the three-across layout: with windowWidth 1080 and baseWW 15,
			// (1080 - 150) / 3 = 310px each.
			int ww = (windowWidth - baseWW * 10) / 3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));// 根据期望宽度获取期望高度
			flp1.setMargins(0, baseWW, 0, 0);// 目的是让图片距离上边框的边框
			holder.img_1.setLayoutParams(flp1);
			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));// 根据期望宽度获取期望高度
			flp2.setMargins(baseWW, baseWW, 0, 0);// 目的是让图片距离上边框的 和 图片之间的间距
			holder.img_2.setLayoutParams(flp2);
			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));// 根据期望宽度获取期望高度
			flp3.setMargins(baseWW, baseWW, 0, 0);// 目的是让图片距离上边框的 和 图片之间的间距
			holder.img_3.setLayoutParams(flp3);
			// The single-picture view gets its own width, derived from ww, and a height derived
			// from that width.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne, TeamUtils.getListImgOne_HH(wwOne));// 根据期望宽度获取期望高度
			flp4.setMargins(0, baseWW, 0, 0);// 目的是让图片距离上边框的边框
			holder.img_one.setLayoutParams(flp4);
			// Sizes are set only when a row is inflated; recycled rows keep them, which holds
			// because they depend only on windowWidth and baseWW.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setOneUI(threadBean);
		// 直接跳转到帖子详情
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", threadList.get(position).getTid());
				intent.putExtra("name", "帖子详情");
				intent.putExtra("view_pid", threadList.get(position).getPid());
				intent.putExtra("page", threadList.get(position).getPidpage());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 方法描述：数据赋值 */
	private void setOneUI(Threadlist_Bean threadBean) {
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		if (StringUtils.isEmpty(threadBean.getSubject())) {
			holder.subject_txt.setVisibility(View.GONE);
		} else {
			holder.subject_txt.setVisibility(View.VISIBLE);
			// fromHtml turns img tags into drawables through imageGetter, and the parser then adds
			// smiley spans on top of the result.
			holder.subject_txt.setText(parser.addSmileySpans(Html.fromHtml(threadBean.getSubject(), imageGetter, null)));//表情标签解析
		}
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getLikes());
		holder.replies_txt.setText(threadBean.getReplies());
		// All four picture views are hidden first because a recycled row may still show the
		// previous post's pictures. One to three pictures pick a layout, more than three show the
		// first three, and zero leaves them all hidden.
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		if (null != threadBean.getPics() && threadBean.getPics().size() > 0) {
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_one, R.drawable.img_default_gc_normal);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1, R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2, R.drawable.img_default_gc_normal);
				break;
			case 3:
			default:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1, R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2, R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.img_3, R.drawable.img_default_gc_normal);
				break;
			}
		}
		//按性别设置用户等级背景
		if (threadBean.getUserGroupBean() != null) {//如果用户等级存在
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_icon.setVisibility(View.GONE);
			holder.level_value.setVisibility(View.GONE);
			holder.level_admin.setVisibility(View.GONE);
			String gender = threadBean.getUserGroupBean().getGender();
			String type = threadBean.getUserGroupBean().getType();//设置用户的徽章
			// Gender "0", "1" and "2" pick a background; any other value leaves the background
			// unchanged.
			if (gender.equals("0")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_secret);//保密
			} else if (gender.equals("1")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_male);
			} else if (gender.equals("2")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_female);
			}
			// Type "member" shows the level number; any other type shows the group title instead.
			if (type.equals("member")) {//设置用户的徽章
				holder.level_icon.setVisibility(View.VISIBLE);
				holder.level_value.setVisibility(View.VISIBLE);
				holder.level_value.setText(threadBean.getUserGroupBean().getLevel());
			} else {//设置用户的徽章
				holder.level_admin.setVisibility(View.VISIBLE);
				holder.level_admin.setText(threadBean.getUserGroupBean().getGrouptitle());
			}
		} else {
			holder.level_bg.setVisibility(View.GONE);//不显示用户等级
		}
	}

	// 初始化控件
	class ViewHolder {
		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		TextView bankuai_txt;
		TextView likes_txt;
		TextView replies_txt;
		RelativeLayout level_bg;
		TextView level_icon;
		TextView level_value;
		TextView level_admin;
		/** 方法描述：list加载图片区域 */
		public ImageView img_1, img_2, img_3, img_one;
	}

	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		/** 方法描述：根据资源id获取本地表情图片 */
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			// The img source must be a decimal resource id; any other source, or an unknown id,
			// gives null, and Html shows its generic image there.
			try {
				int rId = Integer.parseInt(source);
				drawable = context.getResources().getDrawable(rId);
				/** 方法描述：这一步必须要做,否则不会显示 */
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
	};
}
