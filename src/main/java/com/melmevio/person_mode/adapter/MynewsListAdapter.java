/*
 * Shows system messages as rows with avatar, text, a relative time and, for likes, a praise icon.
 * setData or clear replace the backing list and refresh it. getView recycles rows through
 * ViewHolder and works out each message's age from its time in seconds. When getTest2 holds a
 * comma-separated record, getView splits it into name, uid and up to two text fields that fill the
 * row. Tapping a row hands the message's custom content string to AppApplication.checkClick.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

public class MynewsListAdapter extends BaseAdapter {

	private Context context;
	private List<SystemMsgBean> dataList = new ArrayList<SystemMsgBean>();
	private SmileyParser parser;

	public MynewsListAdapter(Context context) {
		this.context = context;
		parser = SmileyParser.getInstance();
	}

	/**
	 * Copies the list so the adapter owns its rows; because of the cast, the argument must be an
	 * ArrayList. Null yields an empty list.
	 */
	public void setData(List<SystemMsgBean> dataList) {
		if (dataList != null) {
			this.dataList = (List<SystemMsgBean>) ((ArrayList<SystemMsgBean>) dataList)
					.clone();
		} else {
			this.dataList = new ArrayList<SystemMsgBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sys_near_adapter, null);
			holder = new ViewHolder();
			holder.pdr_riv_head = (RoundImageView_Yuan) convertView
					.findViewById(R.id.pdr_riv_head);
			holder.username = (TextView) convertView
					.findViewById(R.id.near_username);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.onte = (TextView) convertView.findViewById(R.id.onte);
			holder.praise_icon = (ImageView) convertView
					.findViewById(R.id.praise_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The description is only the default name line; it is overwritten by the first field of
		// getTest2 when that is present.
		holder.username.setText(parser.addSmileySpans((dataList.get(position)
				.getDescription())));
		// Age in whole minutes, so the stored time must be epoch seconds as a decimal string, or
		// parseLong throws. For example, 180 minutes gives 180 / 60 = "3小时之前" and 2880 minutes
		// gives 2880 / 60 / 24 = "2天之前"; integer division drops the remainder.
		int dTime = (int) (System.currentTimeMillis() / 1000L - Long
				.parseLong(dataList.get(position).getTime())) / 60;
		String time = "";
		if (dTime <= 60) {
			time = dTime + "分钟之前";
		} else if (60 <= dTime && dTime <= 24 * 60) {
			time = dTime / 60 + "小时之前";
		} else {
			time = dTime / 60 / 24 + "天之前";
		}
		if ("0分钟之前".equals(time)) {
			time = "刚刚";
		}
		holder.time.setText(time);
	
		// A recycled row may still show the icon or views from an earlier message, so visibility
		// is reset here and set again in every branch below.
		holder.praise_icon.setVisibility(View.GONE);//默认隐藏点赞标识
		holder.content.setVisibility(View.GONE);
		holder.onte.setVisibility(View.GONE);
		Log.i("ccc", "dlist==" + dataList.get(position).getTest2());
		if (!StringUtils.isEmpty(dataList.get(position).getTest2())) {
			// 保留末尾的空字段，以便下面的空值判断生效
			String[] data = dataList.get(position).getTest2().split(",", -1);
			holder.username.setText(data[0]);

			// Code -1001 marks a like: field 2 becomes the optional line under the icon and the
			// content line is hidden. Otherwise field 2 is the comment text and field 3 is the
			// optional second line.
			if (dataList.get(position).getTest1().equals("-1001")) {
                //点赞
				holder.praise_icon.setVisibility(View.VISIBLE);
				holder.content.setVisibility(View.GONE);

				if (StringUtils.isEmpty(data[2])) {
					holder.onte.setVisibility(View.GONE);
				} else {
					holder.onte.setVisibility(View.VISIBLE);
					holder.onte.setText(parser.addSmileySpans(data[2]));
				}
			} else {
                //评论
				if (StringUtils.isEmpty(data[3])) {
					holder.onte.setVisibility(View.GONE);
				} else {
					holder.onte.setVisibility(View.VISIBLE);
					holder.onte.setText(parser.addSmileySpans(data[3]));
				}
				holder.content.setText(parser.addSmileySpans(data[2]));
				holder.content.setVisibility(View.VISIBLE);
			}
			// The avatar address is built from the uid in field 1 on the host held in
			// URLApiInfo.baseIP.
			String hearurl = "http://" + URLApiInfo.baseIP
					+ "/uc_server/avatar.php?uid=" + data[1] + "&size=middle";
			AppApplication.getGameImageLoader().DisplayImage(hearurl,
					holder.pdr_riv_head, R.drawable.default_round_head);
		} else {
			// No sender record: the default head, and no earlier message's avatar arriving late.
			AppApplication.getGameImageLoader().DisplayImage(null,
					holder.pdr_riv_head, R.drawable.default_round_head);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppApplication.checkClick(context, dataList.get(position)
						.getCustomContentString());
			}
		});
		return convertView;
	}

	class ViewHolder {
		// 头像
		RoundImageView_Yuan pdr_riv_head;
		// 用户名
		TextView username;
		// 当时时间
		TextView time;
		// 上面评论内容
		TextView content;
		// 下面评论内容
		TextView onte;
		// 点赞图片
		ImageView praise_icon;

	}

}
