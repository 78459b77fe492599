/*
 * Binds each BookComment of a fixed list, given once at construction, to an inflated hot-comment
 * row: nickname, VIP tag, star rating, text, time, reply count and like count.
 */
package com.lordarex.mibook.mvvm.read.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.mibook.databinding.ReaderBookHotCommentItemBinding
import com.lordarex.mibook.mvvm.read.data.BookComment

/**
 * The hot comments of the reader's comment dialog: reader, rating, text, date, replies and likes.
 */
class ReaderCommentAdapter(private val comments: List<BookComment>) :
    RecyclerView.Adapter<ReaderCommentAdapter.Holder>() {

    class Holder(val binding: ReaderBookHotCommentItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ReaderBookHotCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val comment = comments[position]
        val binding = holder.binding
        binding.bdNickname.text = comment.nickname
        binding.bdVipTag.visibility = if (comment.vip) View.VISIBLE else View.GONE
        // Star i shows when i < score, so a score of 3 shows the first three stars; a score of 0
        // or less shows none, and anything above 5 still shows all five.
        listOf(binding.bdVote1, binding.bdVote2, binding.bdVote3, binding.bdVote4, binding.bdVote5)
            .forEachIndexed { i, star -> star.visibility = if (i < comment.score) View.VISIBLE else View.GONE }
        binding.bdReaderComment.text = comment.content
        binding.bdCommentTime.text = comment.createdOn
        // Counts go through toString because setText with an Int would look the number up as a
        // string resource id.
        binding.bdReplyNum.text = comment.replyCount.toString()
        binding.bdVoteUpcount.text = comment.upCount.toString()
    }
}
