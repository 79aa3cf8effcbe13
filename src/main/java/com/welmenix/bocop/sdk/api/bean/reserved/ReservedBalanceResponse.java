package com.welmenix.bocop.sdk.api.bean.reserved;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 新版账户余额
 */
public class ReservedBalanceResponse extends ResponseBean {
}
