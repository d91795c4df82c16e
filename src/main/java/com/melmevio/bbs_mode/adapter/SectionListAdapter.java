/*
 * Shows a forum section's thread list, with adverts mixed in at fixed rows. The caller hands
 * adverts to setAvertBean first and threads to setThreadData second, because setThreadData splices
 * the stored adverts into its copy of the thread list at each advert's 1-based row. getView then
 * inflates or reuses one row layout holding both a thread panel and an advert panel. It shows one
 * of them according to the bean's adtype ("0" thread, "1" advert) and fills it through setThreadUI
 * or setGGUI, both of which write into the shared holder field. Row taps open post detail, an
 * advert target, or the tapped forum section.
 */
package com.melmevio.bbs_mode.adapter;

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

import com.Tools.UtilTool.ADSUtil;
import com.iappa.app.AppApplication;
import com.iappa.bbs.bean.AvertBean;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The rows getView draws, which may include advert rows spliced in by setThreadData.
	 */
	private List<SectionListBean> threadList = new ArrayList<SectionListBean>();// 显示的最终列表
	/**
	 * Adverts waiting to be spliced into the next setThreadData call; rows already built are not
	 * changed when this is replaced.
	 */
	private List<AvertBean> averBeanList = new ArrayList<AvertBean>();

	private SectionListBean threadBean = new SectionListBean();
	/**
	 * Holder of the row being bound; getView sets it before calling setThreadUI or setGGUI, which
	 * read it instead of taking a parameter.
	 */
	private ViewHolder holder;
	private AvertBean avertBean = new AvertBean();
	/**
	 * Pixel width of 5dp, used as image margins; for example 15 px at density 3.
	 */
	private int baseWW = 0;
	/**
	 * Pixel width of 30dp, taken off the screen width before it is split among three thumbnails.
	 */
	private int picWW = 0;
	private int windowWidth = 0;

	/**
	 * Sort key from the caller; setThreadUI picks which time to show from it.
	 */
	private String order;

	private SmileyParser parser;

	public SectionListAdapter(Context context, String order) {
		// The parser is initialised with a context before getInstance below is asked for it.
		SmileyParser.init(context);
		this.context = context;
		this.order = order;
		try {
			// If reading metrics fails, the widths stay 0 and thumbnail sizes are computed from 0.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources()
							.getDisplayMetrics());
			picWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f,
					context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		parser = SmileyParser.getInstance();
	}

	/**
	 * Stores a shallow copy of the adverts, so later changes to the caller's list are not seen. A
	 * non-null argument must be an ArrayList or the cast throws.
	 */
	public void setAvertBean(List<AvertBean> averBeanList) {
		if (averBeanList != null) {
			this.averBeanList = ((List<AvertBean>) ((ArrayList<AvertBean>) averBeanList)
					.clone());
		} else {
			this.averBeanList = new ArrayList<AvertBean>();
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

		// insert each ad at its configured row (1-based)
		for (int i = 0; i < averBeanList.size(); i++) {
			SectionListBean bean = new SectionListBean();
			int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;
			if (hangnum <= this.threadList.size()) {
				bean.setAvertBean(averBeanList.get(i));
				bean.setAdtype("1");
				this.threadList.add(hangnum, bean);
			}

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
					R.layout.section_list_item, parent, false);

			holder.section_mode = (LinearLayout) convertView
					.findViewById(R.id.section_mode);
			holder.gg_mode = (LinearLayout) convertView.findViewById(R.id.gg_mode);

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

			holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);
			holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);

			// Three equal thumbnails share the screen width less 30dp. For example, at 1080 px and
			// density 3: (1080 - 90) / 3 = 330 px each.
			int ww = (windowWidth - picWW) / 3;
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
			// The single-picture slot gets its own width, derived from the three-up width.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne,
					TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(0, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);

			// Sizes are set only on inflation; reused views keep these params.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any adtype other than "0" or "1" leaves both panels as the reused view had them.
		if (threadBean.getAdtype().equals("0")) {
			holder.section_mode.setVisibility(View.VISIBLE);
			holder.gg_mode.setVisibility(View.GONE);
			setThreadUI(threadBean);
		} else if (threadBean.getAdtype().equals("1")) {
			holder.section_mode.setVisibility(View.GONE);
			holder.gg_mode.setVisibility(View.VISIBLE);
			setGGUI(threadBean.getAvertBean());
		}

		final View finalConvertView = convertView;

		// The listener re-reads threadList at tap time, so after setThreadData it acts on whatever
		// row now sits at this position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TeamUtils.singleCheck(finalConvertView);
				if (threadList.get(position).getAdtype().equals("0")) {
					Intent intent = new Intent();
					intent.setClass(context, BbsPostDetailActy.class);
					intent.putExtra("tid", threadList.get(position).getTid());
					intent.putExtra("name", "帖子详情");
					context.startActivity(intent);
				} else if (threadList.get(position).getAdtype().equals("1")) {
					ADSUtil.adsJump(threadList.get(position).getAvertBean(), context);

				}
			}
		});

		// Opens the tapped thread's forum section by fid; this listener is attached on advert rows
		// too.
		holder.bankuai_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TeamUtils.singleCheck(finalConvertView);

				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				intent.putExtra("fid", threadList.get(position).getFid());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private void setGGUI(AvertBean threadBean) {
		// Image tags in the advert title are read as integer drawable resource ids; any other src,
		// or an unknown id, gives null, and fromHtml shows its generic image there.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					int rId = Integer.parseInt(source);
					Drawable drawable = context.getResources().getDrawable(rId);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					return drawable;
				} catch (Exception e) {
					return null;
				}
			}
		};
		String msg = threadBean.getTitle();
		try {
			// An empty title clears gg_txt.
			if (!StringUtils.isEmpty(msg)) {
				holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(msg,
						imageGetter, null)));
			} else {
				holder.gg_txt.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads the advert picture with a requested size of 1024, showing the placeholder until it
		// arrives.
		AppApplication.getGameImageLoader()
				.DisplayImage_REQUIRED_SIZE(threadBean.getImage(), holder.gg_img,
						R.drawable.juxing_img_defualt, 1024);

	}

	private void setThreadUI(SectionListBean threadBean) {
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.user_img, R.drawable.default_round_head);

		holder.name_txt.setText(threadBean.getAuthor());
		holder.subject_txt.setText(threadBean.getSubject());
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getViews());
		holder.replies_txt.setText(threadBean.getReplies());

		// All thumbnails are hidden first because reused rows may still show the previous thread's
		// pictures.
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		// "dateline" shows post time, "lastpost" shows last reply time, and any other order leaves
		// the recycled text.
		if (order.equals("dateline")) {
			holder.time_txt.setText(threadBean.getTime());
		} else if (order.equals("lastpost")) {
			holder.time_txt.setText(threadBean.getLastpost());
		}

		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			// One picture uses the wide single slot, and two or three use the small row. More than
			// three show the first three.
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
			default:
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
			}
		}

		// Badge colour comes from gender "0", "1" or "2". Members get an icon and level, and any
		// other type gets the group title instead.
		if (threadBean.getUserGroupBean() != null) {
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_icon.setVisibility(View.GONE);
			holder.level_value.setVisibility(View.GONE);
			holder.level_admin.setVisibility(View.GONE);

			String gender = threadBean.getUserGroupBean().getGender();
			String type = threadBean.getUserGroupBean().getType();

			if (gender.equals("0")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_secret);
			} else if (gender.equals("1")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_male);
			} else if (gender.equals("2")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_female);
			}

			if (type.equals("member")) {
				holder.level_icon.setVisibility(View.VISIBLE);
				holder.level_value.setVisibility(View.VISIBLE);
				holder.level_value.setText(threadBean.getUserGroupBean().getLevel());
			} else {
				holder.level_admin.setVisibility(View.VISIBLE);
				holder.level_admin.setText(threadBean.getUserGroupBean()
						.getGrouptitle());
			}

		} else {
			holder.level_bg.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's views on the view tag so reuse skips findViewById; holds both the thread
	 * panel and the advert panel.
	 */
	class ViewHolder {
		TextView name_txt, time_txt, subject_txt, bankuai_txt, likes_txt,
				replies_txt;
		ImageView user_img, img_1, img_2, img_3, img_one;
		RelativeLayout level_bg;
		TextView level_icon, level_value, level_admin;

		LinearLayout section_mode, gg_mode;
		ImageView gg_img;
		TextView gg_txt;
	}

}
