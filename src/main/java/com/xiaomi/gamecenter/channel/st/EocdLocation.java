/*
 * Pairs a little-endian byte buffer with the file offset it was read from, and uses such pairs to
 * cut a signed APK into four consecutive regions. readSections opens the file read-only and finds
 * the end record and central directory offset through ApkSigningBlock. It then fills an
 * ApkChannelWriter with the regions. buildSigningBlock serializes ID-to-payload pairs into a new
 * signing block in the same byte order.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockPair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Map;

// A section of an APK file: its bytes and where they start.
public class EocdLocation {
    private final ByteBuffer buffer;
    private final long offset;

    private EocdLocation(ByteBuffer buffer, long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static EocdLocation of(ByteBuffer buffer, long offset) {
        return new EocdLocation(buffer, offset);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long getOffset() {
        return offset;
    }

    // Splits a signed APK into entries, signing block, central directory and EOCD record.
    public static ApkChannelWriter readSections(File apk) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            FileChannel channel = file.getChannel();
            long commentLength = ApkSigningBlock.findEocdOffset(channel);
            long directoryOffset = ApkSigningBlock.readDirectoryOffset(channel, commentLength);
            // 22 is the fixed size of the EOCD record without its comment. Example: a 1000-byte
            // file with a 10-byte comment gives 968.
            long eocdOffset = channel.size() - commentLength - 22;
            ApkChannelWriter sections = new ApkChannelWriter();
            sections.endRecord = ApkSigningBlock.readSigningBlock(channel, directoryOffset);
            // Covers everything from the start of the file up to the offset of the section
            // readSigningBlock returned.
            sections.centralDirectory = read(channel, 0, sections.endRecord.getOffset());
            // Example: a central directory at 900 and an EOCD at 968 give 68 bytes read from 900.
            sections.signature = read(channel, directoryOffset, eocdOffset - directoryOffset);
            sections.comment = read(channel, eocdOffset, channel.size() - eocdOffset);
            return sections;
        } finally {
            // Closing the file also closes its channel, including when a read throws.
            file.close();
        }
    }

    private static EocdLocation read(FileChannel channel, long offset, long size) throws IOException {
        // The size is cast to int, so each region has to fit in one buffer.
        ByteBuffer buffer = ByteBuffer.allocate((int) size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(offset);
        // Repeats until the buffer is full or the channel reaches end of file, since one read may
        // return fewer bytes.
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
        }
        // After the flip, position is 0 and the limit is the number of bytes actually read.
        buffer.flip();
        return new EocdLocation(buffer, offset);
    }

    public static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> pairs) throws IOException {
        ApkSigningBlock block = new ApkSigningBlock();
        for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
            block.addEntry(new SigningBlockPair(pair.getKey(), pair.getValue()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        block.writeTo(new DataOutputStream(bytes));
        // Little-endian, matching the buffers read from the file.
        return ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
