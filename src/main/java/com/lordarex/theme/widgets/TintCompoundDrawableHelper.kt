/*
 * Sets the four compound drawables of a TextView, with an optional theme-resolved tint and tint
 * mode for each slot. Each slot is an index into parallel arrays: 0 is start, 1 top, 2 end and 3
 * bottom. A slot with a tint id tints the drawable the view is already showing there; a slot
 * without one loads its drawable id through tintManager or the resources. loadAttributes fills the
 * arrays from XML and resolves every slot, and the setters and refreshBackground resolve them
 * again later. tintOnRefresh decides whether the view keeps each drawable's bounds or resets them
 * to intrinsic size, and every write goes through an apply method that honours the skip flag.
 */
package com.lordarex.theme.widgets

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lordarex.theme.R
import com.lordarex.theme.utils.TintInfo
import com.lordarex.theme.utils.TintModeConverter
import com.lordarex.theme.utils.ThemeManager
import java.io.IOException

class TintCompoundDrawableHelper(
    view: TextView, tintManager: ThemeManager
) : ViewTintHelper<TextView>(view, tintManager) {
    /**
     * Created per slot only when that slot first gets a tint list or mode.
     */
    private val tintInfos = arrayOfNulls<TintInfo>(4)
    private val drawableIds = IntArray(4)
    private val drawableTintIds = IntArray(4)
    /**
     * Modes come only from XML; setResIds and setTintResIds leave them alone, so resolveDrawable
     * applies them again whenever the slot has a tint id.
     */
    private val drawableTintModes = arrayOfNulls<PorterDuff.Mode>(4)
    /**
     * False unless set, so by default refreshes and setTintResIds reset bounds to intrinsic size.
     */
    private var tintOnRefresh = false

    @Throws(IOException::class)
    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val ta =
            view.context.obtainStyledAttributes(
                attrs,
                R.styleable.TintCompoundDrawableHelper,
                defStyleAttr,
                0
            )

        if (ta.hasValue(R.styleable.TintCompoundDrawableHelper_themeAppearance)) {
            val index = ta.getInt(R.styleable.TintCompoundDrawableHelper_themeAppearance, -1)
            // A negative index stored in XML clears backgroundTint to null.
            backgroundTint = if (index < 0) null else index
        }

        drawableIds[0] =
            ta.getResourceId(R.styleable.TintCompoundDrawableHelper_android_drawableStart, 0)
        drawableTintIds[0] =
            ta.getResourceId(R.styleable.TintCompoundDrawableHelper_themeDrawableStartTint, 0)
        if (ta.hasValue(R.styleable.TintCompoundDrawableHelper_themeDrawableStartTintMode)) {
            // The mode is stored for its slot but is used only when that slot also has a tint id.
            drawableTintModes[0] =
                TintModeConverter.toMode(
                    ta.getInt(
                        R.styleable.TintCompoundDrawableHelper_themeDrawableStartTintMode,
                        0
                    ),
                    null
                )
        }
        drawableIds[1] = ta.getResourceId(R.styleable.TintCompoundDrawableHelper_android_drawableTop, 0)
        drawableTintIds[1] = ta.getResourceId(R.styleable.TintCompoundDrawableHelper_themeDrawableTopTint, 0)
        if (ta.hasValue(R.styleable.TintCompoundDrawableHelper_themeDrawableTopTintMode)) {
            drawableTintModes[1] =
                TintModeConverter.toMode(
                    ta.getInt(
                        R.styleable.TintCompoundDrawableHelper_themeDrawableTopTintMode,
                        0
                    ),
                    null
                )
        }
        drawableIds[2] =
            ta.getResourceId(R.styleable.TintCompoundDrawableHelper_android_drawableEnd, 0)
        drawableTintIds[2] =
            ta.getResourceId(R.styleable.TintCompoundDrawableHelper_themeDrawableEndTint, 0)
        if (ta.hasValue(R.styleable.TintCompoundDrawableHelper_themeDrawableEndTintMode)) {
            drawableTintModes[2] =
                TintModeConverter.toMode(
                    ta.getInt(
                        R.styleable.TintCompoundDrawableHelper_themeDrawableEndTintMode,
                        0
                    ),
                    null
                )
        }
        drawableIds[3] =
            ta.getResourceId(R.styleable.TintCompoundDrawableHelper_android_drawableBottom, 0)
        drawableTintIds[3] =
            ta.getResourceId(R.styleable.TintCompoundDrawableHelper_themeDrawableBottomTint, 0)
        if (ta.hasValue(R.styleable.TintCompoundDrawableHelper_themeDrawableBottomTintMode)) {
            drawableTintModes[3] =
                TintModeConverter.toMode(
                    ta.getInt(
                        R.styleable.TintCompoundDrawableHelper_themeDrawableBottomTintMode,
                        0
                    ),
                    null
                )
        }

        ta.recycle()
        // Logs only when at least one slot has a drawable id.
        if (drawableIds[0] != 0 || drawableIds[1] != 0 || drawableIds[2] != 0 || drawableIds[3] != 0) {
            Log.d("DrawableHelper", "loadFromAttribute: ${drawableIds.joinToString()}")
        }

        applyCompoundDrawablesWithBounds(
            drawableStart = resolveDrawable(0),
            drawableTop = resolveDrawable(1),
            drawableEnd = resolveDrawable(2),
            drawableBottom = resolveDrawable(3)
        )
    }

    override fun refreshBackground() {
        // Returns even when tint ids are set, as long as no slot has a drawable id.
        if (drawableIds[0] == 0 && drawableIds[1] == 0 && drawableIds[2] == 0 && drawableIds[3] == 0) {
            return
        }
        if (tintOnRefresh) {
            applyCompoundDrawables(
                drawableStart = resolveDrawable(0),
                drawableTop = resolveDrawable(1),
                drawableEnd = resolveDrawable(2),
                drawableBottom = resolveDrawable(3)
            )
        } else {
            applyCompoundDrawablesWithBounds(
                drawableStart = resolveDrawable(0),
                drawableTop = resolveDrawable(1),
                drawableEnd = resolveDrawable(2),
                drawableBottom = resolveDrawable(3)
            )
        }
    }

    private fun getTintedDrawable(i: Int): Drawable? {
        // Tints the drawable the view currently shows at this index, not the one named by
        // drawableIds. Until the layout direction is resolved, a start or end drawable from XML is
        // found only among the relative ones.
        val original = view.compoundDrawables[i] ?: view.compoundDrawablesRelative[i]
        val tintInfo = tintInfos[i]
        // Returns the shown drawable as it is when the slot has no tint list, and null when the
        // slot shows nothing.
        if (original == null || tintInfo == null || !tintInfo.hasTintList) {
            return original
        }
        val wrap = DrawableCompat.wrap(original)
        // mutate() keeps the tint from spreading to other drawables that share the same state.
        wrap.mutate()
        if (tintInfo.hasTintList) {
            DrawableCompat.setTintList(wrap, tintInfo.tintList)
        }
        if (tintInfo.hasTintMode) {
            // A mode flag set with no mode value falls back to SRC_IN.
            DrawableCompat.setTintMode(wrap, tintInfo.tintMode ?:PorterDuff.Mode.SRC_IN)
        }

        if (wrap.isStateful) {
            // The wrapper is given the original's state so it draws the same state right away.
            wrap.state = original.state
        }
        return wrap
    }

    /**
     * Fills slots from index 0 onward; with fewer than four ids the later slots keep their values,
     * and more than four throw. Each slot touched loses its tint id and tint info.
     */
    private fun setResIds(vararg ids: Int) {
        for (i in ids.indices) {
            drawableIds[i] = ids[i]
            drawableTintIds[i] = 0
            tintInfos[i]?.let {
                it.hasTintList = false
                it.tintList = null
                it.hasTintMode = false
                it.tintMode = null
            }
        }
    }

    fun reset() {
        // Clears all ids and tints without changing the drawables on screen, unless
        // consumeSkipNext() reports true.
        if (consumeSkipNext()) {
            return
        }
        setResIds(0, 0, 0, 0)
        skipNext = false
    }

    fun setDrawableResources(
        start: Int,
        top: Int,
        end: Int,
        bottom: Int
    ) {
        // Clearing the tint ids means each slot is loaded untinted from its new id.
        setResIds(start, top, end, bottom)

        // setCompoundDrawables keeps each drawable's current bounds, unlike the WithBounds
        // variant, which sets them to the intrinsic size. Drawables without bounds get their
        // intrinsic size.
        applyCompoundDrawables(
            withIntrinsicBoundsIfEmpty(resolveDrawable(0)),
            withIntrinsicBoundsIfEmpty(resolveDrawable(1)),
            withIntrinsicBoundsIfEmpty(resolveDrawable(2)),
            withIntrinsicBoundsIfEmpty(resolveDrawable(3)),
        )
    }

    private fun withIntrinsicBoundsIfEmpty(d: Drawable?): Drawable? {
        if (d != null && d.bounds.isEmpty) {
            // Example: a drawable with empty bounds and a 24 by 24 intrinsic size gets bounds 0,
            // 0, 24, 24; one that already has bounds keeps them.
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
        }
        return d
    }

    fun setDrawableResourcesWithBounds(
        start: Int,
        top: Int,
        end: Int,
        bottom: Int
    ) {
        // The same as setDrawableResources, except that every drawable is reset to its intrinsic
        // size.
        setResIds(start, top, end, bottom)

        applyCompoundDrawablesWithBounds(
            resolveDrawable(0),
            resolveDrawable(1),
            resolveDrawable(2),
            resolveDrawable(3),
        )
    }

    private fun applyCompoundDrawables(
        drawableStart: Drawable? = null,
        drawableTop: Drawable? = null,
        drawableEnd: Drawable? = null,
        drawableBottom: Drawable? = null
    ) {
        // Both apply methods pass their arguments in the left, top, right, bottom positions, so
        // slot 0 lands on the left and slot 2 on the right.
        if (consumeSkipNext()) {
            return
        }
        view.setCompoundDrawables(
            drawableStart,
            drawableTop,
            drawableEnd,
            drawableBottom
        )
        skipNext = false
    }

    private fun applyCompoundDrawablesWithBounds(
        drawableStart: Drawable? = null, drawableTop: Drawable? = null,
        drawableEnd: Drawable? = null, drawableBottom: Drawable? = null
    ) {
        // When consumeSkipNext() reports true the drawables are dropped; after a real write
        // skipNext is cleared.
        if (consumeSkipNext()) {
            return
        }
        view.setCompoundDrawablesWithIntrinsicBounds(
            drawableStart,
            drawableTop,
            drawableEnd,
            drawableBottom
        )
        skipNext = false
    }

    fun setTintResIds(vararg resIds: Int) {
        // The new tint ids drop each slot's tint list, so resolveTintedDrawable builds it again,
        // while tint modes are kept. A slot given 0 is then loaded untinted from its drawable id.
        for (i in resIds.indices) {
            drawableTintIds[i] = resIds[i]
            tintInfos[i]?.let {
                it.hasTintList = false
                it.tintList = null
            }
        }
        if (tintOnRefresh) {
            applyCompoundDrawables(
                drawableStart = resolveDrawable(0),
                drawableTop = resolveDrawable(1),
                drawableEnd = resolveDrawable(2),
                drawableBottom = resolveDrawable(3)
            )
        } else {
            applyCompoundDrawablesWithBounds(
                drawableStart = resolveDrawable(0),
                drawableTop = resolveDrawable(1),
                drawableEnd = resolveDrawable(2),
                drawableBottom = resolveDrawable(3)
            )
        }
    }

    /**
     * 设置刷新时应用图标的方式
     *
     * @param value 为 true 时使用 setCompoundDrawables（保留图标现有边界），否则使用 setCompoundDrawablesWithIntrinsicBounds
     */
    fun setTintOnRefresh(value: Boolean) {
        tintOnRefresh = value
    }

    /**
     * Example: slot 1 with a tint id and an XML mode gets that mode first, then a tinted wrap of
     * the top drawable already on screen. A slot with no tint id goes to tintManager, then the
     * resources, and yields null when its id is 0 and tintManager has nothing.
     */
    private fun resolveDrawable(i: Int): Drawable? {
        val mode = drawableTintModes[i]
        val tint = drawableTintIds[i]
        val ids = drawableIds[i]
        if (tint != 0) {
            setTintModeAt(i, mode)
            return resolveTintedDrawable(i, tint)
        }
        return tintManager.getDrawable(ids, backgroundTint)
            ?: if (ids == 0) null else ContextCompat.getDrawable(view.context, ids)
    }

    fun resolveTintedDrawable(i: Int, resId: Int): Drawable? {
        // With resId 0 no new list is built, and the slot's existing tint info, if any, is used.
        if (resId != 0) {
            if (tintInfos[i] == null) {
                tintInfos[i] = TintInfo()
            }
            tintInfos[i]?.let {
                it.hasTintList = true
                it.tintList = tintManager.getColorStateList(resId, backgroundTint)
            }
        }
        return getTintedDrawable(i)
    }

    fun setTintModeAt(i: Int, mode: PorterDuff.Mode?) {
        // A null mode leaves any mode set earlier in place.
        if (mode == null) {
            return
        }
        if (tintInfos[i] == null) {
            tintInfos[i] = TintInfo()
        }
        tintInfos[i]?.let {
            it.hasTintMode = true
            it.tintMode = mode
        }
    }

    interface TintCompoundDrawableSetter {
        fun setDrawableResources(
            start: Int,
            top: Int,
            end: Int,
            bottom: Int
        )
    }
}
