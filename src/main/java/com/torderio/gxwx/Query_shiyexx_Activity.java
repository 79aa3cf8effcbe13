/*
 * Shows the signed-in person's unemployment insurance record as a vertical table of labelled rows.
 * onCreate takes the person id from the application object, finds the TableLayout and calls query.
 * query sends that id to the endpoint held in a string resource while an indeterminate progress
 * dialog covers the screen. On success the returned "items" array is stored in mData and
 * refreshListView rebuilds the table from it; on failure a network-error dialog is shown instead.
 * mData is the only state the network callback and the table builder share.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_shiyexx_Activity extends BocopActivity {
    /**
     * The table that holds every generated row; refreshListView empties it before each rebuild, so
     * rows from an earlier reply never stay on screen.
     */
    private TableLayout scroll;
    private MyApplication myapplication;
    private String personid;
    /**
     * Records from the last reply, replaced whole rather than merged each time "items" is read; it
     * starts empty, so the table shows nothing before a reply arrives.
     */
    private JSONArray mData = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object carries the person id; query reads it again when it runs, so a
        // later query uses whatever id the application holds at that time.
        myapplication = (MyApplication) getApplication();
        personid = myapplication.getPersonid();
        scroll = (TableLayout) findViewById(R.id.shiyexx);
        // The request starts as soon as the screen is created, and the table stays empty until the
        // reply arrives.
        query();
    }

    @Override
    public void setLayout() {
        // R.id.shiyexx, looked up in onCreate, has to exist in this layout; otherwise findViewById
        // returns null and the table calls have nothing to work on.
        setTitleContentView(R.layout.activity_query_shiyexx);
    }

    @Override
    public void init() {
        startInject();
        getTitlebarView().setTitle("个人失业信息");
    }
    /**
     * Rebuilds the table from mData. It clears all rows, then for each record adds one 5sp spacer
     * row and 21 labelled rows, each reading "label:" plus the value stored under the key of the
     * same name. Rows are added only when the record's person id is non-empty; a record with an
     * empty id adds nothing and raises a no-record dialog instead, once per such record. An empty
     * mData just leaves the table blank.
     */
    public void refreshListView() {
        scroll.removeAllViews();
        for (int i = 0; i < mData.length(); i++) {
            try {
                // getString throws JSONException when a key is missing, which jumps to the catch
                // below before any row of this record has been added; the whole record is skipped
                // and the loop goes on with the next one.
                JSONObject jo = mData.getJSONObject(i);

                TableRow xhxx = new TableRow(this);
                TextView xhxx1 = new TextView(this);
                // Labels are 17sp and the spacer row below is 5sp.
                xhxx1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                xhxx1.setText(" ");
                xhxx.addView(xhxx1);

                TableRow xhxx2 = new TableRow(this);
                TextView xhxx3 = new TextView(this);
                xhxx3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
                xhxx3.setText(" ");
                xhxx2.addView(xhxx3);

                // The first two labelled rows use tyback with 20px top padding, and the rest use
                // tyback1 with no top padding, so name and certificate number form a separate
                // block at the top.
                TableRow name = new TableRow(this);
                TextView name1 = new TextView(this);
                name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                name1.setTextColor(getResources().getColor(R.color.blue));
                name.setBackgroundResource(R.drawable.tyback);
                name1.setText("姓名:" + jo.getString("姓名"));
                // setEms(16) fixes the width at 16 ems; only the name, certificate number and
                // rural years rows set it, and the other rows size to their text.
                name1.setEms(16);

                name1.setPadding(6, 20, 0, 8);
                name.addView(name1);
                TableRow hao = new TableRow(this);
                TextView hao1 = new TextView(this);
                hao1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                hao1.setTextColor(getResources().getColor(R.color.blue));
                hao.setBackgroundResource(R.drawable.tyback);
                hao1.setText("失业证号:" + jo.getString("失业证号"));
                hao1.setEms(16);

                hao1.setPadding(6, 20, 0, 8);
                hao.addView(hao1);

                // Built here but added after the bank and account rows, because the addView calls
                // below, not this build order, set what appears where.
                TableRow dyjsnx = new TableRow(this);
                TextView dyjsnx1 = new TextView(this);
                dyjsnx1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                dyjsnx1.setTextColor(getResources().getColor(R.color.blue));
                dyjsnx.setBackgroundResource(R.drawable.tyback1);
                dyjsnx1.setText("农村待遇计算年限:"
                        + jo.getString("农村待遇计算年限"));
                dyjsnx1.setEms(16);

                dyjsnx1.setPadding(6, 0, 0, 8);
                dyjsnx.addView(dyjsnx1);

                TableRow ffxh = new TableRow(this);
                TextView ffxh1 = new TextView(this);
                ffxh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                ffxh1.setTextColor(getResources().getColor(R.color.blue));
                ffxh.setBackgroundResource(R.drawable.tyback1);
                ffxh1.setText("发放银行:" + jo.getString("发放银行"));

                ffxh1.setPadding(6, 0, 0, 8);
                ffxh.addView(ffxh1);
                TableRow ffzh = new TableRow(this);
                TextView ffzh1 = new TextView(this);
                ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                ffzh1.setTextColor(getResources().getColor(R.color.blue));
                ffzh.setBackgroundResource(R.drawable.tyback1);
                ffzh1.setText("发放帐号:" + jo.getString("发放帐号"));

                ffzh1.setPadding(6, 0, 0, 8);
                ffzh.addView(ffzh1);
                TableRow czdybl = new TableRow(this);
                TextView czdybl1 = new TextView(this);
                czdybl1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                czdybl1.setTextColor(getResources().getColor(R.color.blue));
                czdybl.setBackgroundResource(R.drawable.tyback1);
                czdybl1.setText("城镇待遇比例计算年限:"
                        + jo.getString("城镇待遇比例计算年限"));

                czdybl1.setPadding(6, 0, 0, 8);
                czdybl.addView(czdybl1);
                TableRow ylf = new TableRow(this);
                TextView ylf1 = new TextView(this);
                ylf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                ylf1.setTextColor(getResources().getColor(R.color.blue));
                ylf.setBackgroundResource(R.drawable.tyback1);
                // Money fields append 元 to the raw server string without formatting or rounding; a
                // value of 350 shows as 基本医疗费:350元.
                ylf1.setText("基本医疗费:" + jo.getString("基本医疗费") + "元");

                ylf1.setPadding(6, 0, 0, 8);
                ylf.addView(ylf1);
                TableRow syj = new TableRow(this);
                TextView syj1 = new TextView(this);
                syj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                syj1.setTextColor(getResources().getColor(R.color.blue));
                syj.setBackgroundResource(R.drawable.tyback1);
                syj1.setText("基本失业金:" + jo.getString("基本失业金") + "元");

                syj1.setPadding(6, 0, 0, 8);
                syj.addView(syj1);
                TableRow dbylf = new TableRow(this);
                TextView dbylf1 = new TextView(this);
                dbylf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                dbylf1.setTextColor(getResources().getColor(R.color.blue));
                dbylf.setBackgroundResource(R.drawable.tyback1);
                dbylf1.setText("大病医疗费:" + jo.getString("大病医疗费") + "元");

                dbylf1.setPadding(6, 0, 0, 8);
                dbylf.addView(dbylf1);
                TableRow syyy = new TableRow(this);
                TextView syyy1 = new TextView(this);
                syyy1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                syyy1.setTextColor(getResources().getColor(R.color.blue));
                syyy.setBackgroundResource(R.drawable.tyback1);
                syyy1.setText("失业原因:" + jo.getString("失业原因"));

                syyy1.setPadding(6, 0, 0, 8);
                syyy.addView(syyy1);
                TableRow sydate = new TableRow(this);
                TextView sydate1 = new TextView(this);
                sydate1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                sydate1.setTextColor(getResources().getColor(R.color.blue));
                sydate.setBackgroundResource(R.drawable.tyback1);
                sydate1.setText("失业日期:" + jo.getString("失业日期"));

                sydate1.setPadding(6, 0, 0, 8);
                sydate.addView(sydate1);
                TableRow dyys = new TableRow(this);
                TextView dyys1 = new TextView(this);
                dyys1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                dyys1.setTextColor(getResources().getColor(R.color.blue));
                dyys.setBackgroundResource(R.drawable.tyback1);
                dyys1.setText("应享受失业保险待遇月数:"
                        + jo.getString("应享受失业保险待遇月数"));

                dyys1.setPadding(6, 0, 0, 8);
                dyys.addView(dyys1);
                TableRow yss = new TableRow(this);
                TextView yss1 = new TextView(this);
                yss1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                yss1.setTextColor(getResources().getColor(R.color.blue));
                yss.setBackgroundResource(R.drawable.tyback1);
                yss1.setText("已享受失业保险待遇月数:"
                        + jo.getString("已享受失业保险待遇月数"));

                yss1.setPadding(6, 0, 0, 8);
                yss.addView(yss1);

                TableRow dyks = new TableRow(this);
                TextView dyks1 = new TextView(this);
                dyks1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                dyks1.setTextColor(getResources().getColor(R.color.blue));
                dyks.setBackgroundResource(R.drawable.tyback1);
                dyks1.setText("待遇享受开始年月:"
                        + jo.getString("待遇享受开始年月"));

                dyks1.setPadding(6, 0, 0, 8);
                dyks.addView(dyks1);
                TableRow dyjs = new TableRow(this);
                TextView dyjs1 = new TextView(this);
                dyjs1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                dyjs1.setTextColor(getResources().getColor(R.color.blue));
                dyjs.setBackgroundResource(R.drawable.tyback1);
                dyjs1.setText("待遇享受终止年月:"
                        + jo.getString("待遇享受终止年月"));

                dyjs1.setPadding(6, 0, 0, 8);
                dyjs.addView(dyjs1);

                TableRow lxjf = new TableRow(this);
                TextView lxjf1 = new TextView(this);
                lxjf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                lxjf1.setTextColor(getResources().getColor(R.color.blue));
                lxjf.setBackgroundResource(R.drawable.tyback1);
                lxjf1.setText("本次农民工连续缴费月数:"
                        + jo.getString("本次农民工连续缴费月数"));

                lxjf1.setPadding(6, 0, 0, 8);
                lxjf.addView(lxjf1);

                TableRow syxs = new TableRow(this);
                TextView syxs1 = new TextView(this);
                syxs1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                syxs1.setTextColor(getResources().getColor(R.color.blue));
                syxs.setBackgroundResource(R.drawable.tyback1);
                syxs1.setText("本次剩余可享受失业保险待遇月数:"
                        + jo.getString("本次剩余可享受失业保险待遇月数"));

                syxs1.setPadding(6, 0, 0, 8);
                syxs.addView(syxs1);
                TableRow syczjf = new TableRow(this);
                TextView syczjf1 = new TextView(this);
                syczjf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                syczjf1.setTextColor(getResources().getColor(R.color.blue));
                syczjf.setBackgroundResource(R.drawable.tyback1);
                syczjf1.setText("本次剩余城镇缴费月数:"
                        + jo.getString("本次剩余城镇缴费月数"));

                syczjf1.setPadding(6, 0, 0, 8);
                syczjf.addView(syczjf1);
                TableRow czljjf = new TableRow(this);
                TextView czljjf1 = new TextView(this);
                czljjf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                czljjf1.setTextColor(getResources().getColor(R.color.blue));
                czljjf.setBackgroundResource(R.drawable.tyback1);
                czljjf1.setText("本次城镇累计缴费月数:"
                        + jo.getString("本次城镇累计缴费月数"));

                czljjf1.setPadding(6, 0, 0, 8);
                czljjf.addView(czljjf1);
                TableRow ljylf = new TableRow(this);
                TextView ljylf1 = new TextView(this);
                ljylf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                ljylf1.setTextColor(getResources().getColor(R.color.blue));
                ljylf.setBackgroundResource(R.drawable.tyback1);
                ljylf1.setText("累计缴纳医疗费用:"
                        + jo.getString("累计缴纳医疗费用") + "元");

                ljylf1.setPadding(6, 0, 0, 8);
                ljylf.addView(ljylf1);
                TableRow ljlqsyj = new TableRow(this);
                TextView ljlqsyj1 = new TextView(this);
                ljlqsyj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                ljlqsyj1.setTextColor(getResources().getColor(R.color.blue));
                ljlqsyj.setBackgroundResource(R.drawable.tyback1);
                ljlqsyj1.setText("累计领取失业金金额:"
                        + jo.getString("累计领取失业金金额") + "元");

                ljlqsyj1.setPadding(6, 0, 0, 8);
                ljlqsyj.addView(ljlqsyj1);

                // An empty person id means the server found no record
                String personNumber = jo.getString("个人编号");
                if (personNumber.equals("")) {
                    BocopDialog dialog = new BocopDialog(this,"提示","该查询无信息记录！");
                    dialog.hideNegativeButton();
                    dialog.show();
                } else {
                    // Display order: spacer, name, certificate number, bank, account, rural years,
                    // urban ratio years, then amounts, reason, date and month counts. To move a
                    // row, reorder these calls.
                    scroll.addView(xhxx2);
                    scroll.addView(name);
                    scroll.addView(hao);
                    scroll.addView(ffxh);
                    scroll.addView(ffzh);
                    scroll.addView(dyjsnx);
                    scroll.addView(czdybl);
                    scroll.addView(ylf);
                    scroll.addView(syj);
                    scroll.addView(dbylf);
                    scroll.addView(syyy);
                    scroll.addView(sydate);
                    scroll.addView(dyys);
                    scroll.addView(yss);
                    scroll.addView(dyks);
                    scroll.addView(dyjs);
                    scroll.addView(lxjf);
                    scroll.addView(syxs);
                    scroll.addView(syczjf);
                    scroll.addView(czljjf);
                    scroll.addView(ljylf);
                    scroll.addView(ljlqsyj);
                }
            } catch (JSONException e) {
                // A failed record is only logged; the records already added stay in the table.
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the person id as the parameter personid to the URL in R.string.shiyexx, then routes
     * the reply either to refreshListView or to an error dialog. Each overridden callback
     * dismisses the progress dialog first, so it is gone before any result or message appears.
     */
    public void query() {
        // Read fresh from the application rather than from the field set in onCreate.
        String personid = myapplication.getPersonid();
        RequestParams params = new RequestParams();
        params.put("personid", personid);
        // The last argument makes the dialog indeterminate. This overload is not cancelable, so
        // the dialog stays until a callback dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);
        GetData.get(getString(R.string.shiyexx), params,new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable e,
                                  JSONObject errorResponse) {
                dialog.dismiss();
                // This local named dialog shadows the progress dialog, which is why the progress
                // dialog is dismissed on the line above, before this declaration.
                BocopDialog dialog = new BocopDialog(Query_shiyexx_Activity.this,"提示","很抱歉，网络异常！");
                dialog.hideNegativeButton();
                dialog.show();
                super.onFailure(statusCode, e, errorResponse);
            }
            @Override
            public void onFailure(int statusCode, Throwable e, String content) {
                // An error body that is not JSON comes here
                onFailure(statusCode, e, (JSONObject) null);
            }
            @Override
            public void onSuccess(JSONObject response) {
                dialog.dismiss();
                try {
                    // A reply with no "items" key throws here, which skips both the no-record
                    // dialog and the refresh, so the table keeps what it showed before.
                    mData = response.getJSONArray("items");
                    // An empty array raises the no-record dialog and still falls through to
                    // refreshListView, which then clears the table.
                    if (mData.length()==0 || mData ==null){
                        BocopDialog dialog = new BocopDialog(Query_shiyexx_Activity.this,"提示","该查询无信息记录！");
                        dialog.hideNegativeButton();
                        dialog.show();
                    }
                    refreshListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Builds a message dialog titled 提示 whose 确定 button calls finish(), so dismissing the message
     * also closes this screen.
     */
    private void showDialog1(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
