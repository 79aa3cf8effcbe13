/*
 * Shows the query_zyxq layout under the title 住院详情 in the BocopActivity title bar, with no logic
 * of its own.
 */
package com.torderio.gxwx;

import com.dratania.ofa.activity.BocopActivity;

public class Query_zyxq extends BocopActivity{

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("住院详情");
		
	}

	@Override
	public void setLayout() {
		
		setTitleContentView(R.layout.query_zyxq);
	}

}
