package com.welmenix.bocop.sdk.api.bean.reserved;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 新版账户交易明细
 */
public class ReservedDealDetailListInfo extends ResponseBean {
}
