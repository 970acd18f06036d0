/*
 * Shows a topic's text from the "position" argument and exposes the topic's audio file name.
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

/**
 * A listening topic: its text, and the audio that listening mode plays for it.
 */
public class TyxtTopicFragment extends Fragment {
	private Topic topic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		topic = PracticeFragment.topics.get(getArguments().getInt("position"));
		View view = inflater.inflate(R.layout.topic_text, container, false);
		((TextView) view.findViewById(R.id.topic_text)).setText(topic.text);
		return view;
	}

	/**
	 * topic is assigned in onCreateView, so calling this earlier throws NullPointerException.
	 */
	public String getAudioFile() {
		return topic.audio;
	}
}
