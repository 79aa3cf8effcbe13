/*
 * Shows a two-level list of six cities and their districts and counties, and on a tap opens a
 * detail screen carrying a code for the tapped entry. onCreate reads two intent extras, builds an
 * anonymous expandable-list adapter over two parallel arrays, and installs a child-click listener.
 * That listener maps the (group, child) position to a fixed six-digit string. The string goes out
 * under key "t1" and the incoming name under key "name", to an activity chosen by the incoming
 * type. The position-to-code table in the listener must follow the same order as the adapter's
 * arrays.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class City_select extends Activity {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate; nothing in this
	 * class clears it.
	 */
	public static City_select instance = null;
	/**
	 * Value of the "nameID" extra, kept only to be forwarded as "name" when a row is tapped; null
	 * if the extra is absent.
	 */
	private  String name;
	/**
	 * Value of the "type" extra, 0 when absent; 1 sends taps to Query_hospital_xq and 2 sends them
	 * to Query_drug_xq.
	 */
	int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.city_select);
		instance = this;
		name=this.getIntent().getStringExtra("nameID"); 
		type=this.getIntent().getIntExtra("type", 0);
		ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
			// Group labels; index i here heads row i of qu, so the two arrays must keep the same
			// length and order.
			private String[] cities = { "南宁", "防城港", "钦州", "百色", "贺州", "河池"};
			// Child labels per group; the first entry of each row is the city itself, followed by
			// its districts and counties, so child 0 selects the whole city.
			private String[][] qu = {
					{"南宁市", "兴宁区", "青秀区", "江南区", "西乡塘区", "良庆区", "邕宁区", "武鸣县",
						"隆安县", "马山县", "上林县", "宾阳县", "横县", "合浦县"},
					{"防城港市", "港口区", "防城区", "上思县", "东兴市"},
					{"钦州市", "钦南区", "钦北区", "钦州港区", "三娘湾旅游区",  "灵山县", "浦北县"},
					{"百色市", "右江区", "田阳县", "田东县", "平果县", "德保县", "靖西县", "那坡县",
						"凌云县", "乐业县","田林县", "西林县", "隆林各族自治县"},
					{"贺州市", "八步区", "昭平县", "钟山县", "富川瑶族自治县", "平桂区"},
					{"河池市", "金城江区", "南丹县", "天峨县", "凤山县", "东兰县", "罗城仫佬族自治县",
							"环江毛南族自治县", "巴马瑶族自治县", "都安瑶族自治县", "大化瑶族自治县","宜州市" } };
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return qu[groupPosition][childPosition];
			}
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// Ids are plain positions, which hasStableIds can promise only because the arrays
				// never change.
				return childPosition;
			}
			@Override
			public int getChildrenCount(int groupPosition) {
				// Row lengths differ (14, 5, 7, 13, 6 and 12 entries), so the count is read per
				// group.
				return qu[groupPosition].length;
			}
			@SuppressLint("ResourceAsColor") 
			private TextView getTextView() {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 64);
				TextView textView = new TextView(City_select.this);
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setLayoutParams(lp);
				textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				textView.setPadding(60, 0, 0, 0);
				textView.setTextSize(23);
				return textView;
			}
			@SuppressLint("ResourceAsColor") 
			public View getChildView(int groupPosition,int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
				// A new row is built on every call and convertView is ignored, so rows are not
				// recycled; the label is the qu entry for the position.
				LinearLayout vv = new LinearLayout(City_select.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Vertical margins of 10 above and below the label; group rows use 15 at the
				// bottom instead.
				lp.setMargins(0, 10, 0, 10);
				TextView textView = getTextView();
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setText(getChild(groupPosition, childPosition).toString());
				vv.addView(textView, lp);
				return vv;
			}
			
			@Override
			public Object getGroup(int groupPosition) {
				return cities[groupPosition];
			}
			@Override
			public int getGroupCount() {
				return cities.length;
			}
			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}
			@SuppressLint("ResourceAsColor") 
			public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
				// Group rows are likewise rebuilt on each call, holding only the city label from
				// cities.
				LinearLayout ll = new LinearLayout(City_select.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 10, 0, 15);
				TextView textView = getTextView();
				textView.setText(getGroup(groupPosition).toString());
				textView.setTextColor(getResources().getColor(R.color.white));
				ll.addView(textView, lp);
				return ll;
			}
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Children must report selectable, or the child-click listener below is not
				// invoked for them.
				return true;
			}
			public boolean hasStableIds() {
				return true;
			}

		};
		ExpandableListView expandListView = (ExpandableListView) findViewById(R.id.city);
		expandListView.setAdapter(adapter);
		expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,int groupPosition, int childPosition, long id) {
				// A fresh Bundle per tap, so no code from an earlier tap carries over.
				Bundle extras = new Bundle();
				// Picks the "t1" string by group, then by child position, in the same order as qu;
				// for example group 1, child 2 is 防城区 in qu and yields "450603". A position with
				// no matching branch leaves "t1" unset.
				if (groupPosition == 0) {
					if (childPosition == 0) {
						extras.putString("t1", "450100");
					}
					if (childPosition == 1) {
						extras.putString("t1", "450102");
					}
					if (childPosition == 2) {
						extras.putString("t1", "450103");
					}
					if (childPosition == 3) {
						extras.putString("t1", "450105");
					}
					if (childPosition == 4) {
						extras.putString("t1", "450107");
					}
					if (childPosition == 5) {
						extras.putString("t1", "450108");
					}
					if (childPosition == 6) {
						extras.putString("t1", "450109");
					}
					if (childPosition == 7) {
						extras.putString("t1", "450122");
					}
					if (childPosition == 8) {
						extras.putString("t1", "450123");
					}
					if (childPosition == 9) {
						extras.putString("t1", "450124");
					}
					if (childPosition == 10) {
						extras.putString("t1", "450125");
					}
					if (childPosition == 11) {
						extras.putString("t1", "450126");
					}
					if (childPosition == 12) {
						extras.putString("t1", "450127");
					}
					if (childPosition == 13) {
						extras.putString("t1", "450521");
					}
				}else if (groupPosition == 1) {
					if (childPosition == 0) {
						extras.putString("t1", "450600");
					}
					if (childPosition == 1) {
						extras.putString("t1", "450602");
					}
					if (childPosition == 2) {
						extras.putString("t1", "450603");
					}
					if (childPosition == 3) {
						extras.putString("t1", "450621");
					}
					if (childPosition == 4) {
						extras.putString("t1", "450681");
					}
				} else if (groupPosition == 2) {
					if (childPosition == 0) {
						extras.putString("t1", "450700");
					}
					if (childPosition == 1) {
						extras.putString("t1", "450702");
					}
					if (childPosition == 2) {
						extras.putString("t1", "450703");
					}
					if (childPosition == 3) {
						extras.putString("t1", "450704");
					}
					if (childPosition == 4) {
						extras.putString("t1", "450705");
					}
					if (childPosition == 5) {
						extras.putString("t1", "450721");
					}
					if (childPosition == 6) {
						extras.putString("t1", "450722");
					}
				} else if (groupPosition == 3) {
					if (childPosition == 0) {
						extras.putString("t1", "451000");
					}
					if (childPosition == 1) {
						extras.putString("t1", "451002");
					}
					if (childPosition == 2) {
						extras.putString("t1", "451021");
					}
					if (childPosition == 3) {
						extras.putString("t1", "451022");
					}
					if (childPosition == 4) {
						extras.putString("t1", "451023");
					}
					if (childPosition == 5) {
						extras.putString("t1", "451024");
					}
					if (childPosition == 6) {
						extras.putString("t1", "451025");
					}
					if (childPosition == 7) {
						extras.putString("t1", "451026");
					}
					if (childPosition == 8) {
						extras.putString("t1", "451027");
					}
					if (childPosition == 9) {
						extras.putString("t1", "451028");
					}
					if (childPosition == 10) {
						extras.putString("t1", "451029");
					}
					if (childPosition == 11) {
						extras.putString("t1", "451030");
					}
					if (childPosition == 12) {
						extras.putString("t1", "451031");
					}
				} else if (groupPosition == 4) {
					if (childPosition == 0) {
						extras.putString("t1", "451100");
					}
					if (childPosition == 1) {
						extras.putString("t1", "451102");
					}
					if (childPosition == 2) {
						extras.putString("t1", "451121");
					}
					if (childPosition == 3) {
						extras.putString("t1", "451122");
					}
					if (childPosition == 4) {
						extras.putString("t1", "451123");
					}
					if (childPosition == 5) {
						extras.putString("t1", "451191");
					}
				} else if (groupPosition == 5) {
					if (childPosition == 0) {
						extras.putString("t1", "451200");
					}
					if (childPosition == 1) {
						extras.putString("t1", "451202");
					}
					if (childPosition == 2) {
						extras.putString("t1", "451221");
					}
					if (childPosition == 3) {
						extras.putString("t1", "451222");
					}
					if (childPosition == 4) {
						extras.putString("t1", "451223");
					}
					if (childPosition == 5) {
						extras.putString("t1", "451224");
					}
					if (childPosition == 6) {
						extras.putString("t1", "451225");
					}
					if (childPosition == 7) {
						extras.putString("t1", "451226");
					}
					if (childPosition == 8) {
						extras.putString("t1", "451227");
					}
					if (childPosition == 9) {
						extras.putString("t1", "451228");
					}
					if (childPosition == 10) {
						extras.putString("t1", "451229");
					}
					if (childPosition == 11) {
						extras.putString("t1", "451281");
					}
				} 
					// The caller's name travels with the code whichever row was tapped.
					extras.putString("name",name);
					Intent intent =new Intent();
					intent.putExtras(extras);
					// The target activity is chosen from the type read in onCreate.
					if(type==1)
						intent.setClass(City_select.this, Query_hospital_xq.class);
					if(type==2)
						intent.setClass(City_select.this, Query_drug_xq.class);
					startActivity(intent);
					
					// Returning false reports the click as not handled by this listener.
					return false;
				}
				
		
		});
	}
}
