/*
 * Lists pending friend requests and lets the user accept each one from its row. getView binds a
 * GetNewFriendBean to a recycled row and wires the row's button to queryData. queryData shows a
 * loading dialog, sends an AddFriend "add" request on a worker thread, then returns to mHandler's
 * thread to report the outcome. On success the bean's isFriend flag becomes "1", and the contact
 * is stored through ContactSqlManager and appended to UserCenterFragment.names, so the accepted
 * state is shared with those other holders.
 */
package com.brivotra.near.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iappa.app.AppApplication;
import com.iappa.appview.RoundImageView;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.fragment.UserCenterFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.bean.GetNewFriendBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.AddFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.akesuwang.R;

import java.util.ArrayList;
import java.util.List;

public class AddNewfriendsAdapter extends BaseAdapter {

	private ViewHolder vHolder = null;
	private LayoutInflater inflater;
	private List<GetNewFriendBean> names;
	private Object lock = new Object();
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the adapter; that must be the UI thread for the result code to touch views and the dialog.
	 */
	public Handler mHandler = new Handler();
	private AddFriend myInfo;
	private Context context;
	public Toast_Dialog_My toastMy;

	public AddNewfriendsAdapter(Context context, List<GetNewFriendBean> names) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public GetNewFriendBean getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			vHolder = new ViewHolder();
			view = inflater.inflate(R.layout.get_newfriends, arg2, false);
			vHolder.userPhoto = (RoundImageView) view.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) view.findViewById(R.id.userName);
			vHolder.userMsg = (TextView) view.findViewById(R.id.userMsg);
			vHolder.addfriend = (ImageView) view.findViewById(R.id.addfriend);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}
		vHolder.userName.setText(names.get(position).getUsername());
		// Only the text after the first marker is shown: a note "abc附言：hi" splits into "abc" and
		// "hi". The -1 limit keeps trailing empty pieces, so a note that ends with the marker
		// still has an index 1 and shows an empty message instead of throwing.
		if (names.get(position).getNote().contains("附言：")) {
			vHolder.userMsg.setText(names.get(position).getNote().split("附言：", -1)[1]);
		} else
			vHolder.userMsg.setText(names.get(position).getNote());

		vHolder.addfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(vHolder.addfriend, names.get(position).getFuid(), position);

			}
		});

		// Setting the click listener above makes the button clickable again, which re-enables
		// recycled rows. This check has to come after it so accepted requests stay unclickable and
		// show the isadd icon.
		if ("1".equals(names.get(position).getIsFriend())) {
			vHolder.addfriend.setClickable(false);
			vHolder.addfriend.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.isadd_icon));
		} else
			vHolder.addfriend.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gotoadd_icon));

		RoundImageView image = vHolder.userPhoto;
		String url = names.get(position).getAvatar();
		if (!StringUtils.isEmpty(url)) {
			AppApplication.getGameImageLoader().DisplayImage(url, image, R.drawable.person_btn);
		}
		return view;
	}

	public void queryData(final ImageView v, final String uid, final int i) {
		DialogUtil.getInstance().getLoadDialog(context).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					toastMy = new Toast_Dialog_My(context);
					myInfo = new AddFriend(uid, null, "add");
					// Runs the request on this worker thread; its outcome is read afterward from
					// myInfo.erroCode and errMsg.
					HttpConnect.postStringRequest(myInfo);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								// A nonzero code shows the server's message, or a fixed fallback
								// text when that message is empty.
								if (myInfo.erroCode != 0) {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
								} else {
									// Flagging the bean and refreshing makes getView redraw this
									// row as already added.
									names.get(i).setIsFriend("1");
									notifyDataSetChanged();

									ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
									ECContacts contacts = new ECContacts();
									contacts.setContactid(names.get(i).getFuid());
									// The avatar URL goes into the remark field, and the stored
									// contact is marked isfrend "0".
									contacts.setRemark(names.get(i).getAvatar());
									contacts.setNickname(names.get(i).getUsername());
									contacts.setAffectivestatus(names.get(i).getAffectivestatus());
									contacts.setSightml(names.get(i).getSightml());
									contacts.setAge(names.get(i).getAge());
									contacts.setRegdate(names.get(i).getRegdate());
									contacts.setGender(names.get(i).getGender());
									contacts.setIsfrend("0");

									objects.add(contacts);
									
									ContactSqlManager.insertContacts(objects);
									GetFriendBean bean = new GetFriendBean();
									bean.setAvatar(names.get(i).getAvatar());
									bean.setUsername(names.get(i).getUsername());
									bean.setUid(names.get(i).getFuid());
									UserCenterFragment.names.add(bean);

									toastMy.toshow("接受好友添加请求。");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception w) {
			w.printStackTrace();
		}
	}

	class ViewHolder {
		RoundImageView userPhoto;
		TextView userName;
		TextView userMsg;
		ImageView addfriend;
	}
}
