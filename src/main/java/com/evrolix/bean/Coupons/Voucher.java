/*
 * Response wrapping one VoucherDetailInfo in voucherInfo beside the common fields.
 */
package com.evrolix.bean.Coupons;

import com.evrolix.bean.Login.CommCallback;

/**
 * 优惠券详情
 */
public class Voucher extends CommCallback {
    private VoucherDetailInfo voucherInfo;

    public VoucherDetailInfo getVoucherInfo() {
        return voucherInfo;
    }
}
