package com.brinolin.abc.view.app.hotapp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/* 优惠券适用门店列表：与首页的同名适配器相同 */
public class ApplyStoreAdapter extends com.brinolin.abc.view.home.ApplyStoreAdapter {

	public ApplyStoreAdapter(Context mContext, JSONArray storelist) {
		super(mContext, storelist);
	}
}
