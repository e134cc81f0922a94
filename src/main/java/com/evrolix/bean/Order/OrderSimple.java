/*
 * Holds a shopping-list query result: an error code and description plus three lists of
 * OrderSimpleInfo. The lists are the ones shared to the user, the user's main lists and the user's
 * general lists. Each list is kept apart and stays null until its setter is called, so callers
 * that read them should handle null. The class does not merge or check the lists.
 */
package com.evrolix.bean.Order;

import java.util.List;

public class OrderSimple {

	private String errCode;
	private String errDesc;
	private List<OrderSimpleInfo> userShoppingLists;    //共享给自己的物品清单
	private List<OrderSimpleInfo> userMainShoppingLists;   //自己所有的主要物品清单
	private List<OrderSimpleInfo> userSectionShoppingLists;   //自己所有的一般物品清单
	
	
	
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getErrDesc() {
		return errDesc;
	}
	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}
	public List<OrderSimpleInfo> getUserShoppingLists() {
		return userShoppingLists;
	}
	public void setUserShoppingLists(List<OrderSimpleInfo> userShoppingLists) {
		this.userShoppingLists = userShoppingLists;
	}
	public List<OrderSimpleInfo> getUserMainShoppingLists() {
		return userMainShoppingLists;
	}
	public void setUserMainShoppingLists(List<OrderSimpleInfo> userMainShoppingLists) {
		this.userMainShoppingLists = userMainShoppingLists;
	}
	public List<OrderSimpleInfo> getUserSectionShoppingLists() {
		return userSectionShoppingLists;
	}
	public void setUserSectionShoppingLists(List<OrderSimpleInfo> userSectionShoppingLists) {
		this.userSectionShoppingLists = userSectionShoppingLists;
	}
	
	
	
	
}
