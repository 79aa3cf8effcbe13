package com.welmenix.bocop.sdk.api.bean.medicaltreatment;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 待摊金交易明细
 */
public class MTDealDetailListInfo extends ResponseBean {
}
