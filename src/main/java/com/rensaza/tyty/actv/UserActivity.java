/*
 * User screen, opened by the footer's user tab or by the header's top_head.
 */
package com.rensaza.tyty.actv;

import android.os.Bundle;

public class UserActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		init();
	}
}
