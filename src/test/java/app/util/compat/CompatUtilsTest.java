/*
 * Tests CompatUtils's scaling of views from the design screen to the actual one and its rounding.
 * It also covers conversion of dp to pixels, parsing of AAC AudioSpecificConfig, detection of MP4
 * headers and a few arithmetic helpers. Setup sets ScreenMetrics.INSTANCE.actualSize to half of
 * designSize, so every scaled value should come out about half. ScreenMetrics is a shared
 * instance, so teardown restores the saved size.
 */
package app.util.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.util.ParsableBitArray;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import screen.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    int savedSize;

    @Before
    public void halfSizeScreen() {
        // Saved here so restore can put back whatever size the earlier tests left.
        savedSize = ScreenMetrics.INSTANCE.actualSize;
        ScreenMetrics.INSTANCE.actualSize = ScreenMetrics.INSTANCE.designSize / 2;
    }

    @After
    public void restore() {
        ScreenMetrics.INSTANCE.actualSize = savedSize;
    }

    @Test
    public void adapterItemsScaleFromTheDesignScreen() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(301, 100));
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 30);
        CompatUtils.addViewConstraints(view, 3, 2);
        // 301 halved is 150.5, and the width becomes 151, so view sizes round up here.
        assertEquals(151, view.getLayoutParams().width);
        assertEquals(50, view.getLayoutParams().height);
        CompatUtils.addDefaultConstraints(view);
        // A 30 px text size scales to exactly 15 px.
        assertEquals(15f, view.getTextSize(), 0f);

        View sized = new View(context);
        sized.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        CompatUtils.addViewConstraints(sized, 3, 3);
        // MATCH_PARENT is left as it is while the height 40 is halved to 20.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sized.getLayoutParams().width);
        assertEquals(20, sized.getLayoutParams().height);
    }

    @Test
    public void designPixelsRoundDownOrUp() {
        // 31 at half scale is 15.5: scaleToScreen gives 15 and scaleToScreenCeil gives 16, while
        // an exact 30 gives 15 from either.
        assertEquals(15, CompatUtils.scaleToScreen(31));
        assertEquals(16, CompatUtils.scaleToScreenCeil(31));
        assertEquals(15, CompatUtils.scaleToScreenCeil(30));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpFollowTheDensity() {
        // At xhdpi's density of 2, 10.4 dp is 20.8 px, returned as 21.
        assertEquals(21, CompatUtils.dpFloatToPixels(RuntimeEnvironment.getApplication(), 10.4f));
    }

    @Test
    public void aacConfigGivesRateAndChannels() throws Exception {
        // AAC LC (2), 44.1 kHz (index 4), stereo (2)
        Pair config = CompatUtils.parseAudioSpecificConfig2(new byte[]{0x12, 0x10});
        assertEquals(44100, config.first);
        assertEquals(2, config.second);
        // explicit 24-bit rate (index 15): 22050 Hz, mono
        config = CompatUtils.parseAudioSpecificConfig2(new byte[]{0x17, (byte) 0x80, 0x2B, 0x11, 0x08});
        assertEquals(22050, config.first);
        assertEquals(1, config.second);
    }

    @Test
    public void aacConfigErrors() throws Exception {
        try { // channel configuration 8 is reserved
            // The byte-array form signals bad input with IllegalArgumentException, while the
            // ParsableBitArray form below throws ParserException.
            CompatUtils.parseAudioSpecificConfig2(new byte[]{0x12, 0x40});
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try { // object type 8 (CELP) can't be read to the end
            CompatUtils.parseAudioSpecificConfig(new ParsableBitArray(new byte[]{0x42, 0x10}), true);
            fail();
        } catch (ParserException expected) {
        }
    }

    @Test
    public void mp4HeaderOfAnIsomFile() throws Exception {
        // ftyp box of 24 bytes (major brand isom, minor version 512, compatible brands isom and iso2), then a free box
        byte[] header = "\0\0\0\030ftypisom\0\0\2\0isomiso2\0\0\0\010free".getBytes(StandardCharsets.ISO_8859_1);
        // DefaultExtractorInput reads the header through the array stream's read method, from
        // position 0 to the header's length.
        assertTrue(CompatUtils.isMp4Header(new DefaultExtractorInput(new ByteArrayInputStream(header)::read, 0, header.length), false));
    }

    @Test
    public void arithmetic() {
        // Unlike %, which gives -1 here, floorMod returns a result in 0 to 4 for a negative
        // dividend.
        assertEquals(4, CompatUtils.floorMod(-1, 5));
        assertEquals(2, CompatUtils.floorMod(7, 5));
        // A quarter of the way from 0 to 10 is 2.5.
        assertEquals(2.5f, CompatUtils.lerp(0f, 10f, 0.25f), 0f);
        assertEquals(3, CompatUtils.clamp(9, 1, 3));
        try {
            // A minimum greater than the maximum is rejected, not clamped.
            CompatUtils.clamp(0, 3, 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An index equal to the size is out of bounds.
            CompatUtils.checkElementIndex(2, 2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
