/*
 * Jumps to a group chosen in the popup list. It calls the host activity's showGroup with the
 * clicked view's index and false, then closes popupGroup.
 */
package com.teldaza.hellohsk.fragment;

import android.util.Log;
import android.view.View;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.activity.LessonDetailActivity;

class PracticeFragmentGroupClickListener implements View.OnClickListener {
	final PracticeFragment owner;
	PracticeFragmentGroupClickListener(PracticeFragment owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
Log.e("222222222222222","");
		((LessonDetailActivity)owner.getActivity()).showGroup(Integer.parseInt(v.getTag(R.id.tag_two).toString()), false);
		owner.popupGroup.dismiss();
	}

}
