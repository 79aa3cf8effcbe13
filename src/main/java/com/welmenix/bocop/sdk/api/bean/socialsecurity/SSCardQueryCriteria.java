package com.welmenix.bocop.sdk.api.bean.socialsecurity;

/**
 * 待摊金信息查询条件
 */
public class SSCardQueryCriteria {
}
