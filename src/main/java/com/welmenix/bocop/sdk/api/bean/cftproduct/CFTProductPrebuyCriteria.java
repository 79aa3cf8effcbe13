package com.welmenix.bocop.sdk.api.bean.cftproduct;

/**
 * 紫金产品预买入的条件
 */
public class CFTProductPrebuyCriteria {
}
