package app.metadata.icy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import sun.misc.Unsafe;

public class IcyMetadataDecoderTest {

    // The charset names are hidden strings (they read ""), so the constructor can't run:
    // the decoder is built around it with two US-ASCII decoders.
    static IcyMetadataDecoder asciiDecoder() throws Exception {
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        IcyMetadataDecoder decoder = (IcyMetadataDecoder) ((Unsafe) f.get(null)).allocateInstance(IcyMetadataDecoder.class);
        for (String name : new String[]{"primaryDecoder", "fallbackDecoder"}) {
            Field field = IcyMetadataDecoder.class.getField(name);
            field.setAccessible(true);
            field.set(decoder, StandardCharsets.US_ASCII.newDecoder());
        }
        return decoder;
    }

    @Test
    public void blockNoCharsetReadsKeepsItsRawBytes() throws Exception {
        byte[] block = {'S', 't', 'r', 'e', 'a', 'm', (byte) 0xE9, '=', 'x', 0};
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.data = ByteBuffer.wrap(block);

        Metadata metadata = asciiDecoder().decode(input);

        IcyInfo info = (IcyInfo) metadata.get(0);
        assertArrayEquals(block, info.rawMetadata);
        assertNull(info.title);
        assertNull(info.url);
    }
}
