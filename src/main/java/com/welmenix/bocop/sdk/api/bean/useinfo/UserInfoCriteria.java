package com.welmenix.bocop.sdk.api.bean.useinfo;

/**
 * 客户信息查询条件
 */
public class UserInfoCriteria {
}
