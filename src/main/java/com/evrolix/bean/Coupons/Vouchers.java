/*
 * Carries a voucher query result: an error code and description, the list of vouchers, the
 * isHaveUinon flag and a union image. It only stores values through plain getters and setters, and
 * it checks nothing.
 */
package com.evrolix.bean.Coupons;

import java.util.List;

/**
 * 选择中的所有优惠券（自己和共享朋友的）都由此构造
 *
 */
public class Vouchers {

	private String errCode;
	private String errDesc;
	/**
	 * Holds the vouchers offered for selection, both the user's own and shared ones. It stays null
	 * until setVoucherList is called.
	 */
	private List<VoucherDetailInfo> voucherList;
	/**
	 * 在选择优惠券的时候需要用到的判断
	 */
	//判断是否有卡联合
	private String isHaveUinon;

	private String unionImage;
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
	public List<VoucherDetailInfo> getVoucherList() {
		return voucherList;
	}
	public void setVoucherList(List<VoucherDetailInfo> voucherList) {
		this.voucherList = voucherList;
	}
	public String getIsHaveUinon() {
		return isHaveUinon;
	}
	public void setIsHaveUinon(String isHaveUinon) {
		this.isHaveUinon = isHaveUinon;
	}
	public String getUnionImage() {
		return unionImage;
	}
	public void setUnionImage(String unionImage) {
		this.unionImage = unionImage;
	}
	
	
}
