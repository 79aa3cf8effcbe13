package com.welmenix.bocop.sdk.api.bean.fund;

/**
 * 基金账户BANCS查询条件
 */
public class FundprivateQueryBancsCirteria {
}
