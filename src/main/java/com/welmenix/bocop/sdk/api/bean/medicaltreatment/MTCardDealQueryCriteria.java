package com.welmenix.bocop.sdk.api.bean.medicaltreatment;

/**
 * 待摊金交易查询条件
 */
public class MTCardDealQueryCriteria {
}
