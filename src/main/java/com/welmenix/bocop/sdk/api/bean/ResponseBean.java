package com.welmenix.bocop.sdk.api.bean;

/**
 * 所有响应的基类
 */
public class ResponseBean {
}
