/*
 * Builds answer-record cards. Each card shows a question type, counts of wrong, right and
 * half-right answers, and a grid with one cell per question. addItemView wraps a card in an
 * item_record_dy frame and appends it to a LinearLayout. addResultCard builds the card straight
 * into any ViewGroup. The grid's ResultAdapter inflates the caller's cell layout and hands both
 * view setup and item binding to a single VhApi, which is shared by every cell.
 */
package com.allalix.fudao.bao_po

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.bao_po.beans.TypeResultIndexInfo
import com.allalix.fudao.homework.R

/**
 * 记录用户做题结果的布局构造类
 */
class RecordAnswerHelper {
    /**
     * 构建记录卡片
     * @param spanCount 每行有多少列
     */
    fun addItemView(container: LinearLayout
                    , ctx: Context
                    , spanCount: Int
                    , resultItems: List<TypeResultIndexInfo>
                    , type: String
                    , @LayoutRes layoutId: Int
                    , vhApi: RecordAnswerHelper.VhApi<TypeResultIndexInfo>) {
        // Inflated with no parent, so the MATCH_PARENT width and WRAP_CONTENT height are supplied
        // explicitly when the wrapper is added below.
        val itemWrap = LayoutInflater.from(ctx).inflate(R.layout.item_record_dy, null, false)
        val itemContainer = itemWrap.findViewById<FrameLayout>(R.id.item_container)
        addResultCard(itemContainer, ctx, spanCount, resultItems, type, layoutId, vhApi)
        container.addView(itemWrap, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * 构建记录卡片
     * @param spanCount 每行有多少列
     */
    fun addResultCard(container: ViewGroup
                    , ctx: Context
                    , spanCount: Int
                    , resultItems: List<TypeResultIndexInfo>
                    , type: String
                    , @LayoutRes layoutId: Int
                    , vhApi: RecordAnswerHelper.VhApi<TypeResultIndexInfo>) {
        // Inflated with no parent and added without params, so the container's default layout
        // params apply.
        val resultCard = LayoutInflater.from(ctx).inflate(R.layout.record_layout_4h, null, false)
        val resultAdapter = ResultAdapter(layoutId, vhApi,resultItems)
        val tvQuesType = resultCard.findViewById<TextView>(R.id.tvQuesType)
        tvQuesType.text = type
        // Result 1 means right, 2 means half-right, and any other value counts as wrong. For
        // example, results [1, 2, 0, 3] give 2 wrong, 1 right and 1 half-right.
        val errorItems = resultItems.filter { it.result !in listOf(1, 2) }
        val rightItems = resultItems.filter { it.result == 1 }
        val halfRightItems = resultItems.filter { it.result == 2 }
        // The three filters split the list with no overlap, so totalSize always equals
        // resultItems.size.
        val totalSize = errorItems.size + rightItems.size + halfRightItems.size
        resultCard.findViewById<TextView>(R.id.totalNum).text = "共${totalSize}道"
        resultCard.findViewById<TextView>(R.id.errorNum).text = "${errorItems.size}道"
        resultCard.findViewById<TextView>(R.id.rightNum).text = "${rightItems.size}道"
        resultCard.findViewById<TextView>(R.id.halfRightNum).text = "${halfRightItems.size}道"
        val recyclerView = resultCard.findViewById<RecyclerView>(R.id.record_recycler)
        // Lays out spanCount cells per row, so 10 items with spanCount 5 fill two rows.
        // GridLayoutManager rejects a spanCount below 1.
        recyclerView.layoutManager = GridLayoutManager(ctx, spanCount)
        recyclerView.adapter = resultAdapter
        container.addView(resultCard)
    }

    /**
     * bindView gets each new cell's root view once, and bindItem gets the item at a position each
     * time a cell is bound.
     */
    interface VhApi<T>{
        fun bindView(itemView: View)
        fun bindItem(item : T)
    }

    /**
     * Declared inner, so each adapter holds a reference to its RecordAnswerHelper. data is set
     * only by the constructor here.
     */
    inner class ResultAdapter<T>(@LayoutRes private val layoutId: Int
                             , val vhApi: VhApi<T>
                             , private var data: List<T>) : RecyclerView.Adapter<ResultAdapter<T>.ResultViewHolder>() {
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            holder.bindItem(data[position])
        }

        /**
         * Inflates with the parent but does not attach, so the cell layout's params are resolved
         * against the RecyclerView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
                ResultViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

        // 由持有者把绑定工作转交给适配器的 vhApi
        inner class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view), VhApi<T> {
            // Runs once per holder during construction, before any bindItem call for it.
            init {
                bindView(view)
            }

            override fun bindView(v: View) {
                vhApi.bindView(v)
            }

            // Passes only the item, so vhApi is not told which holder or position it is binding.
            override fun bindItem(item : T){
                vhApi.bindItem(item)
            }
        }
    }
}
