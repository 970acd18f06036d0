/*
 * Shows the practice FAQ layout as a dialog over a LessonDetailActivity and keeps that activity's
 * isTipDialogShowedUp flag in step with the dialog's visibility. onCreateDialog builds a themed
 * AlertDialog around the inflated layout. onResume raises the flag, and onDismiss releases the
 * host's player before clearing it. onStart and onStop report to ApplicationStateMonitor in
 * matching pairs. Each host call casts getActivity(), so the host must be a LessonDetailActivity
 * or a ClassCastException is thrown.
 */
package com.teldaza.hellohsk.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.activity.LessonDetailActivity;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class FAQDialogFragment extends DialogFragment implements TraceFieldInterface {

    /**
     * Takes no arguments and sets no Bundle, so every instance is configured the same way.
     */
    public static FAQDialogFragment newInstance() {
    	FAQDialogFragment frag = new FAQDialogFragment();
        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Wrapping the activity in a ContextThemeWrapper applies holo_light_dialog to this dialog
    	// only, without changing the activity's own theme.
    	android.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),R.style.holo_light_dialog));
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The layout is inflated with a null parent, and setView below attaches it to the dialog.
		View dialoglayout = inflater.inflate(R.layout.practice_faq_dialog, null);
		AlertDialog alertDialog = dialogBuilder.create();
		// The four zero spacings remove the padding AlertDialog would otherwise add around a
		// custom view, so the layout fills the dialog.
		alertDialog.setView(dialoglayout, 0, 0, 0, 0);
		return alertDialog;
    }
    
    @Override
	public void onResume() {
		super.onResume();
		((LessonDetailActivity)getActivity()).isTipDialogShowedUp= true;
	}
    
    @Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		((LessonDetailActivity)getActivity()).releasePlayer();
		((LessonDetailActivity)getActivity()).isTipDialogShowedUp= false;
	}

    /**
     * The trace is not stored, so this fragment keeps no trace state.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with activityStopped in onStop, so each visible period is counted as one
        // start and one stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
