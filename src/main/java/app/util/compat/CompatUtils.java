/*
 * Static helpers and a small stateful-free instance type, grouped in one class. It covers several
 * areas: scaling UI sizes from a design size to the real screen and packing a view's sizes into a
 * ScaleAttrs, parsing AAC audio config and sniffing MP4 headers to fill a MediaFormat, backing an
 * open-hashing table whose bucket array width is picked by size, and precondition and permission
 * checks. The static tables near the top are read by these helpers: SAMPLING_RATES and
 * CHANNEL_COUNTS by the AAC parser, and COMPATIBLE_BRANDS by the MP4 sniffer. An instance acts as
 * a lifecycle that starts each listener at once, and as a factory that yields a fresh OrderedMap
 * per call.
 */
package app.util.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaFormat;
import android.os.Binder;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AacUtil;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.base.Strings;
import com.p2elite.brtv2.R;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.PermissionChecker;

import adapt.ScaleAttrs;

import app.spark.listeners.TextCodec;

import factory.FactoryConfig;
import factory.InstanceFactory;
import factory.OrderedMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import media.MediaComponent;

import result.Failure;

import screen.ScreenMetrics;

import sizing.BottomAttr;
import sizing.HeightAttr;
import sizing.LeftAttr;
import sizing.MinHeightAttr;
import sizing.MinWidthAttr;
import sizing.RightAttr;
import sizing.SizeAttr;
import sizing.TopAttr;
import sizing.ValueAttr;
import sizing.WidthAttr;

import util.MiscUtils;

/**
 * Instances hold no fields, so every instance behaves the same. The static helpers below do not
 * depend on any instance.
 */
public class CompatUtils implements Lifecycle, MediaComponent, InstanceFactory {
    /**
     * Attribute resource id groups, one array per widget kind. Code that reads attributes by
     * position depends on the order of entries, so reordering or inserting ids shifts every later
     * index.
     */
    public static final int[] GRID_ATTRS = {android.R.attr.gravity, android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing, R.attr.focusOutEnd, R.attr.focusOutFront, R.attr.focusOutSideEnd, R.attr.focusOutSideStart, R.attr.horizontalMargin, R.attr.verticalMargin};
    public static final int[] ROW_ATTRS = {R.attr.numberOfRows, R.attr.rowHeight};
    public static final int[] COLUMN_ATTRS = {R.attr.columnWidth, R.attr.numberOfColumns};

    public static final int[] PROGRESS_ATTRS = {R.attr.background_color, R.attr.draw_progress_text, R.attr.line_count, R.attr.line_width, R.attr.progress_background_color, R.attr.progress_end_color, R.attr.progress_shader, R.attr.progress_start_color, R.attr.progress_stroke_cap, R.attr.progress_stroke_width, R.attr.progress_text_color, R.attr.progress_text_format_pattern, R.attr.progress_text_size, R.attr.style};
    public static final int[] LEVEL_VALUES = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    /**
     * Zero-length int arrays, kept as shared constants so callers can use them without allocating.
     */
    public static final int[] EMPTY_INTS_H = new int[0];
    public static final int[] EMPTY_INTS_I = new int[0];
    public static final int[] EMPTY_INTS_J = new int[0];
    public static final int[] ARROW_ATTRS = {R.attr.arrowBgColor, R.attr.arrowColor, R.attr.arrowRadius, R.attr.dotBgColor, R.attr.dotToArrowGap, R.attr.dotToDotGap, R.attr.lbDotRadius};
    public static final int[] CARD_ATTRS = {R.attr.activatedAnimationDuration, R.attr.cardBackground, R.attr.cardForeground, R.attr.cardType, R.attr.extraVisibility, R.attr.infoVisibility, R.attr.selectedAnimationDelay, R.attr.selectedAnimationDuration};
    public static final int[] LAYOUT_ATTRS = {R.attr.layout_viewType};
    public static final int[] DATE_PICKER_ATTRS = {android.R.attr.minDate, android.R.attr.maxDate, R.attr.datePickerFormat, R.attr.pickerItemLayout, R.attr.pickerItemTextViewId};
    public static final int[] INFO_AREA_ATTRS = {R.attr.infoAreaBackground, R.attr.lbImageCardViewType};
    public static final int[] PICKER_ITEM_ATTRS = {R.attr.pickerItemLayout, R.attr.pickerItemTextViewId};
    public static final int[] COLUMN_PICKER_ATTRS = {R.attr.columnCount, R.attr.pickerItemLayout, R.attr.pickerItemTextViewId};
    public static final int[] RESIZE_ATTRS = {R.attr.maintainLineSpacing, R.attr.resizeTrigger, R.attr.resizedPaddingAdjustmentBottom, R.attr.resizedPaddingAdjustmentTop, R.attr.resizedTextSize};
    public static final int[] EMPTY_INTS_S = new int[0];
    public static final int[] INTERPOLATOR_ATTRS = {android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startDelay, R.attr.lb_slideEdge};
    public static final int[] TIME_PICKER_ATTRS = {R.attr.is24HourFormat, R.attr.pickerItemLayout, R.attr.pickerItemTextViewId, R.attr.useCurrentTime};
    // the compatible MP4 brands: isom, iso2-iso6, iso9, avc1, hvc1, hev1, av01, mp41, mp42, 3g2a, 3g2b, 3gr6, 3gs6, 3ge6, 3gg6, "M4V ", "M4A ", "f4v ", kddi, M4VP, "qt  ", MSNV, dby1, isml, piff
    public static final int[] COMPATIBLE_BRANDS = {1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};
    public static final byte[] MP4_BOX_HEADER = {0, 0, 0, 1};
    /**
     * Indexed by the 4-bit frequency index of an AAC config. There are only 13 entries, so indices
     * 13 and 14 fail the assertion in readSamplingFrequency, and 15 is the escape to an explicit
     * 24-bit rate.
     */
    public static final int[] SAMPLING_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Indexed by the 4-bit AAC channel configuration. Entries of -1 mark configurations that
     * parseAudioSpecificConfig rejects through its assertion. Index 7 yields 8 channels, not 7.
     */
    public static final int[] CHANNEL_COUNTS = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};

    /**
     * None of the constructors store their arguments.
     */
    public CompatUtils() {}

    public CompatUtils(int value, float first, float second) {}

    public CompatUtils(FactoryConfig config) {}

    /**
     * Linear interpolation: fraction 0 gives start and 1 gives end. For example, lerp(10, 20,
     * 0.25) = 0.25*20 + 0.75*10 = 12.5. Fractions outside 0 to 1 extrapolate rather than clamp.
     */
    public static float lerp(float start, float end, float fraction) {
        return fraction * end + (1.0f - fraction) * start;
    }

    /**
     * Compares the running platform's SDK level with apiLevel. getLocale relies on it to choose
     * between the list-based and single-field locale APIs.
     */
    public static final boolean isApiAtLeast(int apiLevel) {
          return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * Walks up from childView through its parents until it meets parentView. A view counts as its
     * own descendant, because the first pass compares childView itself. The walk ends with false
     * once a parent is null or not a View, as happens at the root of a hierarchy.
     */
    public static boolean isDescendantOf(ViewGroup parentView, View childView) {
        while (childView != null) {
            if (childView == parentView) {
                return true;
            }
            ViewParent parent = childView.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            childView = (View) parent;
        }
        return false;
    }

    /**
     * Maps a design-space size to the actual screen in float, then truncates. For example, with
     * designSize 1920 and actualSize 1280, px 100 gives 66.67, which becomes 66.
     */
    public static int scaleToScreen(int px) {
        ScreenMetrics conv = ScreenMetrics.INSTANCE;
        return (int) (((float) conv.actualSize) * (((float) px) * 1.0f / ((float) conv.designSize)));
    }

    /**
     * Same mapping as scaleToScreen, but in integer arithmetic and rounded up. With designSize
     * 1920 and actualSize 1280, px 100 gives 128000 / 1920 = 66 remainder 1280, so the result is
     * 67. A designSize of zero throws ArithmeticException here.
     */
    public static int scaleToScreenCeil(int px) {
        ScreenMetrics conv = ScreenMetrics.INSTANCE;
        int scaled = conv.actualSize * px;
        int design = conv.designSize;
        if (scaled % design == 0) {
            return scaled / design;
        }
        return (scaled / design) + 1;
    }

    /**
     * Format.NO_VALUE marks an unset field in ExoPlayer. Such keys are left out of the
     * MediaFormat, so the platform never sees the sentinel as a real value.
     */
    public static void setOptionalInteger(MediaFormat format, String key, int value) {
        if (value != Format.NO_VALUE) {
            format.setInteger(key, value);
        }
    }

    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is shifted up by the
     * divisor. For example, floorMod(-7, 3): -7 % 3 = -1, and -1 + 3 = 2. A divisor of zero throws
     * ArithmeticException.
     */
    public static final int floorMod(int dividend, int divisor) {
        int remainder = dividend % divisor;
        return (remainder >= 0) ? remainder : remainder + divisor;
    }

    /**
     * Reads an AAC AudioSpecificConfig bit by bit and returns (sampling rate, channel count). For
     * example, bytes 0x12 0x10 read as type 00010 = 2, frequency index 0100 = 4, which maps to
     * 44100, and channel configuration 0010 = 2, which maps to 2 channels. forceReadToEnd also
     * walks the type-specific config, which throws on features it cannot handle.
     */
    public static Pair parseAudioSpecificConfig(ParsableBitArray reader, boolean forceReadToEnd) throws ParserException {
        int audioObjectType = reader.readBits(5);
        // The 5-bit value 31 is an escape: the real object type is 32 plus the next 6 bits.
        if (audioObjectType == 31) {
            audioObjectType = reader.readBits(6) + 32;
        }
        int samplingFrequency = readSamplingFrequency(reader);
        int channelConfiguration = reader.readBits(4);
        // For SBR and PS, the stream carries an extension sampling rate and a second object type.
        // The rate reported becomes the extension rate, and the later switch tests the second
        // type, not the first.
        if (audioObjectType == AacUtil.AUDIO_OBJECT_TYPE_AAC_SBR || audioObjectType == AacUtil.AUDIO_OBJECT_TYPE_AAC_PS) {
            samplingFrequency = readSamplingFrequency(reader);
            int extensionType = reader.readBits(5);
            audioObjectType = extensionType == 31 ? reader.readBits(6) + 32 : extensionType;
            if (audioObjectType == AacUtil.AUDIO_OBJECT_TYPE_AAC_ER_BSAC) {
                channelConfiguration = reader.readBits(4);
            }
        }
        if (forceReadToEnd) {
            // The listed cases are the object types whose config this method knows how to walk.
            // Any other type throws when forceReadToEnd is set.
            switch (audioObjectType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    // Skips the frame-length flag. Then, if the depends-on-core-coder bit is set,
                    // skips its 14-bit delay.
                    reader.skipBits(1);
                    if (reader.readBit()) {
                        reader.skipBits(14);
                    }
                    boolean extensionFlag = reader.readBit();
                    // A channel configuration of 0 means the channel layout is described elsewhere
                    // in the stream. That case throws UnsupportedOperationException instead of
                    // being parsed.
                    if (channelConfiguration != 0) {
                        // Types 6 and 20 carry a 3-bit layer number.
                        if (audioObjectType == 6 || audioObjectType == 20) {
                            reader.skipBits(3);
                        }
                        // With the extension flag set, type 22 carries 16 more bits, and types 17,
                        // 19, 20 and 23 carry 3 flag bits. Every type then has one more trailing
                        // flag bit.
                        if (extensionFlag) {
                            if (audioObjectType == AacUtil.AUDIO_OBJECT_TYPE_AAC_ER_BSAC) {
                                reader.skipBits(16);
                            }
                            if (audioObjectType == 17 || audioObjectType == 19 || audioObjectType == 20 || audioObjectType == 23) {
                                reader.skipBits(3);
                            }
                            reader.skipBits(1);
                        }
                        switch (audioObjectType) {
                            case 17:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                                // The error-resilient types end with a 2-bit epConfig. Values 2
                                // and 3 are rejected as unsupported container features; 0 and 1
                                // pass.
                                int epConfig = reader.readBits(2);
                                if (epConfig == 2 || epConfig == 3) {
                                    throw ParserException.createForUnsupportedContainerFeature(new StringBuilder().append("").append(epConfig).toString());
                                }
                                break;
                        }
                    } else {
                        throw new UnsupportedOperationException();
                    }
                    break;
                default:
                    throw ParserException.createForUnsupportedContainerFeature(new StringBuilder().append("").append(audioObjectType).toString());
            }
        }
        // The 4-bit channel configuration always indexes within CHANNEL_COUNTS' 16 entries. A -1
        // entry fails the assertion with IllegalArgumentException.
        int channelCount = CHANNEL_COUNTS[channelConfiguration];
        Assertions.checkArgument(channelCount != -1);
        return Pair.create(Integer.valueOf(samplingFrequency), Integer.valueOf(channelCount));
    }

    /**
     * Convenience form for a raw config byte array. It never forces a read to the end, so only the
     * leading fields are checked.
     */
    public static Pair parseAudioSpecificConfig2(byte[] bytes) throws ParserException {
        ParsableBitArray reader = new ParsableBitArray(bytes);
        return parseAudioSpecificConfig(reader, false);
    }

    public static int readSamplingFrequency(ParsableBitArray reader) {
        int frequencyIndex = reader.readBits(4);
        int frequency;
        // Index 15 means the rate follows as an explicit 24-bit number instead of a table entry.
        if (frequencyIndex == 15) {
            frequency = reader.readBits(24);
        } else {
            Assertions.checkArgument(frequencyIndex < 13);
            frequency = SAMPLING_RATES[frequencyIndex];
        }
        return frequency;
    }

    /**
     * Keeps the bits of original outside mask and takes bits from bits inside mask. For example,
     * original 0x1234, bits 0x56 and mask 0xFF give 0x1256. removeFromHashTable uses it to rewrite
     * only the next-pointer part of an entry.
     */
    public static int maskedSet(int original, int bits, int mask) {
          return (~mask) & original | (bits & mask);
    }

    /**
     * Removes one matching entry from a chained hash table and returns its index, or -1 if nothing
     * matched. The table holds 1-based entry indices, where 0 means an empty bucket. Each int in
     * entries packs the high hash bits above mask and the next entry's 1-based index below it. If
     * values is null, only keys are compared.
     */
    public static int removeFromHashTable(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = MiscUtils.smearedHash(key);
        // The low hash bits pick the bucket. getElement reads it whatever width createArray chose
        // for table.
        int tableIndex = hash & mask;
        int next = getElement(table, tableIndex);
        if (next == 0) {
            return -1;
        }
        // Entries store the hash bits above mask. Comparing these first skips most equals calls on
        // keys that only share a bucket.
        int hashPrefix = hash & (~mask);
        int lastEntryIndex = -1;
        while (true) {
            // Stored links are 1-based so that 0 can end a chain. Subtracting 1 gives the array
            // slot.
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            if ((entry & (~mask)) == hashPrefix && Objects.equals(key, keys[entryIndex]) && (values == null || Objects.equals(value, values[entryIndex]))) {
                // Unlinking copies the removed entry's next link into whatever pointed at it. If
                // the entry was the chain head, that is the bucket itself; otherwise it is the
                // previous entry's low bits.
                int newNext = entry & mask;
                if (lastEntryIndex == -1) {
                    setElement(table, tableIndex, newNext);
                } else {
                    entries[lastEntryIndex] = maskedSet(entries[lastEntryIndex], newNext, mask);
                }
                return entryIndex;
            }
            lastEntryIndex = entryIndex;
            // Moves along the chain. A zero link means the key was not present.
            next = entry & mask;
            if (next == 0) {
                return -1;
            }
        }
    }

    /**
     * Stores each byte array from list as a ByteBuffer. The key is a fixed prefix followed by the
     * element's position, starting at 0. Every element must be a byte[], or the cast throws.
     * ByteBuffer.wrap shares the array rather than copying it.
     */
    public static void setCsdBuffers(MediaFormat mediaFormat, List list) {
        for (int index = 0; index < list.size(); index++) {
            mediaFormat.setByteBuffer(new StringBuilder().append("BhIGTA==").append(index).toString(), ByteBuffer.wrap((byte[]) list.get(index)));
        }
    }

    /**
     * Peeks through leading MP4 boxes without consuming input and decides whether the stream looks
     * like MP4. It returns true only when an ftyp box lists a known brand, and the presence of a
     * moof or mvex box matches fragmented.
     */
    public static boolean isMp4Header(ExtractorInput input, boolean fragmented) throws IOException, InterruptedException {
        long inputLength = input.getLength();
        // The scan is limited to 4096 bytes, or to the whole input when the length is known and
        // smaller.
        int bytesToSearch = (int) (inputLength != C.LENGTH_UNSET && inputLength <= 4096 ? inputLength : 4096);
        ParsableByteArray buffer = new ParsableByteArray(64);
        int bytesSearched = 0;
        int foundGoodFileType = 0;
        boolean result;
        boolean isFragmented;
        while (true) {
            if (bytesSearched < bytesToSearch) {
                // Each box starts with a 4-byte unsigned size and a 4-byte type.
                buffer.reset(8);
                input.peekFully(buffer.getData(), 0, 8, false);
                long atomSize = buffer.readUnsignedInt();
                int atomType = buffer.readInt();
                int headerSize;
                // A size of 1 means a 64-bit size follows the type, which makes the header 16
                // bytes instead of 8.
                if (atomSize == 1) {
                    input.peekFully(buffer.getData(), 8, 8, false);
                    buffer.setPosition(16);
                    atomSize = buffer.readUnsignedLongToLong();
                    headerSize = 16;
                } else {
                    // A size of 0 means the box runs to the end of the input. When the length is
                    // unknown it stays 0, and the check below then returns false.
                    if (atomSize == 0) {
                        long length = input.getLength();
                        if (length != C.LENGTH_UNSET) {
                            atomSize = 8 + (length - input.getPeekPosition());
                        }
                    }
                    headerSize = 8;
                }
                // A box smaller than its own header cannot be valid MP4.
                if (atomSize < headerSize) {
                    return false;
                }
                bytesSearched = headerSize + bytesSearched;
                // "moov"
                if (atomType == 1836019574) {
                    // For moov, the search window grows by the box size and the box's contents are
                    // not skipped. The boxes nested inside it are then scanned as if they were
                    // top-level, still capped at the input length.
                    bytesToSearch += (int) atomSize;
                    if (inputLength != C.LENGTH_UNSET && bytesToSearch > inputLength) {
                        bytesToSearch = (int) inputLength;
                    }
                    continue;
                }
                // "moof" or "mvex"
                if (atomType == 1836019558 || atomType == 1836475768) {
                    result = true;
                    isFragmented = true;
                    break;
                }
                // Only boxes that end inside the window are read or skipped. A box reaching past
                // the window ends the scan, treated as a non-fragmented result.
                if (bytesSearched + atomSize - headerSize < bytesToSearch) {
                    int atomDataSize = (int) (atomSize - headerSize);
                    bytesSearched += atomDataSize;
                    // "ftyp"
                    if (atomType == 1718909296) {
                        // An ftyp body needs at least a major brand and a minor version, which is
                        // 8 bytes.
                        if (atomDataSize < 8) {
                            return false;
                        }
                        buffer.reset(atomDataSize);
                        input.peekFully(buffer.getData(), 0, atomDataSize, false);
                        // Brand words are 4 bytes each. Slot 1 is the minor version and is
                        // skipped; slot 0 and slots 2 onward are brands.
                        int brandCount = atomDataSize / 4;
                        for (int brandIndex = 0; brandIndex < brandCount; brandIndex++) {
                            if (brandIndex == 1) {
                                buffer.skipBytes(4);
                            } else {
                                int brand = buffer.readInt();
                                // "3gp" prefix
                                boolean compatible = (brand >>> 8) == 3368816;
                                if (!compatible) {
                                    for (int knownBrand : COMPATIBLE_BRANDS) {
                                        if (knownBrand == brand) {
                                            compatible = true;
                                            break;
                                        }
                                    }
                                }
                                if (compatible) {
                                    foundGoodFileType = 1;
                                    break;
                                }
                            }
                        }
                        // An ftyp box with no acceptable brand rules the file out immediately.
                        if (foundGoodFileType == 0) {
                            return false;
                        }
                        continue;
                    }
                    // Any other box is skipped by moving the peek position past its body.
                    if (atomDataSize != 0) {
                        input.advancePeekPosition(atomDataSize, false);
                    }
                    continue;
                }
            }
            // Reached when the window is used up without finding moof or mvex.
            result = true;
            isFragmented = false;
            break;
        }
        // Even a completed scan fails if no good ftyp box was seen, or if fragmentation differs
        // from what the caller asked for.
        return foundGoodFileType == 0 || fragmented != isFragmented ? false : result;
    }

    /**
     * Reads byte and short slots as unsigned, so a byte table holds 0 to 255 and a short table 0
     * to 65535. Any other array must be an int[], or the cast throws.
     */
    public static int getElement(Object array, int index) {
        if (array instanceof byte[]) return ((byte[]) array)[index] & 0xFF;
        if (array instanceof short[]) return ((short[]) array)[index] & 0xFFFF;
        return ((int[]) array)[index];
    }

    /**
     * Narrows value to the array's width. A byte slot written with 200 stores -56, and getElement
     * reads it back as 200.
     */
    public static void setElement(Object array, int index, int value) {
        if (array instanceof byte[]) ((byte[]) array)[index] = (byte) value;
        else if (array instanceof short[]) ((short[]) array)[index] = (short) value;
        else ((int[]) array)[index] = value;
    }

    /**
     * Rethrows the exception wrapped in a Failure. Any other result passes through silently.
     */
    public static final void throwIfError(Object result) throws Throwable {
        if (result instanceof Failure) {
            throw ((Failure) result).exception;
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, at
     * density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21.
     */
    public static int dpFloatToPixels(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Math.hypot avoids overflow and underflow in the squared terms.
     */
    public static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Measures the point's distance to each corner of the rectangle and returns the largest of the
     * four, which is the farthest corner. For example, from (0, 0) to the box (0, 0, 3, 4), the
     * corners are 0, 3, 5 and 4 away, so the result is 5. On ties, the corner tested later wins.
     */
    public static float closestCornerDistance(float pointX, float pointY, float left, float top, float right, float bottom) {
        float topLeft = distance(pointX, pointY, left, top);
        float topRight = distance(pointX, pointY, right, top);
        float bottomRight = distance(pointX, pointY, right, bottom);
        float bottomLeft = distance(pointX, pointY, left, bottom);
        return (!(topLeft > topRight) || !(topLeft > bottomRight) || !(topLeft > bottomLeft)) ? ((topRight > bottomRight && topRight > bottomLeft) ? topRight : (bottomRight > bottomLeft) ? bottomRight : bottomLeft) : topLeft;
    }

    /**
     * Turns selected sizes of a view into attributes and applies them to the view through
     * ScaleAttrs. Each flag bit picks a size to include. mode 1 repeats the bit in the first flag
     * argument, mode 2 in the second, and mode 3 in neither. A view without layout params is left
     * untouched.
     */
    public static void addViewConstraints(View view, int flags, int mode) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ScaleAttrs constraintSet = null;
        if (layoutParams != null) {
            constraintSet = new ScaleAttrs();
            // Only positive widths and heights are recorded. Zero and the negative MATCH_PARENT
            // and WRAP_CONTENT values are skipped.
            if ((flags & 1) != 0 && layoutParams.width > 0) {
                WidthAttr widthAttr = mode == 1 ? new WidthAttr(layoutParams.width, 1, 0) : mode == 2 ? new WidthAttr(layoutParams.width, 0, 1) : mode == 3 ? new WidthAttr(layoutParams.width, 0, 0) : null;
                constraintSet.attrs.add(widthAttr);
            }
            if ((flags & 2) != 0 && layoutParams.height > 0) {
                HeightAttr heightAttr = mode == 1 ? new HeightAttr(layoutParams.height, 2, 0) : mode == 2 ? new HeightAttr(layoutParams.height, 0, 2) : mode == 3 ? new HeightAttr(layoutParams.height, 0, 0) : null;
                constraintSet.attrs.add(heightAttr);
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Margins exist only on MarginLayoutParams. Bit 16 takes all four margins, while
                // bits 32 to 256 take one side each.
                if ((flags & 16) != 0) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    constraintSet.attrs.add(LeftAttr.of(marginLayoutParams.leftMargin, mode));
                    constraintSet.attrs.add(TopAttr.of(marginLayoutParams.topMargin, mode));
                    constraintSet.attrs.add(RightAttr.of(marginLayoutParams.rightMargin, mode));
                    constraintSet.attrs.add(BottomAttr.of(marginLayoutParams.bottomMargin, mode));
                }
                if ((flags & 32) != 0) {
                    constraintSet.attrs.add(LeftAttr.of(((ViewGroup.MarginLayoutParams) layoutParams).leftMargin, mode));
                }
                if ((flags & 64) != 0) {
                    constraintSet.attrs.add(TopAttr.of(((ViewGroup.MarginLayoutParams) layoutParams).topMargin, mode));
                }
                if ((flags & 128) != 0) {
                    constraintSet.attrs.add(RightAttr.of(((ViewGroup.MarginLayoutParams) layoutParams).rightMargin, mode));
                }
                if ((flags & 256) != 0) {
                    constraintSet.attrs.add(BottomAttr.of(((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin, mode));
                }
            }
            // Bit 8 takes all four paddings in one go. Bits 512 to 4096 below take one padding
            // side each, using the side attribute types.
            if ((flags & 8) != 0) {
                ValueAttr paddingLeftAttr = mode == 1 ? new ValueAttr(view.getPaddingLeft(), 512, 0, 2) : mode == 2 ? new ValueAttr(view.getPaddingLeft(), 0, 512, 2) : mode == 3 ? new ValueAttr(view.getPaddingLeft(), 0, 0, 2) : null;
                constraintSet.attrs.add(paddingLeftAttr);
                ValueAttr paddingTopAttr = mode == 1 ? new ValueAttr(view.getPaddingTop(), 1024, 0, 3) : mode == 2 ? new ValueAttr(view.getPaddingTop(), 0, 1024, 3) : mode == 3 ? new ValueAttr(view.getPaddingTop(), 0, 0, 3) : null;
                constraintSet.attrs.add(paddingTopAttr);
                SizeAttr paddingRightAttr = mode == 1 ? new SizeAttr(view.getPaddingRight(), 2048, 0, 2) : mode == 2 ? new SizeAttr(view.getPaddingRight(), 0, 2048, 2) : mode == 3 ? new SizeAttr(view.getPaddingRight(), 0, 0, 2) : null;
                constraintSet.attrs.add(paddingRightAttr);
                SizeAttr paddingBottomAttr = mode == 1 ? new SizeAttr(view.getPaddingBottom(), 4096, 0, 1) : mode == 2 ? new SizeAttr(view.getPaddingBottom(), 0, 4096, 1) : mode == 3 ? new SizeAttr(view.getPaddingBottom(), 0, 0, 1) : null;
                constraintSet.attrs.add(paddingBottomAttr);
            }
            if ((flags & 512) != 0) {
                constraintSet.attrs.add(LeftAttr.of(view.getPaddingLeft(), mode));
            }
            if ((flags & 1024) != 0) {
                constraintSet.attrs.add(TopAttr.of(view.getPaddingTop(), mode));
            }
            if ((flags & 2048) != 0) {
                constraintSet.attrs.add(RightAttr.of(view.getPaddingRight(), mode));
            }
            if ((flags & 4096) != 0) {
                constraintSet.attrs.add(BottomAttr.of(view.getPaddingBottom(), mode));
            }
            if ((flags & 8192) != 0) {
                MinWidthAttr minWidthAttr = mode == 1 ? new MinWidthAttr(view.getMinimumWidth(), 8192, 0) : mode == 2 ? new MinWidthAttr(view.getMinimumWidth(), 0, 8192) : mode == 3 ? new MinWidthAttr(view.getMinimumWidth(), 0, 0) : null;
                constraintSet.attrs.add(minWidthAttr);
            }
            // The value is read by reflection on a method named by a decoded string. If the lookup
            // or call throws, or returns a non-Integer, the value stays 0.
            if ((flags & 16384) != 0) {
                int maxLineCount = 0;
                try {
                    maxLineCount = ((Integer) view.getClass().getMethod(TextCodec.decode("")).invoke(view)).intValue();
                } catch (Exception ignore) {
                }
                SizeAttr maxLineCountAttr = mode == 1 ? new SizeAttr(maxLineCount, 16384, 0, 0) : mode == 2 ? new SizeAttr(maxLineCount, 0, 16384, 0) : mode == 3 ? new SizeAttr(maxLineCount, 0, 0, 0) : null;
                constraintSet.attrs.add(maxLineCountAttr);
            }
            if ((flags & 32768) != 0) {
                MinHeightAttr minHeightAttr = mode == 1 ? new MinHeightAttr(view.getMinimumHeight(), 32768, 0) : mode == 2 ? new MinHeightAttr(view.getMinimumHeight(), 0, 32768) : mode == 3 ? new MinHeightAttr(view.getMinimumHeight(), 0, 0) : null;
                constraintSet.attrs.add(minHeightAttr);
            }
            if ((flags & 65536) != 0) {
                int maxHeight = 0;
                try {
                    maxHeight = ((Integer) view.getClass().getMethod(TextCodec.decode("")).invoke(view)).intValue();
                } catch (Exception ignore) {
                }
                ValueAttr maxHeightAttr = mode == 1 ? new ValueAttr(maxHeight, 65536, 0, 0) : mode == 2 ? new ValueAttr(maxHeight, 0, 65536, 0) : mode == 3 ? new ValueAttr(maxHeight, 0, 0, 0) : null;
                constraintSet.attrs.add(maxHeightAttr);
            }
            // Text size is only read from TextViews. getTextSize returns pixels, which are
            // truncated to int.
            if ((view instanceof TextView) && (flags & 4) != 0) {
                TextView textView = (TextView) view;
                int textSize = (int) textView.getTextSize();
                SizeAttr textSizeAttr = mode == 1 ? new SizeAttr(textSize, 4, 0, 3) : mode == 2 ? new SizeAttr(textSize, 0, 4, 3) : mode == 3 ? new SizeAttr(textSize, 0, 0, 3) : null;
                constraintSet.attrs.add(textSizeAttr);
            }
        }
        if (constraintSet != null) {
            constraintSet.apply(view);
        }
    }

    /**
     * Records only the text size, using mode 3, so the flag bit is carried in neither flag
     * argument.
     */
    public static void addDefaultConstraints(View view) {
        addViewConstraints(view, 4, 3);
    }

    /**
     * Builds the index message for a bad element index. A negative index is reported with desc
     * alone. Otherwise the size is added, but only if it is non-negative; a negative size throws
     * IllegalArgumentException instead.
     */
    public static String outOfBoundsMessage(int index, int size, String desc) {
        if (index < 0) {
            return Strings.lenientFormat(TextCodec.decode(""), desc, Integer.valueOf(index));
        }
        if (size >= 0) {
            return Strings.lenientFormat(TextCodec.decode(""), desc, Integer.valueOf(index), Integer.valueOf(size));
        }
        throw new IllegalArgumentException(new StringBuilder(26).append("").append(size).toString());
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static int checkNonNegative(int value) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Valid element indices run from 0 to size - 1. For example, size 3 accepts 0, 1 and 2, while
     * 3 throws IndexOutOfBoundsException.
     */
    public static int checkElementIndex(int index, int size) {
        String desc = TextCodec.decode("");
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException(new StringBuilder(26).append("").append(size).toString());
            }
            message = Strings.lenientFormat(TextCodec.decode(""), desc, Integer.valueOf(index), Integer.valueOf(size));
        } else {
            message = Strings.lenientFormat(TextCodec.decode(""), desc, Integer.valueOf(index));
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Same check as the one-argument form, but the exception message is built from name and the
     * rejected value.
     */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(new StringBuilder(name.length() + 40).append(name).append("").append(value).toString());
        }
        return value;
    }

    public static Object requireNonNull(Object reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    /**
     * Unlike checkElementIndex, this accepts index == size, so size 3 allows 0 to 3. That is the
     * position just past the last element.
     */
    public static int checkPositionIndex(int index, int size) {
        String desc = TextCodec.decode("");
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index, size, desc));
        }
        return index;
    }

    /**
     * Accepts 0 <= start <= end <= size. The message names the first bound that fails: start out
     * of range first, then end, and otherwise end before start.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start < 0 || start > size ? outOfBoundsMessage(start, size, TextCodec.decode("")) : (end < 0 || end > size) ? outOfBoundsMessage(end, size, TextCodec.decode("")) : Strings.lenientFormat(TextCodec.decode(""), Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED, or PERMISSION_DENIED_APP_OP. The runtime
     * permission is checked first, and only then the app op tied to the permission, if there is
     * one.
     */
    public static int checkAppOpPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String pkg = context.getPackageName();

        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = null;
        // permissionToOp only exists from M on. Below that, op stays null, and a granted runtime
        // permission is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        }
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        } else if (pkg == null) {
            // Without a package name, the first package sharing this uid is used. If there is
            // none, access is denied.
            String[] pkgs = context.getPackageManager().getPackagesForUid(uid);
            if (pkgs != null && pkgs.length > 0){
                pkg = pkgs[0];
            } else {
                return PackageManager.PERMISSION_DENIED;
            }
        }

        // The uid is always this process's uid, so isSelf depends only on whether pkg matches the
        // context's own package name.
        boolean isSelf = (android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), pkg));
        int mode;

        if (isSelf) {
            // From Q on, the op is checked for the calling uid and then for this uid under the
            // context's op package name. Both checks must allow it; the second only runs after the
            // first passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager aom = context.getSystemService(AppOpsManager.class);
                mode = aom.checkOpNoThrow(op, Binder.getCallingUid(), pkg);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = aom.checkOpNoThrow(op, uid, context.getOpPackageName());
                }
            } else
            {
                mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, pkg);
            }
        } else {
            mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, pkg);
        }
        // Any mode other than MODE_ALLOWED, including ignored or errored, maps to
        // PERMISSION_DENIED_APP_OP.
        return mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : PermissionChecker.PERMISSION_DENIED_APP_OP;
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Takes a long argument directly, so the message is only formatted when the check fails.
     */
    public static void checkState(boolean expression, String message, long arg) {
        if (!expression) throw new IllegalStateException(Strings.lenientFormat(message, Long.valueOf(arg)));
    }

    /**
     * Bounds must be ordered, or it throws IllegalArgumentException. For example, clamp(15, 0, 10)
     * gives 10, and clamp(-3, 0, 10) gives 0.
     */
    public static int clamp(int value, int lowerBound, int upperBound) {
        String message = TextCodec.decode("");
        if (lowerBound > upperBound) {
            throw new IllegalArgumentException(Strings.lenientFormat(message, Integer.valueOf(lowerBound), Integer.valueOf(upperBound)));
        }
        return Math.min(Math.max(value, lowerBound), upperBound);
    }

    /**
     * Only powers of two from 2 to 2^30 are accepted. The width follows the size: up to 256 slots
     * use byte[], up to 65536 use short[], and larger sizes use int[]. getElement and setElement
     * handle all three widths.
     */
    public static Object createArray(int expectedSize) {
        if (expectedSize < 2 || expectedSize > 1073741824 || Integer.highestOneBit(expectedSize) != expectedSize) {
            throw new IllegalArgumentException(new StringBuilder(52).append("").append(expectedSize).toString());
        }
        return expectedSize <= 256 ? new byte[expectedSize] : expectedSize <= 65536 ? new short[expectedSize] : new int[expectedSize];
    }

    /**
     * From N on, the first entry of the locale list is used. Earlier versions have only the single
     * locale field.
     */
    public static final Locale getLocale(Configuration configuration) {
        Locale locale;
        if (isApiAtLeast(Build.VERSION_CODES.N)) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale;
    }

    /**
     * Extends path with a line to x = mediaTimeUs at y = 0.
     */
    public void drawFrame(float mediaTimeUs, float videoStartTimeUs, float videoEndTimeUs, EdgePath path) {
        path.lineTo(mediaTimeUs, 0.0F);
    }

    /**
     * The listener is started at once and not kept, so this lifecycle never reports a later stop
     * or destroy.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    /**
     * Nothing is retained by addListener, so there is nothing to remove.
     */
    @Override
    public void removeListener(LifecycleListener listener) {
    }

    /**
     * Returns a new, empty OrderedMap on every call. Callers never share a map through this
     * factory.
     */
    @Override
    public Object create() {
        return new OrderedMap<>();
    }

    /**
     * True only when this object is an EdgeVariant instance.
     */
    public boolean isEdgeVariant() {
        return this instanceof EdgeVariant;
    }

}
