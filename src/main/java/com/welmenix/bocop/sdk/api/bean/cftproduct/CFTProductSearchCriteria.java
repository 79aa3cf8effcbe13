package com.welmenix.bocop.sdk.api.bean.cftproduct;

/**
 * 紫金产品查询条件
 */
public class CFTProductSearchCriteria {
}
