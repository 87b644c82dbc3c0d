package com.xiaomi.gamecenter.channel.frs;

import protection.text.text.codec.codec.ByteStringDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A format of signature block:
 * [size of block] data pair.....  data pair
 * [size of block][magic number]
 * <p/>
 * A format of the block data represented by pair:
 * [little-endian unsigned 8-byte size] [id value]
 * <p/>
 * Where "size" is the size of "id + value", and "id + value" is a byte buffer.
 */
public class SigningBlockPair {
    /**
     * pair id number
     */
    private final int pairId;

    /**
     * pair value
     */
    private final ByteBuffer pairValue;

    /**
     * Sign block pair size
     */
    private final int pairSize;

    public SigningBlockPair(int id, ByteBuffer value) {
        pairId = id;
        if (value.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 202));
        }
        pairValue = value;
        // data pair size adds twelve bytes
        pairSize = (int) (value.remaining() + 12);
    }

    /**
     * Hands the pair with id 1296648281 of the source apk to BlockPairStripper.
     *
     * @param src          the source apk file.
     * @param verifySource not passed on.
     */
    public static void stripSigningBlock(File src, boolean verifySource)
            throws SigningBlockException, IOException {
        BlockPairStripper.strip(src, 1296648281, false);
    }

    public int getId() {
        return pairId;
    }

    public byte[] getBytes() {
        byte[] arr = pairValue.array();
        int offset = pairValue.arrayOffset();
        return Arrays.copyOfRange(arr, offset + pairValue.position(),
                offset + pairValue.limit());
    }

    public int getSize() {
        return pairSize;
    }
}
