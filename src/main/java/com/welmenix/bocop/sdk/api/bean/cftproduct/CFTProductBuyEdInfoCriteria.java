package com.welmenix.bocop.sdk.api.bean.cftproduct;

/**
 * 紫金产品购买记录查询条件
 */
public class CFTProductBuyEdInfoCriteria {
}
