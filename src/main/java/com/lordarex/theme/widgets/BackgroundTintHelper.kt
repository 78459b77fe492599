/*
 * Keeps a view's background in step with the theme. At inflation it reads the background, tint and
 * tint-mode attributes, stores their resource ids, and re-resolves those ids through ThemeManager
 * whenever refreshBackground runs. The host view forwards its background setters into the *Compat
 * methods, which reset or replace the stored ids. Tint data lives in one lazily created TintInfo:
 * applyTintResource and setTintMode fill it, and applyBackgroundTint wraps the current background
 * and installs the tinted copy. Setting a drawable on the view calls back into the view's
 * setBackgroundDrawable override, so the skipNext flag makes that nested call return early.
 */
package com.lordarex.theme.widgets

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeColorUtils
import com.lordarex.theme.utils.ThemeManager
import com.lordarex.theme.utils.TintInfo
import com.lordarex.theme.utils.TintModeConverter

class BackgroundTintHelper(view: View, tintManager: ThemeManager) : ViewTintHelper<View>(view, tintManager) {
    /**
     * Last background resource id, which refreshBackground reloads from the theme; 0 means none.
     */
    private var backgroundResId = 0
    private var tintInfo: TintInfo? = null
    /**
     * Tint color-list resource; 0 means untinted, and setTintMode ignores any mode while it is 0.
     */
    private var backgroundTintResId = 0
    /**
     * Padding captured by savePadding before any background is set, and put back after a
     * nine-patch background.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    /**
     * Views implement this so callers can set a background tint by resource id; the views in this
     * package forward both calls to setBackgroundTintCompat.
     */
    interface TintableBackground {
        fun setBackgroundTintList(resId: Int)

        fun setBackgroundTint(resId: Int, tintMode: PorterDuff.Mode?)
    }

    /**
     * Records the new background id, zeroes the tint id and empties TintInfo, keeping the object
     * for reuse.
     */
    private fun clearTint(resId: Int) {
        backgroundResId = resId
        backgroundTintResId = 0
        tintInfo?.apply {
            hasTintList = false
            tintList = null
            hasTintMode = false
            tintMode = null
        }
    }

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        savePadding()
        val a = view.context.obtainStyledAttributes(
                attrs, R.styleable.TintViewBackgroundHelper, defStyleAttr, 0)

        if (a.hasValue(R.styleable.TintViewBackgroundHelper_themeAppearance)) {
            backgroundTint = a.getInt(R.styleable.TintViewBackgroundHelper_themeAppearance, -1)
                    .takeIf { it >= 0 }
        }

        if (a.hasValue(R.styleable.TintViewBackgroundHelper_themeBackgroundTint)) {
            // Assigned before the mode is read because setTintMode drops the mode while this id is
            // still 0.
            backgroundTintResId = a.getResourceId(R.styleable.TintViewBackgroundHelper_themeBackgroundTint, 0)
            // Only load mode when tintList is set.
            if (a.hasValue(R.styleable.TintViewBackgroundHelper_themeBackgroundTintMode)) {
                setTintMode(TintModeConverter.toMode(a.getInt(R.styleable.TintViewBackgroundHelper_themeBackgroundTintMode, 0), null))
            }
            applyTintResource(backgroundTintResId)
        } else {
            // Untinted path: the android:background resource is resolved through the theme manager
            // using the appearance value.
            backgroundResId = a.getResourceId(R.styleable.TintViewBackgroundHelper_android_background, 0)
            tintManager.getDrawable(backgroundResId, backgroundTint)?.let { applyBackground(it) }
        }
        a.recycle()
    }

    override fun refreshBackground() {
        // Tint comes first. When there is no tint id, or applyBackgroundTint finds nothing to
        // tint, the plain background is rebuilt. The themed drawable is preferred, with the raw
        // resource as a fallback when the id is nonzero.
        if (backgroundTintResId == 0 || !applyTintResource(backgroundTintResId)) {
            tintManager.getDrawable(backgroundResId, backgroundTint)?.let {
                applyBackground(it)
                return
            }
            backgroundResId.takeIf { it != 0 }?.let { resId ->
                ContextCompat.getDrawable(view.context, resId)?.let { applyBackground(it) }
            }
        }
    }

    fun applyBackgroundTint(): Boolean {
        view.background?.let { background ->
            tintInfo?.run {
                if (hasTintList) {
                    // mutate keeps the tint off other drawables that share the same constant
                    // state.
                    val wrappedDrawable = DrawableCompat.wrap(background).mutate()
                    if (hasTintList) {
                        DrawableCompat.setTintList(wrappedDrawable, tintList)
                    }
                    if (hasTintMode) {
                        DrawableCompat.setTintMode(wrappedDrawable, tintMode!!)
                    }
                    // Copies the view's current state so a state-dependent tint list shows the
                    // right color at once.
                    if (wrappedDrawable.isStateful) {
                        wrappedDrawable.state = view.drawableState
                    }
                    applyBackground(wrappedDrawable)
                    return true
                }
            }
        }
        return false
    }

    /**
     * All-zero padding counts as nothing saved, so restorePadding then keeps the nine-patch's own
     * padding.
     */
    fun hasSavedPadding() = paddingLeft != 0 || paddingRight != 0 || paddingTop != 0 || paddingBottom != 0

    fun savePadding() {
        paddingLeft = view.paddingLeft
        paddingTop = view.paddingTop
        paddingRight = view.paddingRight
        paddingBottom = view.paddingBottom
    }

    fun restorePadding(drawable: Drawable?) {
        // A nine-patch background replaces the view's padding with its own, and the snapshot puts
        // the original back.
        if (ThemeColorUtils.isNinePatch(drawable) && hasSavedPadding()) {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    fun setBackgroundDrawableInternal(drawable: Drawable?) {
        view.background = drawable
    }

    fun setBackgroundColorCompat(color: Int) {
        // The second call of a nested pair returns here without touching the tint state.
        if (consumeSkipNext()) return
        clearTint(0)
        skipNext = false // super has already painted the color, so clear the re-entrancy flag.
    }

    fun applyBackground(drawable: Drawable?) {
        // The first call sets skipNext, so the setBackgroundDrawable override reached from the
        // assignment below returns early instead of clearing the tint.
        if (consumeSkipNext()) return
        setBackgroundDrawableInternal(drawable)
        skipNext = false
        restorePadding(drawable)
    }

    fun setBackgroundDrawableCompat(drawable: Drawable?) {
        if (consumeSkipNext()) return
        clearTint(0)
        skipNext = false // Nothing is set back on the view here, so clear the re-entrancy flag.
        restorePadding(drawable)
    }

    fun setBackgroundResourceCompat(resId: Int) {
        // The same id does nothing; otherwise the tint is dropped and the new drawable goes
        // through applyBackground.
        if (backgroundResId != resId) {
            clearTint(resId)
            if (resId != 0) {
                val drawable = tintManager.getDrawable(resId, backgroundTint)
                        ?: ContextCompat.getDrawable(view.context, resId)!!
                applyBackground(drawable)
            }
        }
    }

    fun setBackgroundTintCompat(resId: Int, tintMode: PorterDuff.Mode?) {
        // The same id returns here even if the mode differs. A null mode keeps any earlier mode,
        // because setTintMode stores only non-null modes.
        if (backgroundTintResId != resId) {
            backgroundTintResId = resId
            tintInfo?.apply {
                hasTintList = false
                tintList = null
            }
            setTintMode(tintMode)
            applyTintResource(resId)
        }
    }

    /**
     * With resId 0 no tint list is set, so the result depends only on what TintInfo already holds.
     */
    fun applyTintResource(resId: Int): Boolean {
        if (resId != 0) {
            if (tintInfo == null) {
                tintInfo = TintInfo()
            }
            tintInfo?.run {
                hasTintList = true
                tintList = tintManager.getColorStateList(resId, backgroundTint)
            }
        }
        return applyBackgroundTint()
    }

    fun setTintMode(tintMode: PorterDuff.Mode?) {
        if (backgroundTintResId != 0 && tintMode != null) {
            if (tintInfo == null) {
                tintInfo = TintInfo()
            }
            tintInfo?.run {
                hasTintMode = true
                this.tintMode = tintMode
            }
        }
    }
}

/**
 * Lets callers name the interface without the outer class.
 */
typealias TintableBackground = BackgroundTintHelper.TintableBackground
