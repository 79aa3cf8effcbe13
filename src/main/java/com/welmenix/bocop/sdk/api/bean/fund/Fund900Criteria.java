package com.welmenix.bocop.sdk.api.bean.fund;

/**
 * 基金900查询条件
 */
public class Fund900Criteria {
}
