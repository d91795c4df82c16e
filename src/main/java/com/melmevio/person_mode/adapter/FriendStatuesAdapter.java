/*
 * Lists thread posts in a feed. Each row shows the author's avatar, name and time, the post
 * content rendered from HTML with smiley spans, the title, and a thumbnail or a default picture.
 * getView fills the shared holder field and then setOneUI writes into that same holder, so the two
 * must run in this order on the UI thread. Tapping a row opens BbsPostDetailActy with the tid, pid
 * and page of the item at that position.
 */
package com.melmevio.person_mode.adapter;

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

public class FriendStatuesAdapter extends BaseAdapter{

	private Context context;
	private List<Threadlist_Bean> dataList = new ArrayList<Threadlist_Bean>();
	private Threadlist_Bean threadBean = new Threadlist_Bean();
	/**
	 * 5 dp in pixels, set in the constructor; at a density of 2.0 this is 10.
	 */
	private int baseWW = 0;
	/**
	 * Screen width in pixels, read once in the constructor.
	 */
	public int windowWidth = 0;
	
	private SmileyParser parser;

	public FriendStatuesAdapter(Context context) {
		// 表情解析
		try {
			// init must come before getInstance. Any exception is printed and construction still
			// continues.
			SmileyParser.init(context);
			parser = SmileyParser.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		this.context = context;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setData(List<Threadlist_Bean> data) {
		if (data != null) {
			// The caller's list must be an ArrayList for this cast; the clone is shallow, so the
			// beans stay shared.
			this.dataList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) data)
					.clone();
		}else {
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
		// The field is overwritten for each row; setOneUI receives it as a parameter.
		threadBean = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.friendstatues_adapter_layout, parent,false);
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.thread_img = (ImageView) convertView.findViewById(R.id.thread_img);
			holder.thread_txt = (TextView) convertView.findViewById(R.id.thread_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setOneUI(threadBean);
		
		// A new listener is set on every bind. It reads dataList at click time, so it uses the
		// list as it is then, at the captured position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", dataList.get(position).getTid());
				intent.putExtra("name", "帖子详情");
				intent.putExtra("view_pid",dataList.get(position).getPid());
				intent.putExtra("page",dataList.get(position).getPidpage());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void setOneUI(Threadlist_Bean threadBean) {
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getShowtime());
		if(StringUtils.isEmpty(threadBean.getContent())){
			holder.subject_txt.setVisibility(View.GONE);
		}else{
			holder.subject_txt.setVisibility(View.VISIBLE);
			// The HTML is parsed first, using imageGetter for img tags, and the smiley spans are
			// added to that result.
			holder.subject_txt.setText(parser.addSmileySpans(Html.fromHtml(threadBean.getContent(), imageGetter, null)));
		}
		holder.thread_txt.setText(threadBean.getTitle());
		// An empty thumbnail address sets the default picture directly; otherwise the loader shows
		// the same default while the image loads or if it fails.
		if(StringUtils.isEmpty(threadBean.getThumb())){
			holder.thread_img.setImageResource(R.drawable.moren_img_shen);
		}else{
			AppApplication.getGameImageLoader().DisplayImage(threadBean.getThumb(), holder.thread_img, R.drawable.moren_img_shen);
		}
	}

	/**
	 * An img source is read as a decimal drawable resource id; any other source, such as a web
	 * address, gets no drawable, so Html shows its placeholder there.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int rId;
			try {
				rId = Integer.parseInt(source);
			} catch (NumberFormatException e) {
				return null;
			}
			// A span draws a drawable at its bounds, so without setBounds the image would have
			// zero size.
			Drawable drawable = context.getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	
	class ViewHolder{
		TextView name_txt,time_txt,subject_txt,thread_txt;
		ImageView user_img,thread_img;
	}
	/**
	 * Shared by getView and setOneUI; it holds the holder of the row being bound.
	 */
	private ViewHolder holder;
}
