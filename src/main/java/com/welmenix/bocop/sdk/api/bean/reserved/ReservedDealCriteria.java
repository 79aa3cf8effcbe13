package com.welmenix.bocop.sdk.api.bean.reserved;

/**
 * 新版账户交易查询条件
 */
public class ReservedDealCriteria {
}
