package com.welmenix.bocop.sdk.api.bean.fund;

/**
 * 基金赎回交易条件
 */
public class FundPrivateRedeemCriteria {
}
