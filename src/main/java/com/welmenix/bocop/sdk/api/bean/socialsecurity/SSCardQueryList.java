package com.welmenix.bocop.sdk.api.bean.socialsecurity;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 待摊金信息
 */
public class SSCardQueryList extends ResponseBean {
}
