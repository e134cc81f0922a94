/*
 * Pairs an id and an slId with four int fields: sPal, sPrice, sRemark and sSell. Each field has a
 * plain getter and setter. Because of the lowercase prefix, the accessors are named getsPal,
 * setsPal and so on.
 */
package com.evrolix.bean.Order;

public class OrderShareInfo {

	private String id;
	private int sPal;
	private int sPrice;
	private int sRemark;
	private int sSell;
	private String slId;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getsPal() {
		return sPal;
	}
	public void setsPal(int sPal) {
		this.sPal = sPal;
	}
	public int getsPrice() {
		return sPrice;
	}
	public void setsPrice(int sPrice) {
		this.sPrice = sPrice;
	}
	public int getsRemark() {
		return sRemark;
	}
	public void setsRemark(int sRemark) {
		this.sRemark = sRemark;
	}
	public int getsSell() {
		return sSell;
	}
	public void setsSell(int sSell) {
		this.sSell = sSell;
	}
	public String getSlId() {
		return slId;
	}
	public void setSlId(String slId) {
		this.slId = slId;
	}
	
	
	
}
