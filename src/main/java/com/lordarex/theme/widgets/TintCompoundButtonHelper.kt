/*
 * Puts a theme-resolved tint or drawable on a CompoundButton's button drawable. loadAttributes
 * reads the appearance index into backgroundTint and then takes one of two paths. If a tint
 * resource is given, it is applied to the drawable the button already has, with an optional mode.
 * Otherwise the android:button resource is resolved through tintManager. tintInfo carries the tint
 * list and mode: applyTintResource fills it and applyTint wraps the current drawable with it.
 * refreshBackground repeats the same choice, and every write of the drawable goes through
 * applyButtonDrawable, which honours the skip flag.
 */
package com.lordarex.theme.widgets

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.CompoundButtonCompat
import com.lordarex.theme.R
import com.lordarex.theme.utils.TintInfo
import com.lordarex.theme.utils.TintModeConverter
import com.lordarex.theme.utils.ThemeManager

class TintCompoundButtonHelper(
    view: CompoundButton,
    tintManager: ThemeManager
) : ViewTintHelper<CompoundButton>(view, tintManager) {
    /**
     * Created lazily, on the first tint resource or tint mode.
     */
    private var tintInfo: TintInfo? = null

    private var buttonResId = 0

    /**
     * A nonzero tintResId takes precedence over buttonResId in refreshBackground.
     */
    private var tintResId = 0


    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = view.context.obtainStyledAttributes(
            attrs,
            R.styleable.TintCompoundButtonHelper,
            defStyleAttr,
            0
        )
        if (ta.hasValue(R.styleable.TintCompoundButtonHelper_themeAppearance)) {
            // A negative index stored in XML clears backgroundTint to null instead of keeping a
            // value.
            val index = ta.getInt(R.styleable.TintCompoundButtonHelper_themeAppearance, -1)
            backgroundTint = if (index < 0) null else index
        }
        if (ta.hasValue(R.styleable.TintCompoundButtonHelper_themeCompoundButtonTint)) {
            tintResId =
                ta.getResourceId(R.styleable.TintCompoundButtonHelper_themeCompoundButtonTint, 0)
            // The mode is read only after tintResId is set, because setTintMode ignores any mode
            // while tintResId is 0.
            if (ta.hasValue(R.styleable.TintCompoundButtonHelper_themeCompoundButtonTintMode)) {
                setTintMode(
                    TintModeConverter.toMode(
                        ta.getInt(
                            R.styleable.TintCompoundButtonHelper_themeCompoundButtonTintMode,
                            0
                        ),
                        null
                    )
                )
            }
            applyTintResource(tintResId)
        } else {
            // Here, if tintManager returns no drawable, the button is left as it is.
            buttonResId = ta.getResourceId(R.styleable.TintCompoundButtonHelper_android_button, 0)
            tintManager.getDrawable(buttonResId, backgroundTint)?.let {
                applyButtonDrawable(it)
            }
        }

        ta.recycle()
    }

    override fun refreshBackground() {
        // Falls back to the plain drawable when there is no tint, or when applyTint returns false
        // because there is no button drawable or no tint list. Example: tintResId 0 and
        // tintManager returns null for buttonResId, so ContextCompat loads that resource untinted.
        if (tintResId == 0 || !applyTintResource(tintResId)) {
            tintManager.getDrawable(buttonResId, backgroundTint)?.let {
                applyButtonDrawable(it)
            } ?: run {
                val realResId = buttonResId.takeIf { it != 0 }
                realResId?.let {
                    ContextCompat.getDrawable(view.context, it)?.let { drawable ->
                        applyButtonDrawable(
                            drawable
                        )
                    }
                }
            }
        }
    }

    interface TintCompoundButtonSetter {
        /**
         * 通过资源ID设置 CompoundButton 的 Tint 属性
         * @param nameId Tint 资源ID
         */
        fun setCompoundButtonTintList(nameId: Int)

        /**
         * 通过资源ID设置 Tint 属性
         *
         * @param resId Tint 资源ID
         * @param tintMode  Tint 混合模式
         */
        fun setTint(resId: Int, tintMode: PorterDuff.Mode?)
    }

    /**
     * Returns true only when the button has a drawable and tintInfo holds a tint list. The wrapped
     * drawable is mutated so the tint does not spread to other drawables sharing its state. It is
     * also given the view's current drawable state, so it shows the right checked or pressed look
     * straight away.
     */
    private fun applyTint(): Boolean {
        val compoundButtonDrawable = CompoundButtonCompat.getButtonDrawable(view)
        var hasTint = false
        if (compoundButtonDrawable != null && tintInfo != null) {
            if (tintInfo!!.hasTintList) {
                val wrappedDrawable = DrawableCompat.wrap(compoundButtonDrawable).mutate()
                if (tintInfo!!.hasTintList) {
                    DrawableCompat.setTintList(wrappedDrawable, tintInfo!!.tintList)
                }
                if (tintInfo!!.hasTintMode) {
                    DrawableCompat.setTintMode(wrappedDrawable, tintInfo!!.tintMode!!)
                }
                if (wrappedDrawable.isStateful) {
                    wrappedDrawable.state = view.drawableState
                }
                applyButtonDrawable(wrappedDrawable)
                hasTint = true
            }
        }
        return hasTint
    }

    fun resolveResId(originalResId: Int): Int {
        return originalResId
    }

    fun reset() {
        // Clears the stored ids and tint list but not the tint mode, and leaves the drawable on
        // screen unchanged. When consumeSkipNext() reports true, nothing is cleared at all.
        if (consumeSkipNext()) {
            return
        }
        resetTint(0)
        skipNext = false
    }

    /**
     * 通过资源ID设置按钮绘制资源属性
     *
     * @param resId 资源ID
     */
    fun setButtonResource(resId: Int) {
        // Passing the current id again does nothing, which keeps any tint in place.
        if (buttonResId == resId) {
            return
        }
        // The tint is dropped first, so the new drawable is shown untinted. With resId 0, the ids
        // are cleared but the drawable shown stays.
        resetTint(resId)
        if (resId != 0) {
            val drawable = tintManager.getDrawable(resId, backgroundTint)
                ?: ContextCompat.getDrawable(view.context, resId)!!
            applyButtonDrawable(drawable)
        }
    }

    private fun resetTint(resId: Int) {
        buttonResId = resId
        tintResId = 0
        tintInfo?.apply {
            hasTintList = false
            tintList = null
        }
    }

    private fun applyButtonDrawable(drawable: Drawable) {
        // When consumeSkipNext() reports true, the drawable is dropped without being shown; after
        // a real write skipNext is cleared.
        if (consumeSkipNext()) {
            return
        }
        view.buttonDrawable = drawable
        skipNext = false
    }

    /**
     * 通过资源ID设置 Tint 属性
     *
     * @param resId Tint 资源ID
     * @param tintMode  Tint 混合模式
     */
    fun setTint(resId: Int, tintMode: PorterDuff.Mode?) {
        // The same resource id passed again returns here even if tintMode differs, so a mode
        // change alone is not applied.
        if (tintResId == resId) {
            return
        }
        tintResId = resId
        // Both list and mode are cleared before the new mode is stored, so a mode from an earlier
        // tint never carries over.
        tintInfo?.apply {
            hasTintList = false
            tintList = null
            hasTintMode = false
            this.tintMode = null
        }
        setTintMode(tintMode)
        // With resId 0 no tint list is filled in, applyTint returns false, and any earlier tint is
        // stripped from the current drawable.
        if (!applyTintResource(tintResId)) {
            CompoundButtonCompat.getButtonDrawable(view)?.let { DrawableCompat.setTintList(it, null) }
        }
    }

    private fun applyTintResource(resId: Int): Boolean {

        // When resId is 0, whatever tintInfo already holds is applied again.
        if (resId != 0) {
            if (tintInfo == null) {
                tintInfo = TintInfo()
            }
            tintInfo!!.hasTintList = true
            tintInfo!!.tintList = tintManager.getColorStateList(resId, backgroundTint)
        }

        return applyTint()
    }

    private fun setTintMode(tintMode: PorterDuff.Mode?) {
        // A mode given before any tint resource is set is lost, so a tint resource must be set
        // before its mode.
        if (tintResId == 0 || tintMode == null) {
            return
        }
        if (tintInfo == null) {
            tintInfo = TintInfo()
        }
        tintInfo!!.hasTintMode = true
        tintInfo!!.tintMode = tintMode
    }
}
