package com.brinolin.abc.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址；编辑地址时通过 Intent 传给 AddAddressActivity
 */
public class AddressDetail implements Parcelable {

	private int id;
	/** 收货人 */
	private String name;
	private String phonenumber;
	/** 省、市、区县编码，见地区表 pub_cant */
	private int provinceid;
	private int cityid;
	private int areaid;
	/** 详细地址 */
	private String areadetail;
	private String zipcode;
	/** 1 默认地址，0 否 */
	private int defaultaddress;

	public AddressDetail() {
	}

	private AddressDetail(Parcel in) {
		id = in.readInt();
		name = in.readString();
		phonenumber = in.readString();
		provinceid = in.readInt();
		cityid = in.readInt();
		areaid = in.readInt();
		areadetail = in.readString();
		zipcode = in.readString();
		defaultaddress = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(phonenumber);
		dest.writeInt(provinceid);
		dest.writeInt(cityid);
		dest.writeInt(areaid);
		dest.writeString(areadetail);
		dest.writeString(zipcode);
		dest.writeInt(defaultaddress);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AddressDetail> CREATOR = new Parcelable.Creator<AddressDetail>() {
		@Override
		public AddressDetail createFromParcel(Parcel in) {
			return new AddressDetail(in);
		}

		@Override
		public AddressDetail[] newArray(int size) {
			return new AddressDetail[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getAreadetail() {
		return areadetail;
	}

	public void setAreadetail(String areadetail) {
		this.areadetail = areadetail;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setDefaultaddress(int defaultaddress) {
		this.defaultaddress = defaultaddress;
	}
}
