/*
 * Click handler for answer-choice views: it reads the clicked view's tag as the audio file and
 * plays it with loopParams[1], after first calling clearAudioFile on the activity.
 */
package com.teldaza.hellohsk.fragment;

import android.view.View;

class ChoiceTopicClickListener implements View.OnClickListener{

	ChoiceTopicFragment fragment;
	
	ChoiceTopicClickListener(ChoiceTopicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.ldActivity.clearAudioFile();
		fragment.audioFile = view.getTag().toString();
		// Repeat playback is wanted when either count is above 1, so the file is also queued and
		// needTimes is set to 2.
		if(fragment.ldActivity.needTimes > 1 || fragment.loopParams[0] > 1){
			fragment.ldActivity.audioFiles.add(fragment.audioFile);
			fragment.ldActivity.needTimes = 2;
		}
    	fragment.ldActivity.playAudio(fragment.audioFile,fragment.loopParams[1]);
	}
	
}
