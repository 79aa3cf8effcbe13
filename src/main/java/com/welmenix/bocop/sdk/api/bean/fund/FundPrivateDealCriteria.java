package com.welmenix.bocop.sdk.api.bean.fund;

/**
 * 基金认购交易查询条件
 */
public class FundPrivateDealCriteria {
}
