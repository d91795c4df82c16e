/*
 * Used after HttpConnect has filled in a request. Only erroCode 0 passes; -1 (never sent) fails
 * the same way as 1.
 */
package com.brivotra.utils;

import android.content.Context;
import android.view.View;

import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.iapps.usecenter.utils.CustomToast;

/**
 * 检查请求是否成功（收到可解析的返回且 erroCode 为 0）；否则在 ErroView 上（没有 ErroView 时以 toast）显示错误信息。
 */
public class JsonErroMsg {
	private Context context;
	private ErroView erroView;

	public JsonErroMsg(Context context, ErroView erroView) {
		this.context = context;
		this.erroView = erroView;
	}

	public boolean checkJson_new(MyHttpAbst abst) {
		if (abst.erroCode == 0) {
			return true;
		}
		if (erroView != null) {
			erroView.setVisibility(View.VISIBLE);
			// Makes the panel visible with the no-data image before putting errMsg into its text.
			erroView.showGif(4);
			erroView.getText1().setText(abst.errMsg);
		} else {
			CustomToast.showToast(context, abst.errMsg);
		}
		return false;
	}
}
