/*
 * Adds nothing to RoundImageView and only passes the XML constructor through, so layouts can refer
 * to this name.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

import com.iappa.appview.RoundImageView;

/** 圆形图片（同 RoundImageView） **/
public class RoundImageView_Yuan extends RoundImageView {

	public RoundImageView_Yuan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
