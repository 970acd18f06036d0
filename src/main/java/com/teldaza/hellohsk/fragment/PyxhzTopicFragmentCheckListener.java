/*
 * Checks a typed pinyin answer against the expected one stored on the button. It keeps per-topic
 * counts in Constants.PRACTICE_RECORDS, keyed by the topic oid. A correct answer adds the oid to
 * PRACTICE_RESULT, plays the right sound and schedules a move to the next page. A wrong answer
 * removes the oid and plays the wrong sound.
 */
package com.teldaza.hellohsk.fragment;

import android.view.View;
import android.widget.EditText;

import java.util.Timer;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.pojo.PracticeRecord;
import com.teldaza.hellohsk.utils.Constants;
import com.teldaza.hellohsk.utils.HsSoundUtil;

class PyxhzTopicFragmentCheckListener implements View.OnClickListener {
	final PyxhzTopicFragment owner;

	PyxhzTopicFragmentCheckListener(PyxhzTopicFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		EditText et_chinese = ((EditText) owner.getView().findViewById(R.id.et_py));
		View resultView =  owner.getView().findViewById(R.id.choice_result);
		String oid = view.getTag(R.id.tag_two).toString();
		PracticeRecord record = Constants.PRACTICE_RECORDS.get(oid);
		if (record == null){
			record = new PracticeRecord(owner.ldActivity.orgId, owner.ldActivity.courseId, owner.ldActivity.lessonId, oid);
		}
		String answer = et_chinese.getText().toString();
		record.answer = answer;
		
		// The comparison is exact and case-sensitive, with no trimming, so an answer with a
		// trailing space counts as wrong.
		if (view.getTag(R.id.tag_one).equals(answer)) {
			Constants.PRACTICE_RESULT.add(oid);
			HsSoundUtil.play(owner.getActivity(), R.raw.right);
			resultView.setBackgroundResource(R.drawable.ic_right);
			record.result = 1;
			record.right++;
			Timer timer = owner.ldActivity.getChangePageTimer();
			// Scheduling on the activity's shared change-page timer lets cancelChangePageTimer
			// stop the move if the user turns the page first.
			timer.schedule(new PyxhzTopicFragmentTimerTask(this), Constants.PAUSE_TIME_SHORT);
		} else {
			Constants.PRACTICE_RESULT.remove(oid);
			HsSoundUtil.play(owner.getActivity(), R.raw.wrong);
			resultView.setBackgroundResource(R.drawable.ic_wrong);
			record.result = 0;
			record.wrong++;
		}
		// The record is always put back, so a newly created record is stored and repeat attempts
		// add to the same counts.
		Constants.PRACTICE_RECORDS.put(oid, record);
	}


}
