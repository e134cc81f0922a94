package com.evrolix.bean.Squre;

/**
 * 广场的活动（轮播图），与发现页的 Action 相同
 */
public class Action extends com.evrolix.bean.Found.Action {
}
