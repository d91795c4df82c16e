/*
 * List adapter for news rows. setData copies the caller's list and refreshes, so later changes to
 * the caller's list only appear after setData is called again. getView reuses rows through a
 * ViewHolder stored in the view tag, hides the image when a row has no picture, and attaches a
 * click that opens BbsPostDetailActy for that row's tid.
 */
package com.melmevio.index_mode.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.utils.StringUtils;
import com.iappa.app.AppApplication;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.mocuz.akesuwang.R;

/** 新闻列表：标题、人气、日期和一张图片，点击打开帖子详情 **/
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();

	public NewsAdapter(Context context) {
		this.context = context;
	}

	/** 刷新数据（复制一份） **/
	@SuppressWarnings("unchecked")
	public void setData(List<Newslist_Bean> list) {
		if (list != null) {
			// The cast requires the list passed in to be an ArrayList. clone is shallow, so the
			// beans themselves are still shared with the caller.
			newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) list).clone();
		} else {
			newsList = new ArrayList<Newslist_Bean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; code that needs the row data has to read the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.news_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.views = (TextView) convertView.findViewById(R.id.news_item_views);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Newslist_Bean bean = newsList.get(position);
		holder.title.setText(bean.getSubject());
		holder.views.setText(bean.getViews() + "人气");
		holder.date.setText(bean.getDate());
		// Visibility is set in both branches because a recycled row may come from a row that had
		// the other state.
		if (StringUtils.isEmpty(bean.getPic())) {
			holder.img.setVisibility(View.GONE);
		} else {
			holder.img.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage(bean.getPic(), holder.img, R.drawable.juxing_img_defualt);
		}
		// A new listener is set on every bind, so a recycled row opens the tid of its current bean
		// and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", bean.getTid());
				intent.putExtra("name", "帖子详情");
				// The activity is started without FLAG_ACTIVITY_NEW_TASK, so the context given to
				// the constructor needs to be an Activity.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView views;
		TextView date;
	}
}
