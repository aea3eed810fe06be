/*
 * Checks KnowledgeCardActivity on two device kinds. open() starts PracticeEnv for the given Device
 * and builds the activity from an intent carrying the two cards under the card type as key, with
 * the type itself under card_type. rows() flushes the main looper so the RecyclerView has bound
 * its rows before they are read. On a phone, a row tap starts PreviewActivity with that card's
 * single URL, and that activity hosts an ImagesPreviewFragment. On a pad, the tap posts one
 * PdfPreviewFragmentEvent on the EventBus and starts no activity.
 */
package com.allalix.fudao.lesson.prepareandreview

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.common.event.PdfPreviewFragmentEvent
import com.allalix.fudao.lessonplan.PreviewActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.widget.preview.previewpager2.ImagesPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A lesson's knowledge cards: the list of the cards of the type asked for, and a tap that shows the
 * card's picture (a page of its own on phones; handed to the host's preview on pads).
 */
@RunWith(RobolectricTestRunner::class)
class KnowledgeCardTest {

    /**
     * There are two cards, so positions 0 and 1 both exist. The second card's URL is the one
     * expected in the phone preview.
     */
    private val cards = arrayListOf(PrepareAndReviewCard("二次函数的图像", "http://cards.example/1.png"),
            PrepareAndReviewCard("顶点式", "http://cards.example/2.png"))

    private fun open(device: Device, cardType: String): KnowledgeCardActivity {
        PracticeEnv.start(device)
        // The card list is stored under the key equal to cardType, so prepare_card and review_card
        // each find the same two cards under their own key.
        val intent = Intent(RuntimeEnvironment.application, KnowledgeCardActivity::class.java)
                .putExtra(cardType, cards).putExtra("card_type", cardType)
        return Robolectric.buildActivity(KnowledgeCardActivity::class.java, intent).setup().get()
    }

    private fun rows(page: KnowledgeCardActivity): RecyclerView {
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Idling the main looper runs the posted layout and binding work. Without it,
        // findViewHolderForAdapterPosition may find no holder.
        ShadowLooper.idleMainLooper()
        return list
    }

    @Test
    fun onAPhoneACardsPictureOpensInAPageOfItsOwn() {
        val page = open(Device.PHONE, "prepare_card")
        val list = rows(page)
        assertEquals(2, list.adapter!!.itemCount)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("顶点式", second.findViewById<TextView>(R.id.noteNameTv).text.toString())
        second.performClick()

        val preview = shadowOf(page).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(listOf("http://cards.example/2.png"), preview.getStringArrayListExtra("urls"))
        // The preview intent is built into a real PreviewActivity to check that the URL list ends
        // up in a fragment tagged ImagesPreviewFragment of that type.
        val shown = Robolectric.buildActivity(PreviewActivity::class.java, preview).setup().get()
        assertTrue(shown.supportFragmentManager.findFragmentByTag("ImagesPreviewFragment") is ImagesPreviewFragment)
    }

    @Test
    fun onAPadTheReviewCardsPictureGoesToTheHostsPreview() {
        val page = open(Device.PAD, "review_card")
        val handed = mutableListOf<PdfPreviewFragmentEvent>()
        // The subscription is made before the tap so the event is caught. It is disposed right
        // after, so later events are not added to this list.
        val subscription = EventBus.observe<PdfPreviewFragmentEvent>().subscribe { handed.add(it) }
        val list = rows(page)
        assertEquals(View.GONE, page.findViewById<View>(R.id.emptyView).visibility)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        subscription.dispose()
        assertEquals(1, handed.size)
        assertEquals("ImagesPreviewFragment", handed[0].tag)
        // On a pad the picture goes only through the event, so no activity is started.
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }
}
