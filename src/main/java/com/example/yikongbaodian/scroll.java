/*
 * A ScrollView that takes a gesture away from its children once the finger moves or lifts, and
 * consumes every touch event it receives itself.
 */
package com.example.yikongbaodian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class scroll extends ScrollView {

    public scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
    ACTION_DOWN手指放在屏幕上时触发，只触发一次
ACTION_MOVE在不断的滑动手势时不断触发
ACTION_UP当手指抬起时触发，只触发一次
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A down event alone is not intercepted, so children still see the press start.
        return action == MotionEvent.ACTION_UP||action == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
