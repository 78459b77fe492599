/*
 * Opens a screen whose pager holds one page, the category fragment, titled with the category
 * string.
 */
package com.lordarex.mibook.mvvm.category.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lordarex.libmars.utils.SectionsPagerAdapter
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ActivityBookCategoryBinding
import com.lordarex.mibook.mvvm.base.BaseMVVMActivity
import com.lordarex.mibook.mvvm.base.DefaultViewModel
import com.lordarex.mibook.mvvm.yuewen.fragment.YWCategoryMainFragment

/**
 * The category screen: the category page with its gender tabs over the header background.
 */
class BookCategoryActivity : BaseMVVMActivity<ActivityBookCategoryBinding, DefaultViewModel>() {

    override fun onInit(savedInstanceState: Bundle?) {
        val section = SectionsPagerAdapter.Section().setTitle(getString(R.string.category_title)).setFragment(YWCategoryMainFragment())
        // With only one section, the pager shows that page and has nothing to swipe to.
        binding.viewpager.adapter = SectionsPagerAdapter(supportFragmentManager, listOf(section))
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            // Starts the screen with no extras. The activity reads no intent data.
            activity.startActivity(Intent(activity, BookCategoryActivity::class.java))
        }
    }
}
