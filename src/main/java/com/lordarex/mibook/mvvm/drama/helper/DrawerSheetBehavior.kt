/*
 * Places its child horizontally by a fraction shown, from 0 for hidden to 1 for expanded, after
 * the parent's normal layout. Setting state animates that fraction over 250 ms. Each frame moves
 * the child and reports the slide to the callbacks, and the new state is reported when the slide
 * arrives.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A sheet that slides in from the right edge of its CoordinatorLayout: hidden it lies past the
 * edge, expanded its right side meets the edge. The states are those of BottomSheetBehavior.
 */
class DrawerSheetBehavior<V : View>(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, attrs) {
    private var sheet: V? = null
    /**
     * The fraction of the sheet's width that lies inside the parent, from 0 to 1.
     */
    private var shown = 0f
    private var animator: ValueAnimator? = null
    private val callbacks = mutableListOf<StateChangeCallback>()

    var state = BottomSheetBehavior.STATE_HIDDEN
        set(value) {
            // Only STATE_EXPANDED slides the sheet in. Every other state slides it to 0.
            if (field == value) return
            field = value
            settle(if (value == BottomSheetBehavior.STATE_EXPANDED) 1f else 0f)
        }

    abstract class StateChangeCallback {
        abstract fun onSlide(bottomSheet: View, slideOffset: Float)

        abstract fun onStateChanged(bottomSheet: View, newState: Int)
    }

    fun addStateChangeCallback(callback: StateChangeCallback) {
        callbacks.add(callback)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        sheet = child
        parent.onLayoutChild(child, layoutDirection)
        place(child)
        return true
    }

    private fun place(child: V) {
        // For example, with a parent 1000 wide and a child 300 wide laid out at left 0, shown 1
        // gives an offset of 1000 - 300 - 0 = 700, so the child spans 700 to 1000. Shown 0 puts
        // its left at 1000, just past the edge.
        val parentWidth = (child.parent as View).width
        ViewCompat.offsetLeftAndRight(child, parentWidth - (child.width * shown).toInt() - child.left)
    }

    private fun settle(target: Float) {
        animator?.cancel()
        val child = sheet
        // Before the first layout there is no view to move, so the fraction is set at once and
        // onLayoutChild places the sheet there.
        if (child == null) {
            shown = target
            return
        }
        animator = ValueAnimator.ofFloat(shown, target).setDuration(250).apply {
            addUpdateListener {
                shown = it.animatedValue as Float
                place(child)
                callbacks.forEach { callback -> callback.onSlide(child, shown) }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cancelling also ends the animator. An overtaken slide has not reached its
                    // target, so it reports no state.
                    if (shown == target) callbacks.forEach { it.onStateChanged(child, state) }
                }
            })
            start()
        }
    }

    companion object {
        /**
         * Throws when the view's behavior is not a DrawerSheetBehavior. The cast fails when its
         * layout params are not CoordinatorLayout's.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): DrawerSheetBehavior<V> =
            (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as? DrawerSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with DrawerSheetBehavior")
    }
}
