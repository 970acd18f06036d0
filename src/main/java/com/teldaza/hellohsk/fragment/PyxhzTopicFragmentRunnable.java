/*
 * Moves the pager that holds the fragment's view to position + 1, and must run on the UI thread.
 * If the view has no parent, it does nothing.
 */
package com.teldaza.hellohsk.fragment;

import android.support.v4.view.ViewPager;

class PyxhzTopicFragmentRunnable implements Runnable {
	final PyxhzTopicFragmentTimerTask timerTask;


	PyxhzTopicFragmentRunnable(PyxhzTopicFragmentTimerTask timerTask){
		this.timerTask = timerTask;
	}


	@Override
	public void run() {
		// The cast assumes the fragment's view sits directly inside the ViewPager.
		ViewPager viewPager = (ViewPager) (timerTask.listener.owner.getView().getParent());
		if (viewPager != null) {
			viewPager.setCurrentItem(timerTask.listener.owner.position + 1);
		}
		
	}

}
