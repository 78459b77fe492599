package com.lordarex.mibook.mvvm.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lordarex.libmars.R
import com.lordarex.libmars.databinding.CommonToolbarBinding
import com.lordarex.libmars.activity.MartianActivity
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.ui.viewmodel.AppViewModel
import com.lordarex.mibook.utils.hooker.ActivityHooker

/**
 * Screen whose content is the ViewBinding VB and whose state lives in the view model VM, both made
 * from the type arguments. Subclasses set up in onInit, then read their intent in initData, set up
 * the common toolbar (if the layout has one) in initToolbar and their views in initView; load results
 * of a BaseViewModel arrive in onDataLoaded / onLoadFailed.
 */
abstract class BaseMVVMActivity<VB : ViewBinding, VM : ViewModel> : MartianActivity() {

    lateinit var binding: VB
        private set

    @Suppress("UNCHECKED_CAST")
    open val viewModel: VM by lazy { ViewModelProvider(this)[typeArgumentOf(BaseMVVMActivity::class.java, 1) as Class<VM>] }

    open val appViewModel: AppViewModel?
        get() = AppProvider.getAppViewModel()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = typeArgumentOf(BaseMVVMActivity::class.java, 0).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        onViewReady()
        onInit(savedInstanceState)
        initData()
        initToolbar(binding.root.findViewById<View>(R.id.common_toolbar)?.let { CommonToolbarBinding.bind(it) })
        initView(savedInstanceState)
        (viewModel as? BaseViewModel<*>)?.loadResult?.observe(this) { loaded ->
            if (loaded) onDataLoaded() else onLoadFailed()
        }
        onStartInit()
    }

    open fun onInit(savedInstanceState: Bundle?) {
    }

    open fun initData() {
    }

    /**
     * The back button closes the screen and the title is the activity's.
     */
    open fun initToolbar(toolbar: CommonToolbarBinding?) {
        toolbar ?: return
        toolbar.actionbarBack.setOnClickListener { finish() }
        toolbar.actionbarTitle.text = title
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Runs once after onInit, when the screen is set up and can act on its intent.
     */
    open fun onStartInit() {
    }

    open fun onViewReady() {
    }

    open fun onDataLoaded() {
    }

    open fun onLoadFailed() {
    }

    override fun updateStatusBar() {
        applyStatusBarTheme()
    }

    open fun applyStatusBarTheme() {
        super.updateStatusBar()
    }

    /**
     * Jumps out of the app that ads lead to are checked first; a held-back one is not started.
     */
    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (!ActivityHooker.shouldIntercept(intent, this)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }
}
