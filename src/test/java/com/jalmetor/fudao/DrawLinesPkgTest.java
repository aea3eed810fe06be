/*
 * Tests the stroke text format "color:x,y;x,y" shared by DrawLinesPkg, CommPhraseManager and
 * DrawPlate, plus SyncDataProcessor's handling of bitmap packages. A stroke is scaled down for
 * output, packed, parsed and scaled back. It is also saved as a phrase file shifted to its bounds,
 * drawn on a board by MotionEvents and both sent and saved. Two SyncData packages are fed to the
 * processor before the main looper runs, and the rects its runnable receives are recorded.
 */
package com.jalmetor.fudao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.NetLib.AbstractSendable;
import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.SyncBitmapFactory;
import com.jalmetor.NetLib.process.SyncDataProcessor;
import com.jalmetor.common_phrase.CommPhraseManager;
import com.jalmetor.core.OnNeedSyncCoDataListener;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.util.FileCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The old tutoring screen's stroke on the wire, the pages its board saves, and the common phrase file it reads strokes from. */
@RunWith(RobolectricTestRunner.class)
public class DrawLinesPkgTest {

    @Test
    public void strokeGoesOutInRemoteUnitsAndParsesBack() throws Exception {
        DrawLines lines = new DrawLines(Color.RED);
        lines.addPoint(300, 150);
        lines.addPoint(330, 180);
        // Output scaling divides by 1.5: (300,150) becomes (200,100) and (330,180) becomes
        // (220,120), as the package content below shows.
        lines.scaleLinesForOutput(1.5f);

        // getToByteArray produces one line that AiPackage.fromLine splits back into package type
        // and content.
        AiPackage pack = AiPackage.fromLine(new String(new DrawLinesPkg(lines).getToByteArray(), "UTF-8"));
        assertEquals("SyncDraw", pack.getPackageType());
        assertEquals(Color.RED + ":200,100;220,120", pack.getPackageContent());

        DrawLines back = DrawLinesPkg.parseLinesContent(pack.getPackageContent());
        // scaleLines multiplies by 1.5, so (200,100) to (220,120) returns to the original bounds
        // Rect(300,150,330,180).
        back.scaleLines(1.5f);
        assertEquals(Color.RED, back.getColor());
        assertEquals(new Rect(300, 150, 330, 180), back.computeBounds());
    }

    @Test
    public void phraseFileHoldsBoundsThenStrokesFromTheOrigin() throws Exception {
        Bitmap cover = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The two strokes span x 50 to 90 and y 60 to 100, so the file header is 0#0#40#40;
        // shifted by (-50,-60), they become (0,0)-(40,20) and (20,40)-(10,10), whose bounds are
        // Rect(10,10,20,40).
        assertTrue(CommPhraseManager.savePhrase(cover, Color.BLACK + ":50,60;90,80\n" + Color.BLUE + ":70,100;60,70\n"));

        String item = CommPhraseManager.getPhraseCovers()[0];
        // The cover's file name, cut at "_cover", gives the path of the stroke file that goes with
        // it.
        BufferedReader reader = new BufferedReader(new FileReader(item.split("_cover")[0]));
        assertEquals("0#0#40#40", reader.readLine());
        assertEquals(new Rect(0, 0, 40, 20), DrawLinesPkg.parseLinesContent(reader.readLine()).computeBounds());
        assertEquals(new Rect(10, 10, 20, 40), DrawLinesPkg.parseLinesContent(reader.readLine()).computeBounds());
        reader.close();
    }

    @Test
    public void theUsersOwnStrokeOnTheSessionBoardIsSavedWithThePage() throws Exception {
        DrawPlate board = new DrawPlate(RuntimeEnvironment.getApplication());
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 400, 300);
        // On this 400 by 300 board the sent points come out halved, (100,50) becoming (50,25), so
        // screen units are twice the remote ones.
        board.calculationScaleAndLayoutPlate(200, 300);
        final List<String> sent = new ArrayList<>();
        board.setOnNeedSyncCoData(new OnNeedSyncCoDataListener() {
            @Override
            public void onNeedSendToRemote(AbstractSendable data) {
                sent.add(data.getPackageContent());
            }

            @Override
            public void onNeedSendToLocal(String packContent) {
            }
        });
        board.setPaintColor(Color.RED);
        // All three events share one timestamp; only their coordinates matter here.
        long now = SystemClock.uptimeMillis();
        board.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        board.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 90, 0));
        board.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 120, 0));

        // One package carries the whole stroke: down, move and up points, each halved.
        assertEquals("[" + Color.RED + ":50,25;80,45;100,60]", sent.toString());
        board.saveCurrentPages();
        String saved = new String(Files.readAllBytes(new File(FileCacheUtil.getCacheDir("draw"), "page0.txt").toPath()), "UTF-8");
        // The saved page keeps screen coordinates, not the halved ones, one stroke per line in
        // page0.txt.
        assertEquals(Color.RED + ":100,50;160,90;200,120\n", saved);
    }

    @Test
    public void twoPeerDrawingsThatArriveBeforeTheMainThreadRunsAreBothDrawn() throws Exception {
        final List<Rect> drawn = new ArrayList<>();
        // The activity is only built, never set up; it is needed as the outer instance of the
        // inner SyncDataRunnable.
        FudaoActivity screen = Robolectric.buildActivity(FudaoActivity.class).get();
        // The overridden run records dstRect instead of drawing, and the processor is given a
        // scale of 1.5.
        SyncDataProcessor processor = new SyncDataProcessor(screen.new SyncDataRunnable() {
            @Override
            public void run() {
                drawn.add(dstRect);
            }
        }, 1.5f);
        // A real PNG payload, taken as the fifth "#"-separated field of a SyncBitmapFactory
        // package.
        String png = new SyncBitmapFactory(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 1f, 0)
                .makeSyncData().getPackageContent().split("#")[4];

        // Content is left#top#right#bottom#png; scaled by 1.5, 0#0#10#10 gives Rect(0,0,15,15) and
        // 0#20#10#30 gives Rect(0,30,15,45).
        processor.startProcessing(new AiPackage("SyncData", "0#0#10#10#" + png));
        processor.startProcessing(new AiPackage("SyncData", "0#20#10#30#" + png));
        // Both runnables run only now, so each recorded rect shows the package kept its own rect
        // while waiting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Rect(0, 0 - 15, 15), Rect(0, 30 - 15, 45)]", drawn.toString());
    }
}
