package com.welmenix.bocop.sdk.api.bean.fund;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 基金900查询结果
 */
public class Fund900Response extends ResponseBean {
}
