package com.brinolin.abc.vo;

import com.brinolin.abc.view.widget.SlideViewinfo;

/**
 * 收藏的商品
 */
public class CollectiongGoods {

	private String id;
	private String goodsId;
	/** 商品图片地址 */
	private String goodsIv;
	private String tvName;
	private String tvPrice;
	/** 市场价 */
	private String tvMkPrice;
	private String type;
	/** 列表中显示这一行的滑动删除视图 */
	public SlideViewinfo slideView;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsIv() {
		return goodsIv;
	}

	public void setGoodsIv(String goodsIv) {
		this.goodsIv = goodsIv;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public String getTvPrice() {
		return tvPrice;
	}

	public void setTvPrice(String tvPrice) {
		this.tvPrice = tvPrice;
	}

	public String getTvMkPrice() {
		return tvMkPrice;
	}

	public void setTvMkPrice(String tvMkPrice) {
		this.tvMkPrice = tvMkPrice;
	}

	public void setType(String type) {
		this.type = type;
	}
}
