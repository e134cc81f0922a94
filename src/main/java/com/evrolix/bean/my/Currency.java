package com.evrolix.bean.my;

import com.evrolix.bean.Assist.CurrencyBasic;

/**
 * 物品的货币
 */
public class Currency extends CurrencyBasic {
}
