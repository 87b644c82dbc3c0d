/*
 * Rewrites an APK without one id-value pair in its signing block. It splits the input into four
 * sections and parses the pairs of sz.endRecord. It drops the chosen id, rebuilds the block, and
 * writes the sections back in order with the smaller block second. The central directory offset
 * kept in sz.comment moves back by the number of bytes the block lost.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.ApkChannelWriter;
import com.xiaomi.gamecenter.channel.st.EocdLocation;
import com.xiaomi.gamecenter.channel.st.qw.ZipFileUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;

import protection.text.text.codec.codec.StringDecoder;
import protection.text.text.codec.codec.ByteStringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

public final class SigningBlockEditor {

    public static void removeBlockPair(File input, File output, int id)
            throws ZipFormatException, IOException {
        ApkChannelWriter sz = EocdLocation.readSections(input);

        // Pair id 1896449818 can never be removed, and the block must still hold it, or the call
        // fails before any output is written.
        if (id == 1896449818) {
            throw new RuntimeException(ByteStringDecoder.decode(new byte[]{},
                    231));
        }

        Map<Integer, ByteBuffer> signingBlock = ApkSigningBlock.parsePairs(sz.endRecord.getBuffer());

        if (!signingBlock.containsKey(1896449818)) {
            throw new ZipFormatException(ByteStringDecoder.decode(new byte[]{},
                    6));
        }

        // An id that is absent is an error, not a no-op.
        if (!signingBlock.containsKey(id)) {
            throw new ZipFormatException(ByteStringDecoder.decode(new byte[]{},
                    175) + id + ByteStringDecoder.decode(new byte[]{}, 67));
        }

        signingBlock.remove(id);
        // build the new signing block without the removed pair
        ByteBuffer newSigningBlock = EocdLocation.buildSigningBlock(signingBlock);

        // modify the zip file, update central
        // directory,
        // offset to centeral directory, and others.
        ByteBuffer content = sz.centralDirectory.getBuffer();
        ByteBuffer signBlock = sz.signature.getBuffer();
        ByteBuffer endSignBlock = sz.comment.getBuffer();

        // Example: with sz.signature at offset 10000, an old block of 4096 bytes and a new one of
        // 3072, the stored offset becomes 10000 - 1024 = 8976.
        ZipFileUtils
                .setCentralDirectoryOffset(endSignBlock,
                        sz.signature.getOffset()
                                - (sz.endRecord.getBuffer().remaining() - newSigningBlock.remaining()));

        RandomAccessFile outputApk = new RandomAccessFile(output, StringDecoder.decode(new byte[]{
                -65, -56
        }, 205));

        try {
            // Sum of the four sections; setLength trims leftover bytes when an existing output
            // file was longer.
            long eocdSize = content.remaining() + newSigningBlock.remaining()
                    + signBlock.remaining() + endSignBlock.remaining();
            // Each write adds arrayOffset and position, so only the buffer's remaining window is
            // copied.
            outputApk.seek(0);
            // save
            outputApk.write(content.array(), content.arrayOffset() + content.position(),
                    content.remaining());
            outputApk.write(newSigningBlock.array(), newSigningBlock.arrayOffset()
                    + newSigningBlock.position(), newSigningBlock.remaining());
            outputApk.write(signBlock.array(),
                    signBlock.arrayOffset() + signBlock.position(), signBlock.remaining());
            outputApk.write(endSignBlock.array(), endSignBlock.arrayOffset()
                    + endSignBlock.position(), endSignBlock.remaining());
            outputApk.setLength(eocdSize);
        } finally {
            // Closing in finally releases the file even if a write fails.
            outputApk.close();
        }
    }
}
