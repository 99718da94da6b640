/*
 * Home screen holding the footer tabs and header buttons; it sets R.layout.base before init().
 */
package com.rensaza.tyty.actv;

import android.os.Bundle;

public class MainActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		init();
	}
}
