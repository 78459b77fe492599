package com.lordarex.mibook.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.fragment.LazyFragment
import com.lordarex.libmars.ui.theme.receiver.ThemeAware

/**
 * Tab page whose view is the ViewBinding VB and whose state lives in the view model VM, both made
 * from the type arguments. Subclasses set up in initView, load data in onLazyLoad (the first time
 * the page is resumed) and re-theme in applyTheme.
 */
abstract class BaseMVVMFragment<VB : ViewBinding, VM : ViewModel> : LazyFragment() {
    private var binding: VB? = null
    private val themeAware = ThemeAware { applyTheme() }

    val bindingUi: VB
        get() = binding!!

    @Suppress("UNCHECKED_CAST")
    open val viewModel: VM by lazy { ViewModelProvider(this)[typeArgumentOf(BaseMVVMFragment::class.java, 1) as Class<VM>] }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = typeArgumentOf(BaseMVVMFragment::class.java, 0)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB
        return bindingUi.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        applyTheme()
        CommonProvider.getThemeManager().addThemeReceiver(themeAware)
    }

    override fun loadData() {
        onLazyLoad()
    }

    override fun onDestroyView() {
        CommonProvider.getThemeManager().removeThemeReceiver(themeAware)
        super.onDestroyView()
        binding = null
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun onLazyLoad() {
    }

    open fun applyTheme() {
    }
}
