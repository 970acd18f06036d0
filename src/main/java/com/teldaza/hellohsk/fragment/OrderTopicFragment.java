/*
 * Builds an order topic from the topic at the "position" argument, one tappable piece per subject.
 * Each tap disables its piece, greys it and appends its index to answerOrder and its text to
 * answers. Once every piece is tapped, the joined text is compared with topic.answer. The topic's
 * oid is then added to or removed from Constants.PRACTICE_RESULT, the set that PracticeFragment
 * counts as right answers.
 */
package com.teldaza.hellohsk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.pojo.Topic;
import com.teldaza.hellohsk.utils.Constants;

/**
 * An order topic: the pieces are tapped in the order of the answer; once all are tapped the
 * answer is marked.
 */
public class OrderTopicFragment extends Fragment implements View.OnClickListener {
	// the tapped pieces' text, and their indexes joined by ","
	StringBuffer answers = new StringBuffer();
	StringBuffer answerOrder = new StringBuffer();
	// the ids of the pieces' views
	int[] subjects;
	private Topic topic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		topic = PracticeFragment.topics.get(getArguments().getInt("position"));
		View view = inflater.inflate(R.layout.topic_order, container, false);
		((TextView) view.findViewById(R.id.topic_text)).setText(topic.text);
		ViewGroup pieces = (ViewGroup) view.findViewById(R.id.subject_layout);
		subjects = new int[topic.subjects.size()];
		for (int i = 0; i < subjects.length; i++) {
			View piece = inflater.inflate(R.layout.subject_item, pieces, false);
			piece.setId(View.generateViewId());
			// The tag holds the piece's index into topic.subjects, which onClick reads back.
			piece.setTag(i);
			((TextView) piece.findViewById(R.id.subject_text)).setText(topic.subjects.get(i));
			piece.setOnClickListener(this);
			pieces.addView(piece);
			subjects[i] = piece.getId();
		}
		view.findViewById(R.id.btn_clear).setOnClickListener(new OrderTopicFragmentClearListener(this));
		return view;
	}

	@Override
	public void onClick(View piece) {
		int index = (Integer) piece.getTag();
		// Each piece can be tapped only once, so the count of indexes reaches the count of pieces
		// exactly when all are tapped.
		piece.setClickable(false);
		((TextView) piece.findViewById(R.id.subject_text)).setTextColor(getResources().getColor(R.color.grey));
		if (answerOrder.length() > 0) {
			answerOrder.append(",");
		}
		answerOrder.append(index);
		answers.append(topic.subjects.get(index));
		((TextView) getView().findViewById(R.id.current_answer)).setText(answers);
		// For example, three pieces tapped as 2, 0, 1 give "2,0,1", which splits into 3 entries
		// and matches subjects.length.
		if (answerOrder.toString().split(",").length == subjects.length) {
			// The pieces' texts are joined with no separator, so the pieces "我" and "是" tapped in
			// that order give "我是".
			boolean right = answers.toString().equals(topic.answer);
			getView().findViewById(R.id.choice_result).setBackgroundResource(right ? R.drawable.ic_right : R.drawable.ic_wrong);
			if (right) {
				Constants.PRACTICE_RESULT.add(topic.oid);
			} else {
				// Removing the oid on a wrong answer undoes an earlier right one for the same
				// topic.
				Constants.PRACTICE_RESULT.remove(topic.oid);
			}
		}
	}
}
