package com.brinolin.abc.vo;

import java.util.List;

/**
 * 地区表 pub_cant 的一行：省、市或区县
 */
public class Area {

	/** 地区编码 cant_code */
	private int id;
	/** 地区名称 cant_name */
	private String name;
	/** 下级地区，null 表示尚未查询 */
	private List<Area> sub_area;

	public Area(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public List<Area> getSub_area() {
		return sub_area;
	}

	public void setSub_area(List<Area> sub_area) {
		this.sub_area = sub_area;
	}

	/** 下拉框显示的名称 */
	@Override
	public String toString() {
		return name;
	}
}
