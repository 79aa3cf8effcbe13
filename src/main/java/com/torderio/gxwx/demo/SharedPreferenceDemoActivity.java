/*
 * Exercises SharedPreferenceUtil against one preference file, logging each step. It writes and
 * reads single boolean, int, float, String and long values, writes a map in one batch and reads
 * back two typed values. It then lists all entries, deletes one key and clears the file. Each
 * listing is logged under its own tag, all, all2 and all3, so the log shows the store before the
 * delete, after phone is removed and after clearing.
 */
package com.torderio.gxwx.demo;

import android.os.Bundle;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.dratania.ofa.log.Logger;
import com.dratania.ofa.utils.SharedPreferenceUtil;
import com.torderio.gxwx.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceDemoActivity extends BocopActivity {

	/**
	 * Name of the preference file that every call in onCreate works on.
	 */
	private String spName = "spsp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferenceUtil.setBooleanDataIntoSP(spName, "apple", true);
		SharedPreferenceUtil.getBooleanValueFromSP(spName, "apple");
		Logger.e("boolean", SharedPreferenceUtil.getBooleanValueFromSP(spName, "apple")+"");
		
		SharedPreferenceUtil.setIntDataIntoSP(spName, "egg", 11);
		SharedPreferenceUtil.getIntValueFromSP(spName, "egg");
		Logger.e("int", SharedPreferenceUtil.getIntValueFromSP(spName, "egg")+"");
		
		SharedPreferenceUtil.setFloatDataIntoSP(spName, "phone", 10.2f);
		SharedPreferenceUtil.getFloatValueFromSP(spName, "phone");
		Logger.e("float", SharedPreferenceUtil.getFloatValueFromSP(spName, "phone")+"");
		
		SharedPreferenceUtil.setStringDataIntoSP(spName, "glasses", "beautiful");
		SharedPreferenceUtil.getStringValueFromSP(spName, "glasses");
		Logger.e("string", SharedPreferenceUtil.getStringValueFromSP(spName, "glasses")+"");
		
		SharedPreferenceUtil.setLongDataIntoSP(spName, "bag", 111L);
		SharedPreferenceUtil.getLongValueFromSP(spName, "bag");
		Logger.e("long", SharedPreferenceUtil.getLongValueFromSP(spName, "bag")+"");
		
		// Batch write of mixed value types in one call: an Integer, a Float and a String.
		HashMap<String, Object> kv = new HashMap<String, Object>();
		kv.put("banana", 30);
		kv.put("cup", 3.0f);
		kv.put("computer", "good good");
		SharedPreferenceUtil.setDataIntoSP(spName, kv);
		
		// LinkedHashMap keeps the keys in insertion order, banana then computer, each paired with
		// the type its value is read as.
		LinkedHashMap<String, Object> typekv = new LinkedHashMap<String, Object>();
		typekv.put("banana", Integer.class);
		typekv.put("computer", String.class);
		
		List<Object> lists = SharedPreferenceUtil.getValuesFromSP(spName, typekv);
		Logger.e("lists", lists.size()+"");
		for(Object o : lists) {
			Logger.i("lists", o+"");
		}
		
		Map<String, ?> all = SharedPreferenceUtil.getAllFromSP(spName);
		// A null or empty map is logged as an empty cache instead of being iterated.
		if(all == null || all.isEmpty()) {
			Logger.e("all", "缓存为空");
		} else {
			Set<String> keys = all.keySet();
			for(String string : keys) {
				Logger.e("all", string + all.get(string));
			}
		}
		
		// Only phone is removed here, so the all2 listing can be compared with the listing above.
		SharedPreferenceUtil.deleteValueInSP(spName, "phone");
		all = SharedPreferenceUtil.getAllFromSP(spName);
		if(all == null || all.isEmpty()) {
			Logger.e("all2", "缓存为空");
		} else {
			Set<String> keys = all.keySet();
			for(String string : keys) {
				Logger.e("all2", string+","+ all.get(string));
			}
			
		}
		
		// After the whole file is cleared, the all3 check covers the empty branch.
		SharedPreferenceUtil.deleteAllInSP(spName);
		all = SharedPreferenceUtil.getAllFromSP(spName);
		if(all == null || all.isEmpty()) {
			Logger.e("all3", "缓存为空");
		} else {
			Set<String> keys = all.keySet();
			for(String string : keys) {
				Logger.e("all3", string+","+ all.get(string));
			}
			
		}
	}
	
	
	/**
	 * Shows the demo's description text, set in init.
	 */
	private TextView showText;
	
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_log_demo);
		getTitlebarView().setTitle(R.string.sharedPreferenceTitle);
		startInject();
	}

	@Override
	public void init() {
		showText.setText(R.string.sharedPreferenceMessage);
	}

}
