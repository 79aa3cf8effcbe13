/*
 * Single entry point of the SDK: one process-wide instance holds the Context and the app key and
 * secret, and each method passes one banking request on. Most request methods first run a helper's
 * check with the caller's context and listener, and send the request only when the check returns
 * true. The fund, keepbank and reserved queries skip any check. They post the criteria to a fixed
 * ApiUrls address through a new AsyncHttpClient, and a JsonResponseListenerAdapterHandler turns
 * the reply into the named response class for the listener. getInstance must run before getContext
 * or getAppInfo return anything.
 */
package com.welmenix.bocop.sdk;

import android.content.Context;

import cfca.mobile.sip.SipBox;

import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.api.bean.AppInfo;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductBuyEdInfoCriteria;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductPrebuyCriteria;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductSearchCriteria;
import com.welmenix.bocop.sdk.api.bean.fund.Fund900Criteria;
import com.welmenix.bocop.sdk.api.bean.fund.Fund900Response;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateDealCriteria;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateDealResponse;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateOpenCriteria;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateOpenResponse;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateRedeemCriteria;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateRedeemResponse;
import com.welmenix.bocop.sdk.api.bean.fund.FundprivateQueryBancsCirteria;
import com.welmenix.bocop.sdk.api.bean.fund.FundprivateQueryBancsResponse;
import com.welmenix.bocop.sdk.api.bean.iccard.ICardCriteria;
import com.welmenix.bocop.sdk.api.bean.medicaltreatment.MTCardDealQueryCriteria;
import com.welmenix.bocop.sdk.api.bean.medicaltreatment.MTDealDetailListInfo;
import com.welmenix.bocop.sdk.api.bean.reserved.ReservedBalanceCriteria;
import com.welmenix.bocop.sdk.api.bean.reserved.ReservedBalanceResponse;
import com.welmenix.bocop.sdk.api.bean.reserved.ReservedDealCriteria;
import com.welmenix.bocop.sdk.api.bean.reserved.ReservedDealDetailListInfo;
import com.welmenix.bocop.sdk.api.bean.socialsecurity.SSCardQueryCriteria;
import com.welmenix.bocop.sdk.api.bean.socialsecurity.SSCardQueryList;
import com.welmenix.bocop.sdk.api.bean.useinfo.UserInfoCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.internal.callback.AccFundRequest;
import com.welmenix.bocop.sdk.internal.callback.AuthorizeRequest;
import com.welmenix.bocop.sdk.internal.callback.CFTProductRequest;
import com.welmenix.bocop.sdk.internal.callback.ICardRequests;
import com.welmenix.bocop.sdk.internal.callback.RateRequest;
import com.welmenix.bocop.sdk.internal.callback.UserInfoRequest;
import com.welmenix.bocop.sdk.internal.RequestHelper;
import com.welmenix.bocop.sdk.http.AsyncHttpClient;
import com.welmenix.bocop.sdk.http.JsonResponseListenerAdapterHandler;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.IniReadTool;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;

public class BOCOPPayApi {
	/**
	 * All three are static, so the first getInstance call fixes the Context and credentials for
	 * every later caller.
	 */
	private static BOCOPPayApi instance = null;
	private static Context context = null;
	private static AppInfo appInfo;

	private BOCOPPayApi(Context context, String appKey, String appSecret) {
		BOCOPPayApi.context = context;
		appInfo = new AppInfo(appKey, appSecret);

		// Stored host settings are loaded from shared preferences as part of construction.
		IniReadTool.readHTTPSharedPreferences(context);
	}

	public static Context getContext() {
		return context;
	}

	public static synchronized BOCOPPayApi getInstance(Context context,
			String appKey, String appSecret) {
		// A synchronized lazy singleton: later calls return the first instance and ignore their
		// arguments, so a second call with another appKey keeps the first one.
		if (instance == null) {
			instance = new BOCOPPayApi(context, appKey, appSecret);
		}

		return instance;
	}

	/**
	 * 初始化环境设置IP和Port
	 * @param context  Context对象
	 * @param IP 需要设置的环境IP
	 * @param Port 需要设置的环境Port
	 */
	public static void initURLIPPort(Context context, String IP,int Port){
		// Replaces the stored host in steps: clear, write the new IP and port, read them back,
		// then hand the same values to ApiUrls.setIpPort.
		IniReadTool.clearHTTPSharedPreferences(context);
		IniReadTool.writeHTTPSharedPreferences(context,IP,Port);
		IniReadTool.readHTTPSharedPreferences(context);
		ApiUrls.setIpPort(IP, Port);
	}

	public AppInfo getAppInfo() {
		// Null until getInstance has run.
		return appInfo;
	}
	/**
	 * OAuth2.0认证
	 * @param context
	 * @param listener
	 */
	public void authorize(Context context, ResponseListener listener) {

		// Uses the context given here, not the one stored by getInstance.
		AuthorizeRequest.authorize(context, listener);
	}


	/**
	 * OAuth2.0Authorize(Non-UI)
	 * @param context
	 * @param appKey
	 * @param appSecret
	 * @param sipBox
	 * @param listener
	 */
	public void authorizeNoDialog(Context context,String appKey, String appSecret, SipBox sipBox,
			ResponseListener listener) {

		// Uses the appKey and appSecret passed here, not those in appInfo, together with the
		// password box.
		AuthorizeRequest.authorizeNoDialog(context, appKey, appSecret, sipBox, listener);
	}

	// OAuth2.0取消授权
	public void delOAuthorize(Context context) {


		// Passes its context on, while cancelOauthNoDialog drops its argument because
		// AuthorizeRequest.cancelOauth takes none.
		AuthorizeRequest.deleteOauth(context);
	}



	/**
	 * 取消授权Cancel Oauth2.0 authorize
	 *
	 * @see {@link Oauth2AccessToken}
	 */
	public void cancelOauthNoDialog(Context context) {

		AuthorizeRequest.cancelOauth();
	}


	/**
	 * OAuth Session is valid.
	 *
	 *
	 * @return  true or false
	 *
	 * @see {@link Oauth2AccessToken}
	 * @see {@link android.content.SharedPreferences}
	 */
	public boolean isOAuthSessionValid(Context context) {
		// Reads the token through the stored singleton context, not the argument, so it depends on
		// getInstance having run. A null token gives false; otherwise the token decides.
		Oauth2AccessToken accesstoken = AccessTokenKeeper.readAccessToken(getContext());

		if (accesstoken == null) {
			return false;
		} else {
			return accesstoken.isSessionValid();
		}



	}

	// 暂未实现
	public void refreshOAuthorize(Context context, ResponseListener listener) {


	}





	/**
	 * 购买紫金产品
	 * @param pcontext
	 * @param productCode
	 * @param amount
	 * @param cardId
	 * @param listener
	 */
	public void buyCFTProduct(Context pcontext, String productCode,
			String amount, String cardId, ResponseListener listener) {
		// Each product method has this shape: the check receives the context and listener, and the
		// request, which takes no context, runs only when the check returns true.
		if(CFTProductRequest.checkBuy(pcontext, productCode, amount, cardId, listener)){
			CFTProductRequest.buy(productCode, amount, cardId, listener);
		}

	}

	//取消紫金产品
	public void cancelCFTProduct(Context pcontext, String productCode,
			String amount, String cardId, ResponseListener listener) {
		if(CFTProductRequest.checkCancel(pcontext, productCode, amount, cardId, listener)){
			CFTProductRequest.cancel(productCode, amount, cardId, listener);
		}

	}

	//查询客户风险等级
	public void searchCustomRisk(Context pcontext, ResponseListener listener) {
		// The risk lookup has no criteria, so only the context and listener go to the check.
		if(CFTProductRequest.checkSearchCustomRisk(pcontext, listener)){
			CFTProductRequest.searchCustomRisk(listener);
		}

	}

	//紫金产品预买入
	public void prebuyCFTProduct(Context pcontext,
			CFTProductPrebuyCriteria criteria,
			ResponseListener listener) {
		if(CFTProductRequest.checkPrebuy(pcontext, criteria, listener)){
			CFTProductRequest.prebuy(criteria, listener);
		}

	}

	//查询紫金产品
	public void queryCFTProduct(Context pcontext,
			CFTProductSearchCriteria cftCriteria, ResponseListener listener) {
		if(CFTProductRequest.checkQuery(pcontext, cftCriteria, listener)){
			CFTProductRequest.query(cftCriteria, listener);
		}

	}

	//查询紫金产品购买记录
	public void queryCFTProductBuyEdInfo(Context pcontext,
			CFTProductBuyEdInfoCriteria cftProductBuyedCriteria,
			ResponseListener listener) {
		if(CFTProductRequest.checkQueryBuyEdInfo(pcontext, cftProductBuyedCriteria, listener)){
			CFTProductRequest.queryBuyEdInfo(cftProductBuyedCriteria, listener);
		}

	}

	/**金账户及基金账户余额查询
	 * */
	public void queryAccFundBalInfo(Context context, String cardId,
			ResponseListener listener) {
		// Balance and deposit queries go through AccFundRequest in the same check-then-send order,
		// with the card ID passed to both calls.
		if(AccFundRequest.checkQueryBalInfo(context, cardId, listener)){
			AccFundRequest.queryBalInfo(cardId, listener);
		}

	}

	/**基金账户申购记录查询接口
	 * */
	public void queryAccFundDepositInfo(Context context, String cardId,
			String inStartDate, String inEndDate, ResponseListener listener) {
		if(AccFundRequest.checkQueryDepositInfo(context, cardId, inStartDate, inEndDate, listener)){
			// The start and end dates reach the query unchanged, exactly as they were given to the
			// check.
			AccFundRequest.queryDepositInfo(cardId, inStartDate, inEndDate, listener);
		}

	}

	/**基金账户IC卡层面信息查询接口
	 * */
	public void queryICCardBalInfo(Context context, ICardCriteria cardCriteria, ResponseListener listener) {

		// The balance query uses checkSession and the history query checkHistorySession, each
		// paired with its own request.
		if(ICardRequests.checkSession(context, cardCriteria, listener)){
			ICardRequests.queryAlias(cardCriteria, listener);
		}
	}

	/**基金账户IC卡转账记录查询接口
	 * */
	public void queryICCardTransferDetail(Context context, ICardCriteria cardCriteria, ResponseListener listener)
	{
		if(ICardRequests.checkHistorySession(context, cardCriteria, listener)){
			ICardRequests.queryHistory(cardCriteria, listener);
		}
	}

	//人工调息
	public void queryRate(Context context,String chnlNo,ResponseListener listener){
		// No check runs here and the context is unused; only the channel number goes to
		// RateRequest.
		RateRequest.queryRate(chnlNo, listener);
	}

	/**只能接查询客户信息接口
	 * */
	public void searchUserInfo(Context context,UserInfoCriteria userinfoCriteria,ResponseListener listener){

		// The criteria go to the check first and reach UserInfoRequest.search only when it returns
		// true.
		if(UserInfoRequest.checkSearch(context,userinfoCriteria, listener)){
			UserInfoRequest.search(userinfoCriteria, listener);
		}
	}

	/**查询基金账户
	 * */
	public void queryFundPrivateOpen(Context context,FundPrivateOpenCriteria fundPrivateOpenCriteria,ResponseListener listener){
		// A new client is made on each call. The criteria object is the body,
		// RequestHelper.buildHeaders supplies the headers, and the reply is parsed as
		// FundPrivateOpenResponse for the listener.
		AsyncHttpClient client = new AsyncHttpClient();

		client.post(ApiUrls.FUND_PRIVATE_OPEN_URL, RequestHelper.buildHeaders(), fundPrivateOpenCriteria, new JsonResponseListenerAdapterHandler(FundPrivateOpenResponse.class, listener));
	}

	/**查询基金认购交易*/
	public void queryFundPrivateDeal(Context context,FundPrivateDealCriteria fundPrivateDealCriteria,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// Same post pattern; the reply is parsed as FundPrivateDealResponse.
		client.post(ApiUrls.FUND_PRIVATE_DEAL_URL, RequestHelper.buildHeaders(), fundPrivateDealCriteria, new JsonResponseListenerAdapterHandler(FundPrivateDealResponse.class, listener));
	}

	public void queryFund900(Context context,Fund900Criteria fund900Criteria,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// Same post pattern to FUND_900_URL; the reply becomes a Fund900Response.
		client.post(ApiUrls.FUND_900_URL, RequestHelper.buildHeaders(), fund900Criteria, new JsonResponseListenerAdapterHandler(Fund900Response.class, listener));
	}

	/**基金赎回交易
	 * */
	public void queryFundPrivateRedeem(Context context,FundPrivateRedeemCriteria fundPrivateRedeemCriteria,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// The redeem criteria are posted as they are, and the reply is parsed as
		// FundPrivateRedeemResponse.
		client.post(ApiUrls.FUND_PRIVATE_REDEEM_URL, RequestHelper.buildHeaders(), fundPrivateRedeemCriteria, new JsonResponseListenerAdapterHandler(FundPrivateRedeemResponse.class, listener));
	}

	public void queryFundprivateBancs(Context context,FundprivateQueryBancsCirteria criteria,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// Posts to FUND_PRIVATE_BANCS_URL and parses the reply as FundprivateQueryBancsResponse.
		client.post(ApiUrls.FUND_PRIVATE_BANCS_URL, RequestHelper.buildHeaders(), criteria, new JsonResponseListenerAdapterHandler(FundprivateQueryBancsResponse.class, listener));
	}

	/**待摊金信息查询*/
	public void queryKeepbankinfo(Context context,SSCardQueryCriteria cardinfo,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// The info reply is parsed as SSCardQueryList rather than a single response object.
		client.post(ApiUrls.KEEPBANK_INFO_URL, RequestHelper.buildHeaders(), cardinfo, new JsonResponseListenerAdapterHandler(SSCardQueryList.class, listener));
	}

	/**待摊金交易信息查询返回*/
	public void queryKeepbankdeal(Context context,MTCardDealQueryCriteria mtDealQueryCardInfo,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// The deal query reply is parsed as MTDealDetailListInfo.
		client.post(ApiUrls.KEEPBANK_DEAL_URL, RequestHelper.buildHeaders(), mtDealQueryCardInfo, new JsonResponseListenerAdapterHandler(MTDealDetailListInfo.class, listener));
	}

	/**新版际账户余额查询*/
	public void queryReservedBalance(Context context,ReservedBalanceCriteria rBCard,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// The balance reply becomes a ReservedBalanceResponse for the listener.
		client.post(ApiUrls.RESERVED_BALANCE_URL, RequestHelper.buildHeaders(), rBCard, new JsonResponseListenerAdapterHandler(ReservedBalanceResponse.class, listener));
	}

	/**新版际账户交易查询*/
	public void queryReservedDeal(Context context,ReservedDealCriteria rbDealCriteria,ResponseListener listener){
		AsyncHttpClient client = new AsyncHttpClient();

		// The deal reply is parsed as ReservedDealDetailListInfo; like the other direct posts,
		// nothing is checked before sending.
		client.post(ApiUrls.RESERVED_DEAL_URL, RequestHelper.buildHeaders(), rbDealCriteria, new JsonResponseListenerAdapterHandler(ReservedDealDetailListInfo.class, listener));
	}
}
