package com.brinolin.abc.db;

import com.brinolin.abc.view.widget.SlideViewinfo;

/**
 * 收藏的优惠券，对应 coupon 表
 */
public class Coupons {

	/** 优惠券id couponid */
	private String id;
	private String name;
	private String originalPrice;
	private String currentPrice;
	private String pictureUrl;
	/** 列表中显示这一行的滑动删除视图 */
	public SlideViewinfo slideView;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
