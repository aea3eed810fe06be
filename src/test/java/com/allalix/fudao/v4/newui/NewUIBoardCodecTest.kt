/*
 * Converts DrawLine objects to wire messages and back through DrawLinesAdapter and
 * NewUIApplyEraseAdapter, passing a scale in each direction. The worked numbers show coordinates
 * and width divided by the scale on the way out and multiplied by it on the way in. A one-point
 * stroke comes back empty, and an erase takes the rect shape when bounds are set and the lines
 * shape otherwise.
 */
package com.allalix.fudao.v4.newui

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.v4.newui.codec.DrawLinesAdapter
import com.allalix.fudao.v4.newui.codec.NewUIApplyEraseAdapter
import liveroom.Brush
import liveroom.DrawLines
import liveroom.Whiteboard
import liveroom.WhiteboardPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The new interface's board ops on the wire: strokes travel in the teacher's screen units (local
 * pixels over the board's scale) and come back in the receiver's; a stroke of fewer than two
 * points draws nothing; an erased area travels as a rect, an eraser stroke as a brush.
 */
@RunWith(RobolectricTestRunner::class)
class NewUIBoardCodecTest {

    @Test
    fun strokesTravelInScreenUnitsAndShortOnesDrawNothing() {
        val line = DrawLine().apply {
            points = arrayOf(PointF(300f, 150f), PointF(600f, 450f))
            strokeWidth = 6f
            color = Color.RED
        }
        // With scale 1.5, x 300 becomes 200, y 450 becomes 300 and width 6 becomes 4.
        val remote = DrawLinesAdapter.toRemote(line, 1.5f)
        assertEquals(200f, remote.lines.pointsList[0].x, 0.001f)
        assertEquals(300f, remote.lines.pointsList[1].y, 0.001f)
        assertEquals(4f, remote.lines.width, 0.001f)
        assertEquals(Whiteboard.Layers.TOP, remote.layers)

        // Back with scale 3, x 200 becomes 600 and width 4 becomes 12, while the colour carries
        // over unchanged.
        val back = DrawLinesAdapter.toLocal(remote, 3f)
        assertEquals(600f, back.points[0].x, 0.001f)
        assertEquals(12f, back.strokeWidth, 0.001f)
        assertEquals(Color.RED, back.color)

        val dot = DrawLines.newBuilder()
            .setLines(Brush.newBuilder().setWidth(2f).addPoints(WhiteboardPoint.newBuilder().setX(1f).setY(1f)))
            .build()
        // One point is fewer than the two a stroke needs, so no points come back.
        assertEquals(0, DrawLinesAdapter.toLocal(dot, 1f).points.size)
    }

    @Test
    fun anErasedAreaTravelsAsARectAndAnEraserStrokeAsABrush() {
        val area = DrawLine().apply {
            isClosed = true
            bounds = Rect(100, 200, 300, 400)
        }
        val remoteArea = NewUIApplyEraseAdapter.toRemote(area, 2f)
        assertEquals(Whiteboard.ApplyErase.ShapeCase.RECT, remoteArea.shapeCase)
        // Out and back at the same scale of 2 gives the original bounds.
        assertEquals(Rect(100, 200, 300, 400), NewUIApplyEraseAdapter.toLocal(remoteArea, 2f).bounds)

        val stroke = DrawLine().apply {
            isClosed = true
            points = arrayOf(PointF(10f, 10f), PointF(50f, 30f))
            strokeWidth = 30f
        }
        // The stroke is closed with points and no bounds, so it goes out as lines.
        val remoteStroke = NewUIApplyEraseAdapter.toRemote(stroke, 1f)
        assertEquals(Whiteboard.ApplyErase.ShapeCase.LINES, remoteStroke.shapeCase)
        val erased = NewUIApplyEraseAdapter.toLocal(remoteStroke, 1f)
        // The lines shape comes back without bounds but keeps closed and width 30 at scale 1.
        assertNull(erased.bounds)
        assertTrue(erased.isClosed)
        assertEquals(30f, erased.strokeWidth, 0.001f)
    }
}
