package com.melmevio.index_mode.entity;

/** 阅读的分类（导航项） **/
public class Top_nav_bean {
	/** 分类 id，即版块 fid **/
	private String id;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
