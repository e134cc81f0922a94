/*
 * Gathers what is needed to create a new order: an upload token, a list of Photo and a list of
 * Record. Each value is stored and returned as given.
 */
package com.evrolix.bean.Order;

import gaoyuan.weixinrecord.example.Record;

import java.util.List;

/**
 * 在生成新的订单的时候所使用的实体对象
 * 主要包含着图片，语音，令牌，
 *
 */
public class OrderUpdateGoods {
	
	/**
	 * Only stored and handed back through getUpLoadToken. Nothing in this class reads or checks
	 * it.
	 */
	private String upLoadToken;
	private List<Photo> mPhotos;
	private List<Record>  mRecords;
	
	public List<Photo> getmPhotos() {
		return mPhotos;
	}
	public void setmPhotos(List<Photo> mPhotos) {
		this.mPhotos = mPhotos;
	}
	public String getUpLoadToken() {
		return upLoadToken;
	}
	public void setUpLoadToken(String upLoadToken) {
		this.upLoadToken = upLoadToken;
	}
	public List<Record> getmRecords() {
		return mRecords;
	}
	public void setmRecords(List<Record> mRecords) {
		this.mRecords = mRecords;
	}
	
	

}
