/*
 * ViewPager whose swipe paging can be switched off. While scrollable is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches.
 */
package com.lordarex.mibook.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

@SuppressLint("ClickableViewAccessibility")
public class LockableViewPager extends ViewPager {

    /**
     * Public and settable directly or through setScrollable; the change takes effect on the next
     * touch event.
     */
    public boolean scrollable = true;

    public LockableViewPager(@NonNull Context context) {
        super(context);
    }

    public LockableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            try {
                // An action index at or past the pointer count, or an IllegalArgumentException
                // from the superclass, is treated as no interception instead of being passed on.
                if (ev.getActionIndex() >= ev.getPointerCount()) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {

        if (scrollable) {
            return super.onTouchEvent(evt);
        } else {
            return false;
        }

    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
