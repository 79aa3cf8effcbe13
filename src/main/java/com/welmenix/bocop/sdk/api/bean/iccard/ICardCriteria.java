package com.welmenix.bocop.sdk.api.bean.iccard;

/**
 * 按日期分页查询IC卡记录
 */
public class ICardCriteria {

	/** 卡别名 */
	public String alias;
	/** 开始日期 */
	public String stdate;
	/** 结束日期 */
	public String endate;
	/** 页码 */
	public String pagnum;
	/** 每页记录数 */
	public String recdno;
}
