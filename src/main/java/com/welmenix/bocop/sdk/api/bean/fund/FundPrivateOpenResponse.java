package com.welmenix.bocop.sdk.api.bean.fund;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 基金账户查询结果
 */
public class FundPrivateOpenResponse extends ResponseBean {
}
