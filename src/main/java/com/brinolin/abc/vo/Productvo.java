package com.brinolin.abc.vo;

/**
 * 本地保存的团购/商品信息
 */
public class Productvo {

	private String id;
	private String pdname;
	private String price;
	private String mkprice;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPdname() {
		return pdname;
	}

	public void setPdname(String pdname) {
		this.pdname = pdname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMkprice() {
		return mkprice;
	}

	public void setMkprice(String mkprice) {
		this.mkprice = mkprice;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
