/*
 * Backs a forum thread list whose rows each show one of four sections from a single layout: a
 * default card, an icon-and-text card, a five-text card, or an advert. setAvertBean stores the
 * adverts, and setThreadData copies the threads and splices those adverts in by their row number,
 * so the adverts must be set first. getView inflates or reuses a row and picks a section from the
 * bean's adtype and template. It stores the row's views in the shared holder field, which the
 * private set*UI methods then fill. A tap opens the thread detail screen or the advert's target.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表自定义式样
 */
public class CustomStyleAdapter extends BaseAdapter {

	/**
	 * Working list of rows, holding threads plus inserted advert rows; getCount and the click
	 * handler both read it.
	 */
	private List<SectionListBean> threadList = new ArrayList<SectionListBean>();
	/**
	 * Adverts waiting to be merged; only read by setThreadData, so later changes need
	 * setThreadData again.
	 */
	private List<AvertBean> averBeanList = new ArrayList<AvertBean>();
	/**
	 * Overwritten on every getView call with the row being bound, so it only holds a meaningful
	 * value during that call.
	 */
	private SectionListBean threadBean = new SectionListBean();
	private Context context;
	/**
	 * Holder of the row currently being bound; the set*UI methods read this field instead of
	 * taking it as a parameter, so getView must assign it before calling them.
	 */
	private ViewHolder holder;

	private SmileyParser parser;

	/**
	 * Pixel sizes derived from dp in the constructor; if reading metrics throws, they all stay 0.
	 */
	private int baseWW = 0;
	private int picWW = 0;
    private int windowWidth = 0;
	public CustomStyleAdapter(Context context) {
		// init must run before getInstance so the parser is ready for advert titles.
		SmileyParser.init(context);
        this.context = context;
		parser = SmileyParser.getInstance();

        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            windowWidth = dm.widthPixels;
            // 5 dp gap between images and 30 dp total horizontal inset; for example, at density 3
            // these become 15 px and 90 px.
            baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            picWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        } catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * Rebuilds the row list from a copy of the given threads, then inserts each stored advert at
	 * zero-based index hangnums minus one. Adverts are inserted in list order, so an earlier
	 * insert shifts later rows down by one. For example, with adverts at hangnums "2" and "4", the
	 * first lands at index 1 and the second at index 3 of the already-grown list. The list is cast
	 * to ArrayList for clone, so any other List type throws ClassCastException.
	 */
	public void setThreadData(List<SectionListBean> threadList) {
		if (threadList != null) {
			this.threadList = (List<SectionListBean>) ((ArrayList<SectionListBean>) threadList)
					.clone();
		} else {
			this.threadList = threadList = new ArrayList<SectionListBean>();
		}
		
		for (int i = 0; i < averBeanList.size(); i++) {
			SectionListBean bean=new SectionListBean();
			// A non-numeric hangnums throws NumberFormatException and stops the merge.
			int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums())-1;
			// Compared against the size of the incoming thread list (empty for null), not the
			// growing merged list; an index equal to that size appends the advert.
			if (hangnum <= threadList.size()) {
				bean.setAvertBean(averBeanList.get(i));
				// Marks the row as an advert so getView and the click handler route it to the
				// advert section.
				bean.setAdtype("1");
				this.threadList.add(hangnum, bean);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Only stores a copy; it takes effect on the next setThreadData call. Null clears all adverts.
	 */
	public void setAvertBean(List<AvertBean> averBeanList) {
		if (averBeanList != null) {
			this.averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) averBeanList)
					.clone();
		} else {
			this.averBeanList = new ArrayList<AvertBean>();
		}
		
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

		// Rows are identified by position in the merged list, including advert rows.
		threadBean = threadList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.custom_adapter_item, parent, false);
			
			holder.custom_style1 = (LinearLayout) convertView.findViewById(R.id.custom_style1);
			holder.custom_style2 = (LinearLayout) convertView.findViewById(R.id.custom_style2);
			holder.custom_style3 = (LinearLayout) convertView.findViewById(R.id.custom_style3);
			holder.custom_gg = (LinearLayout) convertView.findViewById(R.id.custom_gg);
			
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			
			holder.textWarn = (TextView) convertView.findViewById(R.id.textWarn);
			
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			holder.layoutWarn = (RelativeLayout) convertView.findViewById(R.id.layoutWarn);

			holder.imagePic = (ImageView) convertView.findViewById(R.id.imagePic);
			holder.textSubject = (TextView) convertView.findViewById(R.id.textSubject);
			holder.textTime = (TextView) convertView.findViewById(R.id.textTime);
			holder.textIntrduce = (TextView) convertView.findViewById(R.id.textIntrduce);
			holder.textWarn2 = (TextView) convertView.findViewById(R.id.textWarn2);
			holder.textInfo1 = (TextView) convertView.findViewById(R.id.textInfo1);
			holder.textInfo2 = (TextView) convertView.findViewById(R.id.textInfo2);
			holder.textInfo3 = (TextView) convertView.findViewById(R.id.textInfo3);
			holder.layoutInfo1 = (LinearLayout) convertView.findViewById(R.id.layoutInfo1);
			holder.layoutInfo2 = (LinearLayout) convertView.findViewById(R.id.layoutInfo2);
			holder.layoutInfo3 = (LinearLayout) convertView.findViewById(R.id.layoutInfo3);

			holder.default_user_img = (ImageView) convertView.findViewById(R.id.default_user_img);
			holder.default_name_txt = (TextView) convertView.findViewById(R.id.default_name_txt);
			holder.default_time_txt = (TextView) convertView.findViewById(R.id.default_time_txt);
			holder.default_subject_txt = (TextView) convertView.findViewById(R.id.default_subject_txt);
			holder.default_bankuai_txt = (TextView) convertView.findViewById(R.id.default_bankuai_txt);
			holder.default_bankuai_layout = (LinearLayout) convertView.findViewById(R.id.default_bankuai_layout);
			holder.default_likes_txt = (TextView) convertView.findViewById(R.id.default_likes_txt);
			holder.default_replies_txt = (TextView) convertView.findViewById(R.id.default_replies_txt);
			
			holder.default_img_1 = (ImageView) convertView.findViewById(R.id.default_img_1);
			holder.default_img_2 = (ImageView) convertView.findViewById(R.id.default_img_2);
			holder.default_img_3 = (ImageView) convertView.findViewById(R.id.default_img_3);
            holder.default_img_one = (ImageView) convertView.findViewById(R.id.default_img_one);

			holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);
			holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);

            // Width shared by the three grid images, computed once per inflated view. For example,
            // 1080 px wide with a 90 px inset gives (1080 - 90) / 3 = 330 px each.
            int ww = (windowWidth - picWW) / 3;
            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            // Only the second and third images get a left margin, so the first stays flush with
            // the row edge.
            flp.setMargins(0,baseWW,0, 0);
            holder.img_1.setLayoutParams(flp);

            LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp2.setMargins(baseWW,baseWW,0, 0);
            holder.img_2.setLayoutParams(flp2);

            LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
            flp3.setMargins(baseWW,baseWW,0, 0);
            holder.img_3.setLayoutParams(flp3);

            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
            // The single-image view takes its own width and height from TeamUtils, based on the
            // grid width.
            int wwOne = TeamUtils.getListImgOne_WW(ww);
            LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne, TeamUtils.getListImgOne_HH(wwOne));
            flp4.setMargins(0,baseWW,0, 0);
            holder.img_one.setLayoutParams(flp4);

            // The default-section images reuse the same LayoutParams objects, so both sections
            // always have identical image sizes.
            holder.default_img_1.setLayoutParams(flp);
            holder.default_img_2.setLayoutParams(flp2);
            holder.default_img_3.setLayoutParams(flp3);
            holder.default_img_one.setLayoutParams(flp4);

			// Sizes are set only on inflation; a reused view keeps the sizes it already has.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Exactly one of the four sections is made visible. A thread row with a template other
		// than 8 or 9 gets the default card of template 7.
		if (threadBean.getAdtype().equals("0")) {
			if (!threadBean.getTemplate().equals("8") && !threadBean.getTemplate().equals("9")) {

				holder.custom_style1.setVisibility(View.GONE);
				holder.custom_style2.setVisibility(View.GONE);
				holder.custom_style3.setVisibility(View.VISIBLE);
				holder.custom_gg.setVisibility(View.GONE);
				
				setDefaultUI(threadBean);

			} else if (threadBean.getTemplate().equals("8")) {

				holder.custom_style1.setVisibility(View.VISIBLE);
				holder.custom_style2.setVisibility(View.GONE);
				holder.custom_style3.setVisibility(View.GONE);
				holder.custom_gg.setVisibility(View.GONE);
				setThreadUI(threadBean);

			} else if (threadBean.getTemplate().equals("9")) {

				holder.custom_style1.setVisibility(View.GONE);
				holder.custom_style2.setVisibility(View.VISIBLE);
				holder.custom_style3.setVisibility(View.GONE);
				holder.custom_gg.setVisibility(View.GONE);
				setOtherUI(threadBean);

			}
		} else if (threadBean.getAdtype().equals("1")) {
			holder.custom_style1.setVisibility(View.GONE);
			holder.custom_style2.setVisibility(View.GONE);
			holder.custom_style3.setVisibility(View.GONE);
			holder.custom_gg.setVisibility(View.VISIBLE);
			setGGUI(threadBean.getAvertBean());
		}

        // Captured so the listener can pass the row view to the double-tap guard.
        final View finalConvertView = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                TeamUtils.singleCheck(finalConvertView);// 检测过快点击

				// Reads threadList at tap time rather than threadBean, because threadBean by then
				// belongs to whichever row was bound last.
				if (threadList.get(position).getAdtype().equals("0")){
					Intent intent = new Intent();
					intent.setClass(context,
							BbsPostDetailActy.class);
					// The title extra is fixed text meaning thread detail.
					intent.putExtra("tid", threadList.get(position).getTid());
					intent.putExtra("name", "帖子详情");
					context.startActivity(intent);
				}else if (threadList.get(position).getAdtype().equals("1")){
					ADSUtil.adsJump(threadList.get(position).getAvertBean(), context);
				}
			}
		});
		return convertView;
	}

	/**
	 * Fills the default card. The section line is always hidden with INVISIBLE, so it still takes
	 * up its space.
	 */
	private void setDefaultUI(SectionListBean threadBean){

		holder.default_bankuai_layout.setVisibility(View.INVISIBLE);

		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.default_user_img, R.drawable.default_round_head);
		holder.default_name_txt.setText(threadBean.getAuthor());
		holder.default_time_txt.setText(threadBean.getTime());
		holder.default_subject_txt.setText(threadBean.getSubject());
		// The likes field displays the view count taken from getViews.
		holder.default_likes_txt.setText(threadBean.getViews());
		holder.default_replies_txt.setText(threadBean.getReplies());

		// All image views are hidden first so a reused row never shows a previous thread's
		// pictures; the switch then reveals only what is needed.
		holder.default_img_1.setVisibility(View.GONE);
		holder.default_img_2.setVisibility(View.GONE);
		holder.default_img_3.setVisibility(View.GONE);
        holder.default_img_one.setVisibility(View.GONE);

		if(threadBean.getPics()!=null&&threadBean.getPics().size()>0){

			switch (threadBean.getPics().size()) {
                case 1:
                    // A single picture uses the separate wide view instead of the first grid cell.
                    holder.default_img_one.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.default_img_one, R.drawable.juxing_img_defualt);
                    break;

                case 2:

                    holder.default_img_1.setVisibility(View.VISIBLE);
                    holder.default_img_2.setVisibility(View.VISIBLE);

                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.default_img_1, R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.default_img_2, R.drawable.juxing_img_defualt);


                    break;

                case 3:
                // Four or more pictures show the first three.
                default:
                    holder.default_img_1.setVisibility(View.VISIBLE);
                    holder.default_img_2.setVisibility(View.VISIBLE);
                    holder.default_img_3.setVisibility(View.VISIBLE);

                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.default_img_1, R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.default_img_2, R.drawable.juxing_img_defualt);
                    AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.default_img_3, R.drawable.juxing_img_defualt);

                    break;

            }
		}
	}
	
	/**
	 * Binds an advert row. The title is parsed as HTML, where each img source must be a numeric
	 * drawable resource ID, and emoticon spans are then added on top of the result.
	 */
	private void setGGUI(AvertBean threadBean){
		Html.ImageGetter imageGetter = new Html.ImageGetter() {  
		    @Override  
		    public Drawable getDrawable(String source) {  
		        // A source that is not an integer, or an unknown id, gives null, and Html shows its
		        // generic image there.
		        try {
		            int rId = Integer.parseInt(source);
		            Drawable drawable = context.getResources().getDrawable(rId);
		            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		            return drawable;
		        } catch (Exception e) {
		            return null;
		        }
		    }
		};  
		String msg = threadBean.getTitle();  
		holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(msg, imageGetter, null)));
		AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(threadBean.getImage(), holder.gg_img, R.drawable.juxing_img_defualt,1024);
	}

    /**
     * Raw pixels, because GradientDrawable reads the stroke width and corner radius in px: a 1 px
     * border with 5 px corners.
     */
    int strokeWidth = 1;
    int roundRadius = 5;

	/**
	 * 五块文字
	 * @param threadBean
	 */
	private void setOtherUI(SectionListBean threadBean){
        // Each of the three badges gets its own drawable rather than one shared instance.
        GradientDrawable gd1 = new GradientDrawable();//创建drawable
        gd1.setCornerRadius(roundRadius);
        gd1.setStroke(strokeWidth, TeamUtils.getBaseColor());

        GradientDrawable gd2 = new GradientDrawable();//创建drawable
        gd2.setCornerRadius(roundRadius);
        gd2.setStroke(strokeWidth, TeamUtils.getBaseColor());

        GradientDrawable gd3 = new GradientDrawable();//创建drawable
        gd3.setCornerRadius(roundRadius);
        gd3.setStroke(strokeWidth, TeamUtils.getBaseColor());

        // Only the first picture is used, whatever the count. getPics must not be null here, since
        // it is not checked.
        if (threadBean.getPics().size() > 0){
			holder.imagePic.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.imagePic, R.drawable.juxing_img_defualt);

		}else{
			holder.imagePic.setVisibility(View.GONE);
		}
		holder.textSubject.setText(threadBean.getSubject());
		holder.textTime.setText(threadBean.getTime());

        // Field1 is the introduction line and field2 the notice line; an empty value hides the
        // view, so the line takes no space.
        if(!StringUtils.isEmpty(threadBean.getField1())){
            holder.textIntrduce.setVisibility(View.VISIBLE);
            holder.textIntrduce.setText(threadBean.getField1());
        }else {
            holder.textIntrduce.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(threadBean.getField2())){
            holder.textWarn2.setVisibility(View.VISIBLE);
            holder.textWarn2.setText(threadBean.getField2());
        }else {
            holder.textWarn2.setVisibility(View.GONE);
        }

		// Fields 3 to 5 fill the three outlined badges. When a value is empty, only its TextView
		// is hidden, and the container's background stays as it was.
		if(!StringUtils.isEmpty(threadBean.getField3())){
			holder.textInfo1.setVisibility(View.VISIBLE);
			holder.textInfo1.setText(threadBean.getField3());
            holder.layoutInfo1.setBackgroundDrawable(gd1);
		}else {
			holder.textInfo1.setVisibility(View.GONE);
		}


		if(!StringUtils.isEmpty(threadBean.getField4())){
			holder.textInfo2.setVisibility(View.VISIBLE);
			holder.textInfo2.setText(threadBean.getField4());
            holder.layoutInfo2.setBackgroundDrawable(gd2);
		}else {
			holder.textInfo2.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(threadBean.getField5())){
			holder.textInfo3.setVisibility(View.VISIBLE);
			holder.textInfo3.setText(threadBean.getField5());
            holder.layoutInfo3.setBackgroundDrawable(gd3);
		}else {
			holder.textInfo3.setVisibility(View.GONE);
		}
	}

	/**
	 * 带图标文字
	 * @param threadBean
	 */
	private void setThreadUI(SectionListBean threadBean){

		// Fills the icon-and-text card with the same image rules as setDefaultUI, using this
		// section's own views.
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(), holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		holder.subject_txt.setText(threadBean.getSubject());

		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
        holder.img_one.setVisibility(View.GONE);

		if(threadBean.getPics()!=null&&threadBean.getPics().size()>0){

			 switch (threadBean.getPics().size()) {
                 case 1:

                     holder.img_one.setVisibility(View.VISIBLE);
                     AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_one, R.drawable.juxing_img_defualt);
                     break;

                 case 2:

                     holder.img_1.setVisibility(View.VISIBLE);
                     holder.img_2.setVisibility(View.VISIBLE);

                     AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1, R.drawable.juxing_img_defualt);
                     AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2, R.drawable.juxing_img_defualt);


                     break;

                 case 3:
                 // Four or more pictures show the first three.
                 default:
                     holder.img_1.setVisibility(View.VISIBLE);
                     holder.img_2.setVisibility(View.VISIBLE);
                     holder.img_3.setVisibility(View.VISIBLE);

                     AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1, R.drawable.juxing_img_defualt);
                     AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2, R.drawable.juxing_img_defualt);
                     AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.img_3, R.drawable.juxing_img_defualt);

                     break;

             }
		}

		// Field1 here drives the warning strip; an empty value removes the whole strip from the
		// layout.
		if (!StringUtils.isEmpty(threadBean.getField1())) {
			holder.layoutWarn.setVisibility(View.VISIBLE);
			holder.textWarn.setText(threadBean.getField1());
		} else {
			holder.layoutWarn.setVisibility(View.GONE);
		}

	}

	/**
	 * Caches the views of all four sections, since every row inflates the same layout and only
	 * toggles which section is visible.
	 */
	class ViewHolder {

		LinearLayout custom_style1;
		LinearLayout custom_style2;
		LinearLayout custom_style3;
		LinearLayout custom_gg;
		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		TextView textWarn;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
        ImageView img_one;
		RelativeLayout layoutWarn;
		//文字
		ImageView imagePic;
		TextView textSubject;
		TextView textTime;
		TextView textIntrduce;//介绍
		TextView textWarn2;//提示
		TextView textInfo1;
		TextView textInfo2;
		TextView textInfo3;
		
		LinearLayout layoutInfo1;
		LinearLayout layoutInfo2;
		LinearLayout layoutInfo3;
		
		//默认式样
		ImageView default_user_img;
		TextView default_name_txt;
		TextView default_time_txt;
		TextView default_subject_txt;
		TextView default_bankuai_txt;
		LinearLayout default_bankuai_layout;
		TextView default_likes_txt;
		TextView default_replies_txt;
		ImageView default_img_1;
		ImageView default_img_2;
		ImageView default_img_3;
        ImageView default_img_one;
		//广告
		ImageView gg_img;
		TextView gg_txt;

	}

}
