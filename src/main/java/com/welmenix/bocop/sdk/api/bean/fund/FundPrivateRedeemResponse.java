package com.welmenix.bocop.sdk.api.bean.fund;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 基金赎回交易结果
 */
public class FundPrivateRedeemResponse extends ResponseBean {
}
