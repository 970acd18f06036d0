/*
 * Resets an ordering question so the learner can build the answer again. It blanks the shown
 * answer, empties both answer buffers in place, sets the result icon back to ic_tmbj, and makes
 * each subject view clickable again with black text.
 */
package com.teldaza.hellohsk.fragment;

import android.view.View;
import android.widget.TextView;

import com.teldaza.hellohsk.R;

class OrderTopicFragmentClearListener implements View.OnClickListener {
	final OrderTopicFragment owner;


	OrderTopicFragmentClearListener(OrderTopicFragment owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		((TextView)owner.getView().findViewById(R.id.current_answer)).setText("");
		// setLength(0) empties the existing buffers rather than replacing them, so any code
		// holding the same objects also sees them empty.
		owner.answerOrder.setLength(0);
		owner.answers.setLength(0);
		TextView resultView = (TextView)owner.getView().findViewById(R.id.choice_result);
		resultView.setBackgroundResource(R.drawable.ic_tmbj);
		// subjects holds view ids, not views; each one is looked up in the owner's view.
		for (int i : owner.subjects) {
			View text = owner.getView().findViewById(i);
			text.setClickable(true);
			((TextView)text.findViewById(R.id.subject_text)).setTextColor(owner.getActivity().getResources().getColor(R.color.black));
		}
	}

}
