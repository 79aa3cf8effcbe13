package com.welmenix.bocop.sdk.api.bean.reserved;

/**
 * 新版账户余额查询条件
 */
public class ReservedBalanceCriteria {
}
