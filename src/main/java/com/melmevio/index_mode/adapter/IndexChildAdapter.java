/*
 * Feeds an Android list on a home index with news items, forum threads and ad rows, and picks
 * which lists count and how each row looks from TeamUtils.getIndexMode(). Callers hand in copies
 * of data through setAvertBean, setNewsData, setAllData or setThreadData. The two thread setters
 * splice the current ads into their copied thread list, so setAvertBean must run before them for
 * ads to appear. getView first calls setType, which stores the row kind in the shared field type
 * and the row's bean in newsBean or threadBean; then setNewsUI, setThreadUI or setGGUI reads those
 * fields and the shared holder to fill one layout that holds all three row kinds.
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

import com.Tools.UtilTool.ADSUtil;
import com.iappa.app.AppApplication;
import com.iappa.bbs.bean.AvertBean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

public class IndexChildAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, load drawable resources and start activities from click listeners.
	 */
	private Context context;
	/**
	 * News rows come first: in mixed mode they fill positions 0 to size-1, or 0 to 5 with more
	 * than five news items, and thread rows follow them.
	 */
	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();
	/**
	 * Scratch bean written by setType for the position being bound or clicked and read by
	 * setNewsUI; it always holds the last row processed.
	 */
	private Newslist_Bean newsBean = new Newslist_Bean();
	private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();
	private Threadlist_Bean threadBean = new Threadlist_Bean();
	/**
	 * Holder of the row currently being bound; the set…UI methods write through it, so getView
	 * must assign it before calling them.
	 */
	private ViewHolder holder;
	/**
	 * Five dp converted to pixels; used as the top margin and the gap between images.
	 */
	private int baseWW = 0;
	/**
	 * Thirty dp in pixels, taken off the screen width before it is split into three image columns.
	 */
	private int picWW = 0;

	/**
	 * Screen width in pixels, read once in the constructor; it stays 0 if that read throws.
	 */
	public int windowWidth = 0;

	/**
	 * Ads waiting to be spliced into the thread list; each one gives a 1-based row number through
	 * getHangnums.
	 */
	private List<AvertBean> averBeanList = new ArrayList<AvertBean>();

	/**
	 * Row kind: 0 news, 1 thread, 2 ad. setType writes it, and getView and click listeners share
	 * it, so it always reflects the most recent setType call.
	 */
	int type = 0;

	private SmileyParser parser;

	/**
	 * SmileyParser.init runs before SmileyParser.getInstance further down so the parser exists
	 * when it is fetched. On a density of 2.0, baseWW becomes 10 px and picWW 60 px, because
	 * applyDimension multiplies dp by density and the int cast truncates.
	 */
	public IndexChildAdapter(Context context) {
		SmileyParser.init(context);
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
							.getDisplayMetrics());

			picWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					30, context.getResources().getDisplayMetrics());

		} catch (Exception e) {
			e.printStackTrace();
		}
		parser = SmileyParser.getInstance();
		this.context = context;
	}

	/**
	 * The argument is cast to ArrayList and shallow-cloned, so later edits to the caller's list
	 * don't reach this adapter, though the beans are shared. Null gives an empty list. No redraw
	 * is triggered: the ads take effect on the next setAllData or setThreadData.
	 */
	public void setAvertBean(List<AvertBean> averBeanList) {
		if (averBeanList != null) {
			this.averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) averBeanList)
					.clone();
		} else {
			this.averBeanList = new ArrayList<AvertBean>();
		}
	}

	/**
	 * Replaces only the news list with a shallow copy, or an empty list for null, then asks the
	 * list view to redraw; the thread list is kept as it is.
	 */
	public void setNewsData(List<Newslist_Bean> newsList) {
		if (newsList != null) {
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList)
					.clone();
		} else {
			this.newsList = new ArrayList<Newslist_Bean>();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces both lists with shallow copies, splices in the stored ads, then redraws once.
	 */
	public void setAllData(List<Newslist_Bean> newsList,
			List<Threadlist_Bean> threadList) {
		if (newsList != null) {
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList)
					.clone();
		} else {
			this.newsList = new ArrayList<Newslist_Bean>();
		}

		if (threadList != null) {
			this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList)
					.clone();
		} else {
			this.threadList = new ArrayList<Threadlist_Bean>();
		}

		// insert ads into the thread list at their configured row
		if (!StringUtils.isList(this.threadList) && !StringUtils.isList(this.averBeanList)) {
			// hangnums is a 1-based row. With 10 threads and an ad at "3", the ad goes to index 2
			// and the old third thread moves to index 3. Every insertion grows the list, so later
			// ads see shifted rows and a larger size. An ad whose row is past the current size is
			// skipped. A non-numeric row, or "0", which gives index -1, throws inside the try, and
			// only that ad is dropped.
			for (AvertBean bean : averBeanList) {
				try {
					int hangnums = Integer.parseInt(bean.getHangnums());
					if (this.threadList.size() >= hangnums) {
						Threadlist_Bean beans = new Threadlist_Bean();
						beans.setAvertBean(bean);
						// typeNum "1" is the marker setType uses to turn this row into an ad row
						// (type 2).
						beans.setTypeNum("1");
						this.threadList.add(hangnums - 1, beans);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same as setAllData but keeps the current news list. The ads are spliced into a fresh copy
	 * each time, so calling again with the same source list does not stack duplicate ads.
	 */
	public void setThreadData(List<Threadlist_Bean> threadList) {
		if (threadList != null) {
			this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList)
					.clone();
		} else {
			this.threadList = new ArrayList<Threadlist_Bean>();
		}

		// insert ads into the thread list at their configured row
		if (!StringUtils.isList(this.threadList) && !StringUtils.isList(this.averBeanList)) {
			for (AvertBean bean : averBeanList) {
				try {
					int hangnums = Integer.parseInt(bean.getHangnums());
					if (this.threadList.size() >= hangnums) {
						Threadlist_Bean beans = new Threadlist_Bean();
						beans.setAvertBean(bean);
						beans.setTypeNum("1");
						this.threadList.add(hangnums - 1, beans);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = 0;
		switch (TeamUtils.getIndexMode()) {
		case 0://新闻模式
			size = newsList.size();
			break;
		case 1://帖子模式
			size = threadList.size();
			break;
		case 2://混合模式
			size = threadList.size() + Math.min(newsList.size(), 6);
			break;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not a bean; callers can't get row data from here.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reset before setType so that, if setType throws, for example on an out-of-range index,
		// the row is bound as news with whichever bean was stored last.
		type = 0;
		try {
			setType(position);
		} catch (Exception e) {
		}
		// A fresh inflation looks up every view once and stores them in the holder; recycled views
		// skip all of this through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_childer_adapter_layout, parent, false);
			holder.news_mode = (LinearLayout) convertView
					.findViewById(R.id.news_mode);
			holder.news_thread_mid = (LinearLayout) convertView
					.findViewById(R.id.news_thread_mid);

			holder.news_pics = (LinearLayout) convertView
					.findViewById(R.id.news_pics);

			holder.thread_mode = (LinearLayout) convertView
					.findViewById(R.id.thread_mode);
			holder.gg_mode = (LinearLayout) convertView
					.findViewById(R.id.gg_mode);

			holder.news_line1 = convertView.findViewById(R.id.news_line1);

			holder.news_user_img = (ImageView) convertView
					.findViewById(R.id.news_user_img);
			holder.news_name_txt = (TextView) convertView
					.findViewById(R.id.news_name_txt);
			holder.news_views_txt = (TextView) convertView
					.findViewById(R.id.news_views_txt);
			holder.news_time_txt = (TextView) convertView
					.findViewById(R.id.news_time_txt);
			holder.news_layout = (LinearLayout) convertView
					.findViewById(R.id.news_layout);

			holder.more_news = (LinearLayout) convertView
					.findViewById(R.id.more_news);
			holder.more_news_txt = (TextView) convertView
					.findViewById(R.id.more_news_txt);

			holder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);

			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.bankuai_layout = (LinearLayout) convertView
					.findViewById(R.id.bankuai_layout);
			holder.bankuai_txt = (TextView) convertView
					.findViewById(R.id.bankuai_txt);
			holder.likes_txt = (TextView) convertView
					.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView
					.findViewById(R.id.replies_txt);

			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);

			holder.level_bg = (RelativeLayout) convertView
					.findViewById(R.id.level_bg);
			holder.level_icon = (TextView) convertView
					.findViewById(R.id.level_icon);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.level_value = (TextView) convertView
					.findViewById(R.id.level_value);

			holder.level_admin = (TextView) convertView
					.findViewById(R.id.level_admin);

			holder.news_pics_title = (TextView) convertView
					.findViewById(R.id.news_pics_title);
			holder.news_pics_views = (TextView) convertView
					.findViewById(R.id.news_pics_views);
			holder.news_pics_time = (TextView) convertView
					.findViewById(R.id.news_pics_time);

			holder.news_pics_img_1 = (ImageView) convertView
					.findViewById(R.id.news_pics_img_1);
			holder.news_pics_img_2 = (ImageView) convertView
					.findViewById(R.id.news_pics_img_2);
			holder.news_pics_img_3 = (ImageView) convertView
					.findViewById(R.id.news_pics_img_3);

			// Example: windowWidth 1080 and picWW 60 give ww = 340 px for each of the three
			// images; TeamUtils.getListImg_HH turns that width into the height.
			int ww = (windowWidth - picWW) / 3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			// The first image has no left margin and the second and third get baseWW, so three
			// images plus two gaps fit across the row.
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
			// The single-image layout takes its own width and height from TeamUtils, derived from
			// the three-column width.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(
					wwOne, TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(0, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);

			holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);
			holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);

			// The news picture row reuses the same LayoutParams objects as img_1 to img_3, so each
			// params object is shared by two views.
			holder.news_pics_img_1.setLayoutParams(flp1);
			holder.news_pics_img_2.setLayoutParams(flp2);
			holder.news_pics_img_3.setLayoutParams(flp3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag();
		}

		// Mode 0 always draws news and ignores type; modes 1 and 2 dispatch on the type that
		// setType just worked out.
		switch (TeamUtils.getIndexMode()) {
		case 0:
			setNewsUI(newsBean);
			break;
		case 1:
			switch (type) {
			case 1:
				setThreadUI(threadBean);
				break;
			case 2:
				setGGUI(threadBean);
				break;
			}
			break;
		case 2:
			switch (type) {
			case 0:
				// In mixed mode with more than five news items, position 5 becomes a "more news"
				// strip with the news/thread divider instead of a news item.
				if (newsList.size() > 5) {
					if (position == 5) {
						holder.news_mode.setVisibility(View.VISIBLE);
						holder.news_pics.setVisibility(View.GONE);
						holder.thread_mode.setVisibility(View.GONE);
						holder.gg_mode.setVisibility(View.GONE);
						holder.news_line1.setVisibility(View.GONE);
						holder.news_layout.setVisibility(View.GONE);

						holder.more_news.setVisibility(View.VISIBLE);
						TeamUtils.setTextViewText(holder.more_news_txt);
						holder.news_thread_mid.setVisibility(View.VISIBLE);
					} else {
						setNewsUI(newsBean);
						// The last news row shows the divider that separates news from threads and
						// hides its own bottom line.
						if (position == newsList.size() - 1) {
							holder.news_thread_mid.setVisibility(View.VISIBLE);
							holder.news_line1.setVisibility(View.GONE);
						}
					}
				} else {
					setNewsUI(newsBean);
					if (position == newsList.size() - 1) {
						holder.news_thread_mid.setVisibility(View.VISIBLE);
						holder.news_line1.setVisibility(View.GONE);
					}
				}

				break;
			case 1:
				setThreadUI(threadBean);
				break;
			case 2:
				setGGUI(threadBean);
				break;
			}
			break;
		}

		// A new listener is attached on every bind and captures this position. setType runs again
		// on click because binding other rows has since overwritten type and the stored beans.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				try {
					setType(position);
				} catch (Exception e) {
				}
				LogTools.printLog("test", "arg0 is:" + position + ";type is:"
						+ type);
				try {
					switch (type) {
					case 0:
						// The "more news" row, position 5 in mixed mode with more than five news
						// items, opens NewsActivity; otherwise the post detail opens for that news
						// item's tid.
						if (TeamUtils.getIndexMode() == 2 && newsList.size() > 5
								&& position == 5) {
							context.startActivity(new Intent(context,
									NewsActivity.class));
						} else {
							Intent intent = new Intent(context,
									BbsPostDetailActy.class);
							intent.putExtra("tid", newsList.get(position)
									.getTid());
							intent.putExtra("name", "帖子详情");
							context.startActivity(intent);
						}
						break;
					case 1:
						Intent intent = new Intent(context,
								BbsPostDetailActy.class);
						// setType has just stored this row's thread in threadBean.
						intent.putExtra("tid", threadBean.getTid());
						intent.putExtra("name", "帖子详情");
						context.startActivity(intent);
						break;
					case 2:
						ADSUtil.adsJump(threadBean.getAvertBean(), context);
						break;
					}
				} catch (Exception e) {
					if (e != null) {
						LogTools.printLog("erro_xmf", e.toString());
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Maps a position to a row kind and bean. Mixed-mode example: with 3 news and 4 threads,
	 * positions 0 to 2 are news and position 4 is threadList index 1. With more than five news
	 * items, positions 0 to 5 are read as news indices and position 6 is threadList index 0.
	 * Index errors are not caught here; they reach the caller.
	 */
	private void setType(int position) {
		switch (TeamUtils.getIndexMode()) {
		case 0:
			newsBean = newsList.get(position);
			type = 0;
			break;
		case 1:
			type = 1;
			threadBean = threadList.get(position);
			// Rows marked "1" by the ad splice are drawn as ads, not threads.
			if ("1".equals(threadBean.getTypeNum())) {
				type = 2;
			}
			break;
		case 2:
			if (newsList.size() > 5) {
				if (position <= 5) {
					type = 0;
					newsBean = newsList.get(position);
				} else {
					type = 1;
					threadBean = threadList.get(position - 6);
					if ("1".equals(threadBean.getTypeNum())) {
						type = 2;
					}
				}
			} else {
				if (position <= newsList.size() - 1) {
					type = 0;
					newsBean = newsList.get(position);
				} else {
					type = 1;
					threadBean = threadList.get(position - newsList.size());
					if ("1".equals(threadBean.getTypeNum())) {
						type = 2;
					}
				}
			}
			break;
		}
	}

	/**
	 * Resets every section first, because a recycled view may still show another row kind. One
	 * branch draws a text row with an optional thumbnail; the other draws the three-picture row,
	 * which reads pics entries 0, 1 and 2 and so expects at least three.
	 */
	private void setNewsUI(Newslist_Bean newsBean) {
		holder.news_thread_mid.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.VISIBLE);
		holder.thread_mode.setVisibility(View.GONE);
		holder.gg_mode.setVisibility(View.GONE);
		holder.news_line1.setVisibility(View.VISIBLE);
		holder.news_layout.setVisibility(View.VISIBLE);
		holder.more_news.setVisibility(View.GONE);

		if (StringUtils.isList(newsBean.getPics())) {
			holder.news_mode.setVisibility(View.VISIBLE);
			holder.news_pics.setVisibility(View.GONE);
			// With no pic URL the thumbnail is hidden, so the text takes the full row.
			if (StringUtils.isEmpty(newsBean.getPic())) {
				holder.news_user_img.setVisibility(View.GONE);
			} else {
				holder.news_user_img.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						newsBean.getPic(), holder.news_user_img,
						R.drawable.juxing_img_defualt);
			}
			holder.news_name_txt.setText(newsBean.getSubject());
			holder.news_views_txt.setText(newsBean.getViews() + "人气");
			holder.news_time_txt.setText(newsBean.getDate());

		} else {
			holder.news_mode.setVisibility(View.GONE);
			holder.news_pics.setVisibility(View.VISIBLE);
			holder.news_pics_title.setText(newsBean.getSubject());
			holder.news_pics_views.setText(newsBean.getViews() + "人气");
			holder.news_pics_time.setText(newsBean.getDate());

			AppApplication.getGameImageLoader().DisplayImage(
					newsBean.getPics().get(0), holder.news_pics_img_1,
					R.drawable.juxing_img_defualt);
			AppApplication.getGameImageLoader().DisplayImage(
					newsBean.getPics().get(1), holder.news_pics_img_2,
					R.drawable.juxing_img_defualt);
			AppApplication.getGameImageLoader().DisplayImage(
					newsBean.getPics().get(2), holder.news_pics_img_3,
					R.drawable.juxing_img_defualt);

		}
	}

	/**
	 * Hides the news and ad sections, fills the author, forum and counts, then shows images by
	 * count. All four image views are hidden first, so a count of 0 shows none and above 3 shows
	 * the first three.
	 */
	private void setThreadUI(Threadlist_Bean threadBean) {
		holder.news_thread_mid.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.GONE);
		holder.news_pics.setVisibility(View.GONE);

		holder.thread_mode.setVisibility(View.VISIBLE);
		holder.gg_mode.setVisibility(View.GONE);

		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.user_img, R.drawable.default_round_head);

		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		holder.subject_txt.setText(threadBean.getSubject());
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getViews());
		holder.replies_txt.setText(threadBean.getReplies());

		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);

		// Copied into finals for the listener, so a click opens the forum of the thread bound at
		// that moment, whatever threadBean later points to.
		final String fid = threadBean.getFid();
		final String name = threadBean.getForumname();

		// Replaced on every bind, so a recycled row never keeps the previous thread's forum.
		holder.bankuai_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				intent.putExtra("fid", fid);
				intent.putExtra("name", name);
				context.startActivity(intent);
			}
		});

		// One picture uses the wide single view img_one; two or more use the equal-width columns
		// sized in getView.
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

		/**
		 * 设置等级UI
		 * */
		if (threadBean.getUserGroupBean() != null) {
			// Icon, level and admin label all start hidden, and only the one that matches the
			// group type is shown again.
			holder.level_bg.setVisibility(View.VISIBLE);
			holder.level_icon.setVisibility(View.GONE);
			holder.level_value.setVisibility(View.GONE);
			holder.level_admin.setVisibility(View.GONE);

			// This local type shadows the field type inside this block only.
			String gender = threadBean.getUserGroupBean().getGender();
			String type = threadBean.getUserGroupBean().getType();

			// Gender "0", "1" and "2" pick the background; any other value keeps the background
			// left on the recycled view.
			if (gender.equals("0")) {
				holder.level_bg
						.setBackgroundResource(R.drawable.user_group_secret);
			} else if (gender.equals("1")) {
				holder.level_bg.setBackgroundResource(R.drawable.user_group_male);
			} else if (gender.equals("2")) {
				holder.level_bg
						.setBackgroundResource(R.drawable.user_group_female);
			}

			// Members show their numeric level; any other group type shows the group title
			// instead.
			if (type.equals("member")) {
				holder.level_icon.setVisibility(View.VISIBLE);
				holder.level_value.setVisibility(View.VISIBLE);
				holder.level_value.setText(threadBean.getUserGroupBean()
						.getLevel());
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
	 * Shows only the ad section, renders the ad title as HTML with smiley spans, and loads the ad
	 * image with a requested size of 1024.
	 */
	private void setGGUI(Threadlist_Bean threadBean) {
		holder.news_thread_mid.setVisibility(View.GONE);
		holder.news_mode.setVisibility(View.GONE);
		holder.news_pics.setVisibility(View.GONE);
		holder.thread_mode.setVisibility(View.GONE);
		holder.gg_mode.setVisibility(View.VISIBLE);

		// image sources in the HTML are drawable resource ids
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// An img source in the title is read as a drawable resource id; any other source, or
				// an unknown id, gives null, and Html shows its generic image there.
				Drawable drawable = null;
				try {
					int rId = Integer.parseInt(source);
					drawable = context.getResources().getDrawable(rId);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return drawable;
			}
		};

		String msg = threadBean.getAvertBean().getTitle();
		// Html.fromHtml runs first and the smiley parser then adds its spans to the parsed result.
		holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(msg,
				imageGetter, null)));

		AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(
				threadBean.getAvertBean().getImage(), holder.gg_img,
				R.drawable.juxing_img_defualt, 1024);
	}

	/**
	 * Caches the views of one inflated row. It is stored as the row's tag, and getView reads it
	 * back when a view is recycled.
	 */
	class ViewHolder {
		LinearLayout news_mode;
		View news_line1;
		LinearLayout news_thread_mid;
		LinearLayout news_pics;

		ImageView news_user_img;
		TextView news_name_txt;
		TextView news_views_txt;
		TextView news_time_txt;
		LinearLayout news_layout;

		LinearLayout more_news;
		TextView more_news_txt;

		LinearLayout thread_mode;
		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		LinearLayout bankuai_layout;
		TextView bankuai_txt;
		TextView likes_txt;
		TextView replies_txt;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
		ImageView img_one;

		RelativeLayout level_bg;
		TextView level_icon;
		TextView level_value;
		TextView level_admin;

		LinearLayout gg_mode;
		TextView gg_txt;
		ImageView gg_img;

		TextView news_pics_title;
		TextView news_pics_views;
		TextView news_pics_time;
		ImageView news_pics_img_1;
		ImageView news_pics_img_2;
		ImageView news_pics_img_3;

	}
}
