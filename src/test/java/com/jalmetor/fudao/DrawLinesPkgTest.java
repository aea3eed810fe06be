package com.jalmetor.fudao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.common_phrase.CommPhraseManager;
import com.jalmetor.draw_plate_core.DrawLines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

/** The old tutoring screen's stroke on the wire, and the common phrase file it reads strokes from. */
@RunWith(RobolectricTestRunner.class)
public class DrawLinesPkgTest {

    @Test
    public void strokeGoesOutInRemoteUnitsAndParsesBack() throws Exception {
        DrawLines lines = new DrawLines(Color.RED);
        lines.addPoint(300, 150);
        lines.addPoint(330, 180);
        lines.scaleLinesForOutput(1.5f);

        AiPackage pack = AiPackage.fromLine(new String(new DrawLinesPkg(lines).getToByteArray(), "UTF-8"));
        assertEquals("SyncDraw", pack.getPackageType());
        assertEquals(Color.RED + ":200,100;220,120", pack.getPackageContent());

        DrawLines back = DrawLinesPkg.parseLinesContent(pack.getPackageContent());
        back.scaleLines(1.5f);
        assertEquals(Color.RED, back.getColor());
        assertEquals(new Rect(300, 150, 330, 180), back.computeBounds());
    }

    @Test
    public void phraseFileHoldsBoundsThenStrokesFromTheOrigin() throws Exception {
        Bitmap cover = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        assertTrue(CommPhraseManager.savePhrase(cover, Color.BLACK + ":50,60;90,80\n" + Color.BLUE + ":70,100;60,70\n"));

        String item = CommPhraseManager.getPhraseCovers()[0];
        BufferedReader reader = new BufferedReader(new FileReader(item.split("_cover")[0]));
        assertEquals("0#0#40#40", reader.readLine());
        assertEquals(new Rect(0, 0, 40, 20), DrawLinesPkg.parseLinesContent(reader.readLine()).computeBounds());
        assertEquals(new Rect(10, 10, 20, 40), DrawLinesPkg.parseLinesContent(reader.readLine()).computeBounds());
        reader.close();
    }
}
