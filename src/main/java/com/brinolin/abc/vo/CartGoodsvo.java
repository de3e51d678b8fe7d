package com.brinolin.abc.vo;

/**
 * 购物车中的一件商品
 */
public class CartGoodsvo {

	/** 购物车记录id */
	private String id;
	private String goodsid;
	private String goodspdname;
	private String goodspic;
	private String goodsprice;
	private String goodscount;
	/** 数量 × 单价 */
	private String goodstotalprice;
	/** 是否选中 */
	public boolean isChecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodspdname() {
		return goodspdname;
	}

	public void setGoodspdname(String goodspdname) {
		this.goodspdname = goodspdname;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}

	public String getGoodstotalprice() {
		return goodstotalprice;
	}

	public void setGoodstotalprice(String goodstotalprice) {
		this.goodstotalprice = goodstotalprice;
	}

	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
