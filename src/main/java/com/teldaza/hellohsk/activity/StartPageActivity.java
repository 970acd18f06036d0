/*
 * Shows the start page layout and nothing else.
 */
package com.teldaza.hellohsk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.teldaza.hellohsk.R;

public class StartPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
	}
}
