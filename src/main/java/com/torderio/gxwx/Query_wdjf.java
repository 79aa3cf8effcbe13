/*
 * Lists the insurance types the signed-in person pays into and opens a detail screen for the one
 * tapped. onCreate finds the table and calls query1. query1 sends the person id from the
 * application object to the endpoint in R.string.wdjf while an indeterminate progress dialog is
 * shown. The success callback stores the "items" array in mData and calls refresh_zccb, which
 * turns each record into one clickable row. A tap starts Query_wdjfxq with the type's code in the
 * LX extra.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_wdjf extends BocopActivity {
    private TableLayout wdjfxx;
    /**
     * Records from the last reply. When a reply lacks "items" it keeps its old contents, so
     * refresh_zccb then redraws the previous list, which is empty on first load.
     */
    private JSONArray mData = new JSONArray();
    private MyApplication myapplication;

    @Override
    public void init() {
        startInject();
        getTitlebarView().setTitle("缴费险种");
    }

    @Override
    public void setLayout() {
        setTitleContentView(R.layout.query_wdjf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapplication = (MyApplication) getApplication();
        wdjfxx = (TableLayout) findViewById(R.id.wdjfxx);
        query1();
    }
    /**
     * Both failure callbacks only dismiss the progress dialog and pass on to the library handler,
     * leaving the table as it was.
     */
    public void query1() {
        String personid = myapplication.getPersonid();
        RequestParams params = new RequestParams();
        params.put("personid", personid);
        // Not cancelable: it stays until one of the callbacks below dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);
        GetData.get(getString(R.string.wdjf),params,new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable e, String content) {
                // An error body that is not JSON comes here
                onFailure(statusCode, e, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Throwable e,
                                  JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, e, errorResponse);
            }

            @Override
            public void onSuccess(JSONObject response) {
                dialog.dismiss();

                try {
                    mData= response.getJSONArray("items");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(response);
                // Runs even when reading "items" failed, and redraws whatever mData already held.
                refresh_zccb();
            }
        });

    }
    /**
     * Rebuilds the table with one row per record, labelled with its 险种类型 value. Each row gets a
     * 10px bottom margin through the TableLayout params and a click listener that carries that
     * value.
     */
    public void refresh_zccb(){
        wdjfxx.removeAllViews();
        for(int i=0;i< mData.length();i++){
            try {
                final JSONObject jo = mData.getJSONObject(i);
                TableRow row = new TableRow(this);
                TextView label = new TextView(this);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                label.setTextColor(getResources().getColor(R.color.blue));
                label.setPadding(8,8,8,8);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 10);
                row.setBackgroundResource(R.drawable.tyback3);
                // A missing 险种类型 key throws here, before the row is added, so that record gets no
                // row and the loop moves on to the next one.
                label.setText(jo.getString("险种类型"));
                row.addView(label);
                wdjfxx.addView(row,lp);
                // Maps the insurance type name to its code for the detail screen
                final String type = jo.getString("险种类型");
                // type has to be final for the anonymous listener to capture it; each row captures
                // its own value, so a tap always acts on the row that was tapped.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // These are separate ifs on distinct names, so at most one matches; for
                        // example 失业保险 puts LX=21. A name not in this list leaves the bundle
                        // empty, and the detail screen still opens with no LX extra.
                        if(type.equals("基本养老保险")){
                            bundle.putString("LX","11");
                        }
                        if(type.equals("生育保险")){
                            bundle.putString("LX","51");
                        }
                        if(type.equals("企业年金")){
                            bundle.putString("LX","13");
                        }
                        if(type.equals("机关养老")){
                            bundle.putString("LX","16");
                        }
                        if(type.equals("失业保险")){
                            bundle.putString("LX","21");
                        }
                        if(type.equals("基本医疗保险")){
                            bundle.putString("LX","31");
                        }
                        if(type.equals("大额医疗费统筹")){
                            bundle.putString("LX","32");
                        }
                        if(type.equals("公务员医疗补助")){
                            bundle.putString("LX","33");
                        }
                        if(type.equals("个人自付补助")){
                            bundle.putString("LX","34");
                        }
                        if(type.equals("离休医疗统筹")){
                            bundle.putString("LX","35");
                        }
                        if(type.equals("二乙医疗统筹")){
                            bundle.putString("LX","36");
                        }
                        if(type.equals("单建统筹")){
                            bundle.putString("LX","37");
                        }
                        if(type.equals("门诊附加险")){
                            bundle.putString("LX","38");
                        }
                        if(type.equals("住院医疗补助险")){
                            bundle.putString("LX","39");
                        }
                        if(type.equals("工伤保险")){
                            bundle.putString("LX","41");
                        }
                        if(type.equals("居保险种")){
                            bundle.putString("LX","61");
                        }
                        Intent intent = new Intent(Query_wdjf.this, Query_wdjfxq.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
