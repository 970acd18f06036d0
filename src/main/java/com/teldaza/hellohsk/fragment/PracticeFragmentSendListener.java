/*
 * Sends the question typed in the help popup for the topic on the current page. Empty input is
 * ignored. Otherwise it hides the keyboard and fills in a ReplyRecord with the course, lesson, org
 * and user ids, the text, the topic oid and a timestamp. It then disables the send button and runs
 * SynchReplyTask with the fragment as its owner. The pager index is used for both replyRecords and
 * topics, so both must be ordered by page.
 */
package com.teldaza.hellohsk.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.pojo.ReplyRecord;
import com.teldaza.hellohsk.pojo.Topic;
import com.teldaza.hellohsk.task.SynchReplyTask;
import com.teldaza.hellohsk.utils.Utils;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

class PracticeFragmentSendListener implements View.OnClickListener {
	final PracticeFragment owner;

	PracticeFragmentSendListener(PracticeFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		View contentView = owner.popupHelp.getContentView();
		// The view is looked up again on each click and stored back on the owner, so the owner's
		// questionView always refers to the current popup content.
		owner.questionView = (EditText) contentView.findViewById(R.id.question);
		if(!TextUtils.isEmpty(owner.questionView.getText())){
			String contents = owner.questionView.getText().toString();
			InputMethodManager inputMethodManager = (InputMethodManager) owner.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			int topicIndex = owner.practiceViewPager.getCurrentItem();
			ReplyRecord curRecord = owner.replyRecords[topicIndex];
			// When this page has no record yet, a new one is passed to the task and is not written
			// into replyRecords here.
			if(curRecord==null){
				curRecord = new ReplyRecord();
			}
			Topic curTopic = (Topic) PracticeFragment.topics.get(topicIndex);
			String curTopicId = curTopic.getOid();
			curRecord.setCourseId(owner.lessonDetailActivity.courseId);
			curRecord.setLessonId(owner.lessonDetailActivity.lessonId);
			curRecord.setOrgId(owner.lessonDetailActivity.orgId);
			curRecord.setUid(owner.uid);
			curRecord.setNewContent(contents);
			curRecord.setTopicId(curTopicId);
			curRecord.setTimeStamp(Utils.getTimestamp());
			// Disabling the button before the task starts stops a second tap from sending the same
			// question twice.
			owner.sendBtn.setEnabled(false);
			AsyncTaskInstrumentation.execute(new SynchReplyTask(owner.getActivity(), curRecord, owner,1));
		}
	}

}
