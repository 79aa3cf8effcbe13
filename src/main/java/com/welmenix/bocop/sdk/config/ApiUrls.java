/*
 * Public static endpoint addresses built by setIpPort. AccFundRequest and AuthorizeRequest read a
 * field when they send, so setIpPort has to run before the first request, or the address is null.
 */
package com.welmenix.bocop.sdk.config;

/**
 * 开放平台各接口的地址，由setIpPort按环境的IP和端口生成
 */
public class ApiUrls {

	public static String OAUTH_TOKEN_URL;
	public static String ICARD_ALIAS;
	public static String ICARD_HISTORY;
	public static String CFT_BUY_URL;
	public static String CFT_CANCEL_URL;
	public static String CFT_RISK_URL;
	public static String CFT_PREBUY_URL;
	public static String CFT_QUERY_URL;
	public static String CFT_BUYED_URL;
	public static String ACCFUND_BAL_URL;
	public static String ACCFUND_DEPOSIT_URL;
	public static String RATE_URL;
	public static String USERINFO_URL;
	public static String FUND_PRIVATE_OPEN_URL;
	public static String FUND_PRIVATE_DEAL_URL;
	public static String FUND_900_URL;
	public static String FUND_PRIVATE_REDEEM_URL;
	public static String FUND_PRIVATE_BANCS_URL;
	public static String KEEPBANK_INFO_URL;
	public static String KEEPBANK_DEAL_URL;
	public static String RESERVED_BALANCE_URL;
	public static String RESERVED_DEAL_URL;

	public static void setIpPort(String ip, int port) {
		// Each address is the http scheme, ip, a colon, the port and /bocop/, followed by the
		// endpoint path, e.g. port 8080 yields ip:8080/bocop/rate for RATE_URL. A later call
		// rebuilds every field.
		String base = "http://" + ip + ":" + port + "/bocop/";
		OAUTH_TOKEN_URL = base + "oauth/token";
		ICARD_ALIAS = base + "iccard/alias";
		ICARD_HISTORY = base + "iccard/history";
		CFT_BUY_URL = base + "cft/buy";
		CFT_CANCEL_URL = base + "cft/cancel";
		CFT_RISK_URL = base + "cft/risk";
		CFT_PREBUY_URL = base + "cft/prebuy";
		CFT_QUERY_URL = base + "cft/query";
		CFT_BUYED_URL = base + "cft/buyed";
		ACCFUND_BAL_URL = base + "accfund/balance";
		ACCFUND_DEPOSIT_URL = base + "accfund/deposit";
		RATE_URL = base + "rate";
		USERINFO_URL = base + "userinfo";
		FUND_PRIVATE_OPEN_URL = base + "fund/open";
		FUND_PRIVATE_DEAL_URL = base + "fund/deal";
		FUND_900_URL = base + "fund/900";
		FUND_PRIVATE_REDEEM_URL = base + "fund/redeem";
		FUND_PRIVATE_BANCS_URL = base + "fund/bancs";
		KEEPBANK_INFO_URL = base + "keepbank/info";
		KEEPBANK_DEAL_URL = base + "keepbank/deal";
		RESERVED_BALANCE_URL = base + "reserved/balance";
		RESERVED_DEAL_URL = base + "reserved/deal";
	}
}
