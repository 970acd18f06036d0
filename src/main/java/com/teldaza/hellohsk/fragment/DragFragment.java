/*
 * Lets the user resize an upper container by dragging a handle view. Subclasses assign mHandler,
 * primaryContainer, secondContainer and main_lin, and then call DragListener to attach this class
 * as the handle's touch listener. A down event records the offset between the pointer and the
 * current upper height. Each later move turns the pointer position into a new fixed height,
 * clamped, while the lower container takes weight 1 so it fills what remains. onStart and onStop
 * report to the New Relic ApplicationStateMonitor.
 */
package com.teldaza.hellohsk.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@SuppressLint("ClickableViewAccessibility")
@Instrumented
public class DragFragment extends Fragment implements View.OnTouchListener,TraceFieldInterface {

    private static final int MAXIMIZED_VIEW_TOP_DIP=300;
    private static final int MAXIMIZED_VIEW_BOTTOM_DIP=250;
	protected View secondContainer;
	protected View primaryContainer;
	protected LinearLayout main_lin;
	private boolean mDragging;
	protected View mHandler;
    private float mPointerOffset;
    

	protected void DragListener(){
        mHandler.setOnTouchListener(this);
	}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (v == mHandler) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN ) {
                mDragging = true;
                // For example, a pointer at raw Y 500 over a 400px primary gives offset 100, so
                // moving to 650 requests height 550.
                mPointerOffset = event.getRawY()- primaryContainer.getMeasuredHeight();
                handled = true;
            } else {
                if (action == MotionEvent.ACTION_MOVE ) {
                    final float y = event.getRawY();
                    // The threshold is compared with raw screen pixels without any density
                    // conversion, so moves at Y 300 or above the screen top are ignored.
                    if (mDragging && y > MAXIMIZED_VIEW_TOP_DIP) {
                        int newHeight = (int) (y - mPointerOffset);
                        setPrimaryContentHeight(newHeight);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    mDragging = false;
                }
                // Every move, up or other event on the handle is reported as consumed, not only
                // those that resize.
                handled = true;
            }
        }
        return handled;
    }

    // Resizes the primary content, keeping it between 0 and the container height minus the bottom margin
    private boolean setPrimaryContentHeight(int height) {
    	
        height = Math.max(0, height);//不能小于0
        // For example, with main_lin 1200px tall the height is capped at 950, leaving 250px for
        // the lower part.
        height = Math.min(height, main_lin.getMeasuredHeight()-MAXIMIZED_VIEW_BOTTOM_DIP);//不能大于最大高度

        boolean updated = false;
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryContainer.getLayoutParams();
        int topHeight = height;//上半部分的高度                
        // Once the lower container has no height, the primary may only shrink, never grow.
        if (secondContainer.getMeasuredHeight() >= 1 || topHeight <= params.height) {//下半部分至少1px||上半部分不大于当前高度
            if (height >= 0) {//高度保存为topHeight
                params.height = topHeight;
                // Weight 0 makes the fixed height take effect instead of sharing leftover space.
                params.weight = 0;
            }
            unMinimizeSecondaryContent();//下半部分取消挤压，    
            primaryContainer.setLayoutParams(params);
            updated = true;
        }
        return updated;
    }
    private void unMinimizeSecondaryContent() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)secondContainer.getLayoutParams();
        layoutParams.weight = 1;//此数值越大，占比越大(高度调整为1个单位)
        secondContainer.setLayoutParams(layoutParams);
    }
    
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
