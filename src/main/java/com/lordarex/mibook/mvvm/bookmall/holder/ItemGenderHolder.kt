/*
 * Marks the stored gender on the two choices: 1 selects tvMale, 2 selects tvFemale, and any other
 * value selects neither. A tap stores the new value and calls removeCleanChannel on the holder's
 * adapter.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.databinding.ItemBookMallTypeGenderBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallAdapter
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel

/**
 * Asks the reader's gender; once chosen, the card leaves the mall.
 */
class ItemGenderHolder(
    val binding: ItemBookMallTypeGenderBinding,
    viewModel: BookMallViewModel?
) : ItemBaseHolder(binding, viewModel) {

    override fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int) {
        binding.tvTitle.showText(channel.title)
        val gender = AppProvider.getUserManager().getGender()
        binding.tvMale.isSelected = gender == 1
        binding.tvFemale.isSelected = gender == 2
        binding.tvMale.setOnClickListener { chooseGender(1) }
        binding.tvFemale.setOnClickListener { chooseGender(2) }
    }

    private fun chooseGender(gender: Int) {
        AppProvider.getUserManager().setGender(gender)
        (bindingAdapter as? BookmallAdapter)?.removeCleanChannel()
    }

    override fun bindPosition(lifecyclePosition: Int) {
    }
}
