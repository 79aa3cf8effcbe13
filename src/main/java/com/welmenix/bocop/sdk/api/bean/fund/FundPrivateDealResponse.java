package com.welmenix.bocop.sdk.api.bean.fund;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 基金认购交易查询结果
 */
public class FundPrivateDealResponse extends ResponseBean {
}
