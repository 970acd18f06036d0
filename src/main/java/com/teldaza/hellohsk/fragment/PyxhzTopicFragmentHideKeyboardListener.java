/*
 * Hides the soft keyboard when the learner taps the container layout. Taps on any other view id
 * are ignored, so one instance can be set on several views.
 */
package com.teldaza.hellohsk.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teldaza.hellohsk.R;

class PyxhzTopicFragmentHideKeyboardListener implements View.OnClickListener {
	final PyxhzTopicFragment owner;

	PyxhzTopicFragmentHideKeyboardListener(PyxhzTopicFragment owner){
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.container_layout) {
			InputMethodManager inputMethodManager = (InputMethodManager) owner.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					0);
		}
	}

}
