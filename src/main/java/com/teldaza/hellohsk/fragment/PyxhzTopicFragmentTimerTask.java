/*
 * Runs on the Timer's own thread. It hands the page change to the UI thread, but only while the
 * fragment is still added to an activity.
 */
package com.teldaza.hellohsk.fragment;

import java.util.TimerTask;

class PyxhzTopicFragmentTimerTask extends TimerTask {
	final PyxhzTopicFragmentCheckListener listener;

	PyxhzTopicFragmentTimerTask(PyxhzTopicFragmentCheckListener listener){
		this.listener = listener;
	}

	
	@Override
	public void run() {
		if (listener.owner.isAdded()) {
			listener.owner.getActivity().runOnUiThread(new PyxhzTopicFragmentRunnable(this));	
		}
	}

}
