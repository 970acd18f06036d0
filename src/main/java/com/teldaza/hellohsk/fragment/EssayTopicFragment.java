/*
 * Builds an essay page from the topic at the "position" argument. The container carries the
 * topic's audio name as its tag, the passage goes on top, and each child topic adds one question
 * row. The inherited container and handle fields are all set before DragListener() is called.
 */
package com.teldaza.hellohsk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.pojo.Topic;

/**
 * An essay: the passage above, its questions below, and a handle between them to resize the two.
 */
public class EssayTopicFragment extends DragFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Topic topic = PracticeFragment.topics.get(getArguments().getInt("position"));
		View view = inflater.inflate(R.layout.topic_essay, container, false);
		main_lin = (LinearLayout) view.findViewById(R.id.container_layout);
		main_lin.setTag(topic.audio);
		primaryContainer = view.findViewById(R.id.primary_container);
		secondContainer = view.findViewById(R.id.second_container);
		mHandler = view.findViewById(R.id.drag_handle);
		((TextView) view.findViewById(R.id.topic_text)).setText(topic.text);
		ViewGroup questions = (ViewGroup) view.findViewById(R.id.essay_questions);
		// Inflating with the questions view as parent but not attached gives each row that
		// container's layout params; addView then attaches it.
		for (Topic child : topic.children) {
			TextView question = (TextView) inflater.inflate(R.layout.essay_question, questions, false);
			question.setText(child.text);
			questions.addView(question);
		}
		DragListener();
		return view;
	}
}
