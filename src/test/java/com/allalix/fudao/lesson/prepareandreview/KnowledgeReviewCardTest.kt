/*
 * Tests KnowledgeReviewCardFragment inside a bare FragmentActivity. show() gives the activity a
 * FrameLayout with the page container id and adds the fragment built by newInstance with the cards
 * and the review_card type. It commits synchronously and idles the main looper so the list is
 * bound. A row tap starts KnowledgeCardDetailActivity, which is then built from that intent to
 * check its title and the URLs held by its ImagesPreviewFragment. The other cases recreate the
 * activity and pass an empty list.
 */
package com.allalix.fudao.lesson.prepareandreview

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCardNew
import com.allalix.hfs.fudao.widget.preview.previewpager2.ImagesPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The review cards of the newer lesson resources: one row a card; a tap opens the card's pages under its name.
 */
@RunWith(RobolectricTestRunner::class)
class KnowledgeReviewCardTest {

    private fun show(cards: List<PrepareAndReviewCardNew>): Pair<FragmentActivity, View> {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is added to R.id.pageContainer, so a view with that id must be in the
        // content view before the transaction runs.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.pageContainer })
        val fragment = KnowledgeReviewCardFragment.newInstance(cards, "review_card")
        // commitNow() runs the transaction before returning, so fragment.view already exists when
        // show() hands it back.
        activity.supportFragmentManager.beginTransaction().add(R.id.pageContainer, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return activity to fragment.view!!
    }

    @Test
    fun aCardsRowOpensItsPagesUnderItsName() {
        val (activity, view) = show(listOf(PrepareAndReviewCardNew("一次函数", listOf("http://cards.example/a1.png")),
                PrepareAndReviewCardNew("勾股定理", listOf("http://cards.example/b1.png", "http://cards.example/b2.png"))))
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyView).visibility)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("勾股定理", second.findViewById<TextView>(R.id.noteNameTv).text.toString())
        second.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(KnowledgeCardDetailActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(KnowledgeCardDetailActivity::class.java, intent).setup().get()
        // The detail page's title is the tapped card's name, 勾股定理, not the first card's.
        assertEquals("勾股定理", page.title.toString())
        val pages = page.supportFragmentManager.findFragmentByTag("ImagesPreviewFragment")
        assertTrue(pages is ImagesPreviewFragment)
        // Both page URLs of the second card reach the fragment in their order, under the
        // images_preview_urls argument.
        assertEquals(listOf("http://cards.example/b1.png", "http://cards.example/b2.png"), pages!!.arguments!!.getStringArrayList("images_preview_urls"))
    }

    /** The system re-creates the page (a rotation): the cards passed in are still listed. */
    @Test
    fun aRecreatedPageStillListsItsCards() {
        PracticeEnv.start()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val cards = listOf(PrepareAndReviewCardNew("一次函数", listOf("http://cards.example/a1.png")))
        controller.get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, KnowledgeReviewCardFragment.newInstance(cards, "review_card")).commitNow()
        // recreate() replaces the activity with a new one built from saved state. The fragment the
        // fragment manager restores must still hold the one card given to newInstance.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // single fails if the recreated manager holds no KnowledgeReviewCardFragment or more than
        // one.
        val view = controller.get().supportFragmentManager.fragments.single { it is KnowledgeReviewCardFragment }.view!!
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(1, view.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun noCardsShowTheEmptyPage() {
        val (_, view) = show(emptyList())
        // An empty list shows the empty view and leaves the adapter with zero items.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(0, view.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
