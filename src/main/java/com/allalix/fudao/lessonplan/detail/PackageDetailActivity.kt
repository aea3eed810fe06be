/*
 * Opens a package-detail screen and hosts one detail fragment built from ten launch values. start
 * packs the values as intent extras. onCreate reads them back from the intent on a first launch,
 * or from the saved bundle after recreation. onSaveInstanceState writes the same keys, so both
 * read paths see the same data. resetFragments then decides whether a restored fragment stays or a
 * fresh one is added, and showPackageFragment picks the fragment tag from the package type.
 */
package com.allalix.fudao.lessonplan.detail

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.fudaoutil.extensions.removeFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DiscountPlanDetail
import org.jetbrains.anko.startActivity
import java.io.Serializable

class PackageDetailActivity : BaseActivity() {

    /**
     * "scp" is only a fallback, used when neither the intent nor the saved bundle carries a type.
     */
    private var packageType = "scp"

    private var packageId = ""

    private var planId = ""

    private var discountStart = 0L

    private var discountEnd = 0L

    private var from = "home_page"

    private var discountType = 1

    private var fromCombination = false

    private var priceConfigList: List<DiscountPlanDetail>? = null

    /**
     * start, onCreate and onSaveInstanceState all share these keys. The "from" key is written as a
     * literal in all three places instead.
     */
    companion object {
        const val TYPE_KEY = "ClassPackageType"
        const val PLAN_ID = "planId"
        const val PACKAGE_Id = "packageId"
        const val DISCOUNT_START = "discount_start"
        const val DISCOUNT_END = "discount_end"
        const val DISCOUNT_TYPE = "discount_type"
        const val IS_FROM_COMBINATION = "is_from_combination"
        const val PRICE_CONFIG_LIST = "priceConfigList"

        fun start(
            context: Context,
            type: String,
            planId: String,
            packageId: String,
            discountStart: Long,
            discountEnd: Long,
            from: String,
            discountType: Int,
            fromCombination: Boolean,
            priceConfigList: List<DiscountPlanDetail>?
        ) {
            // Anko turns each pair into an intent extra, and the list travels as a Serializable
            // extra. A null list is read back in onCreate as null.
            context.startActivity<PackageDetailActivity>(
                TYPE_KEY to type,
                PLAN_ID to planId,
                PACKAGE_Id to packageId,
                DISCOUNT_START to discountStart,
                DISCOUNT_END to discountEnd,
                "from" to from,
                DISCOUNT_TYPE to discountType,
                IS_FROM_COMBINATION to fromCombination,
                PRICE_CONFIG_LIST to priceConfigList
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_package_detail)
        // A null bundle means a fresh launch, so values come from the intent. Otherwise the bundle
        // written by onSaveInstanceState is used, since it holds the values this instance was
        // running with.
        if (savedInstanceState == null) {
            val intent = intent
            packageType = intent.getStringExtra(TYPE_KEY) ?: "scp"
            planId = intent.getStringExtra(PLAN_ID) ?: ""
            packageId = intent.getStringExtra(PACKAGE_Id) ?: ""
            discountStart = intent.getLongExtra(DISCOUNT_START, 0L)
            discountEnd = intent.getLongExtra(DISCOUNT_END, 0L)
            from = intent.getStringExtra("from") ?: "home_page"
            discountType = intent.getIntExtra(DISCOUNT_TYPE, 1)
            fromCombination = intent.getBooleanExtra(IS_FROM_COMBINATION, false)
            // The safe cast yields null instead of throwing when the extra is absent or is not a
            // List.
            priceConfigList = intent.getSerializableExtra(PRICE_CONFIG_LIST) as? List<DiscountPlanDetail>
        } else {
            packageType = savedInstanceState.getString(TYPE_KEY) ?: "scp"
            planId = savedInstanceState.getString(PLAN_ID) ?: ""
            packageId = savedInstanceState.getString(PACKAGE_Id) ?: ""
            discountStart = savedInstanceState.getLong(DISCOUNT_START, 0L)
            discountEnd = savedInstanceState.getLong(DISCOUNT_END, 0L)
            from = savedInstanceState.getString("from", "home_page") ?: "home_page"
            discountType = savedInstanceState.getInt(DISCOUNT_TYPE, 1)
            fromCombination = savedInstanceState.getBoolean(IS_FROM_COMBINATION, false)
            priceConfigList = savedInstanceState.getSerializable(PRICE_CONFIG_LIST) as? List<DiscountPlanDetail>
        }
        // Runs on every creation, because after a restore the fragment manager may already hold
        // recreated fragments, and their count decides what happens next.
        resetFragments(supportFragmentManager.fragments)
    }

    /**
     * A type other than "tcp" or "scp" builds the fragment but never adds it. For example, type
     * "abc" leaves the container empty.
     */
    private fun showPackageFragment() {
        val fragment = BasePackageDetailFragment.newInstance(packageType, planId, packageId, discountStart, discountEnd, from, discountType, fromCombination, priceConfigList)
        when (packageType) {
            "tcp" -> {
                addFragment(this@PackageDetailActivity, fragment, LessonIds.fragment_container, "LessonPlanDetailFragment")
            }
            "scp" -> {
                addFragment(this@PackageDetailActivity, fragment, LessonIds.fragment_container, "StandardPackageDetailFragment")
            }
        }
    }

    /**
     * Zero fragments means a fresh start, so one is added. Exactly one is taken as the restored
     * detail fragment and kept. Two or more are each passed to removeFragment before a new one is
     * added.
     */
    private fun resetFragments(fragments: List<Fragment>) {
        when {
            fragments.size == 1 -> {
                // a single restored fragment is kept as it is
            }
            fragments.size > 1 -> {
                for (fragment in fragments) {
                    removeFragment(supportFragmentManager, fragment)
                }
                showPackageFragment()
            }
            else -> {
                showPackageFragment()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.run {
            putString(TYPE_KEY, packageType)
            putString(PLAN_ID, planId)
            putString(PACKAGE_Id, packageId)
            putLong(DISCOUNT_START, discountStart)
            putLong(DISCOUNT_END, discountEnd)
            putString("from", from)
            putInt(DISCOUNT_TYPE, discountType)
            putBoolean(IS_FROM_COMBINATION, fromCombination)
            // A list that is not Serializable is stored as null, so it comes back null after
            // recreation.
            putSerializable(PRICE_CONFIG_LIST, priceConfigList as? Serializable)
        }
    }
}
