/*
 * Turns an ICY metadata block into an IcyInfo. The bytes are decoded with a primary charset,
 * falling back to a second one, then the text is scanned with a pattern whose first group is a key
 * and second group a value. Keys are lowercased and compared with the title and URL keys. The raw
 * bytes always go into the result; the title and URL are null when not found or when neither
 * charset decodes the bytes.
 */
package app.metadata.icy;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.spark.listeners.TextCodec;
import com.google.common.base.Ascii;

public final class IcyMetadataDecoder implements MetadataDecoder {
  public static final String STREAM_TITLE_KEY = TextCodec.decode("");
  public static final String STREAM_URL_KEY = TextCodec.decode("");
  public static final Pattern METADATA_PATTERN = Pattern.compile(TextCodec.decode(""), Pattern.DOTALL);

  /**
   * CharsetDecoder instances hold state between calls, so each decode here is followed by reset.
   */
  public final CharsetDecoder primaryDecoder;
  public final CharsetDecoder fallbackDecoder;

  public IcyMetadataDecoder() {
    primaryDecoder = Charset.forName(TextCodec.decode("")).newDecoder();
    fallbackDecoder = Charset.forName(TextCodec.decode("")).newDecoder();
  }

  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer) {
    ByteBuffer buffer = inputBuffer.data;
    Objects.requireNonNull(buffer);
    String icyString = null;
    try {
      icyString = primaryDecoder.decode(buffer).toString();
    } catch (CharacterCodingException e) {
      // start the second charset from the beginning of the buffer
      primaryDecoder.reset();
      // A failed decode may have moved the position, so the buffer is rewound before the second
      // charset reads it.
      buffer.rewind();
      try {
        icyString = fallbackDecoder.decode(buffer).toString();
      } catch (CharacterCodingException ignored) {
        // neither charset fits: only the raw bytes are kept
      } finally {
        fallbackDecoder.reset();
        buffer.rewind();
      }
    } finally {
      primaryDecoder.reset();
      buffer.rewind();
    }
    // The outer finally has rewound the buffer, so this copies every byte from 0 up to the limit.
    byte[] rawMetadata = new byte[buffer.limit()];
    buffer.get(rawMetadata);
    if (icyString == null)
      return new Metadata(new IcyInfo(rawMetadata, null, null));
    String streamTitle = null, streamUrl = null;
    Matcher matcher = METADATA_PATTERN.matcher(icyString);
    // find(i) resets the matcher and searches from index i. If a key appears more than once, the
    // later match overwrites the earlier value.
    for (int i = 0; matcher.find(i);) {
      String normalisedKey = Ascii.toLowerCase(matcher.group(1));
      String value = matcher.group(2);
      if (normalisedKey.equals(STREAM_TITLE_KEY)) {
        streamTitle = value;
      } else if (normalisedKey.equals(STREAM_URL_KEY)) {
        streamUrl = value;
      }
      i = matcher.end();
    }
    return new Metadata(new IcyInfo(rawMetadata, streamTitle, streamUrl));
  }

}
