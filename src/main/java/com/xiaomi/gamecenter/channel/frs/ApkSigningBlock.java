package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.EocdLocation;

import protection.text.text.codec.codec.StringDecoder;
import protection.text.text.codec.codec.ByteStringDecoder;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApkSigningBlock {
    private final List<SigningBlockPair> entries = new ArrayList<>();

    /**
     * Find the end of central directory record and return the length of its comment.
     */
    public static long findEocdOffset(FileChannel channel) throws IOException {
        long fileSize = channel.size();
        if (fileSize < 22L) {
            throw new IOException(ByteStringDecoder.decode(new byte[]{}, 62));
        }
        // Lower bound on the offset of the EOCD record.
        long minEocdRecordOffset = fileSize - 22L;
        // Upper bound on the offset of the EOCD record. This is calculated from the maximum possible
        // comment length value in the EOCD record.
        long maxEocdRecordOffset =
                minEocdRecordOffset - Math.min(minEocdRecordOffset, 65535L);

        for (int eocdOffset = 0; eocdOffset <= minEocdRecordOffset - maxEocdRecordOffset; eocdOffset++) {
            // Try matching the EOCD signature at the current offset.
            long currentEocdOffset = minEocdRecordOffset - eocdOffset;
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            channel.position(currentEocdOffset);
            channel.read(byteBuffer);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            final int eocdSignature = byteBuffer.getInt(0);
            if (eocdSignature == 101010256) {
                // Found the EOCD record at current offset. Check that the EOCD record is wellformed.
                // The only check performed is whether the end offset of the EOCD matches the end
                // offset of the file.
                ByteBuffer b2 = ByteBuffer.allocate(2);
                channel.position(currentEocdOffset + 20);
                channel.read(b2);
                b2.order(ByteOrder.LITTLE_ENDIAN);
                final int zipFileCommentLength = b2.getShort(0) & 0xFFFF;
                if (zipFileCommentLength == eocdOffset) {
                    return zipFileCommentLength;
                }
            }

        }
        throw new IOException(StringDecoder.decode(new byte[]{}, 189));
    }

    public static long readDirectoryOffset(FileChannel channel, long eocdOffset) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // eocdOffset is the comment length; the central directory offset field ends six bytes before the comment
        channel.position(channel.size() - eocdOffset - 2 - 4);
        channel.read(byteBuffer);
        return byteBuffer.getInt(0);
    }

    /**
     * Slice byte buffer at specific position.
     */
    private static ByteBuffer sliceBytes(ByteBuffer byteBuffer, int bytes) {
        if (bytes < 0) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 236) + bytes);
        }
        // save the current limit and set it to the slice position
        int currentLimit = byteBuffer.limit();
        int currentPosition = byteBuffer.position();
        int newPosition = currentPosition + bytes;
        if (newPosition < currentPosition || newPosition > currentLimit) {
            throw new BufferUnderflowException();
        }
        ByteBuffer sliced = null;
        try {
            byteBuffer.limit(newPosition);
            sliced = byteBuffer.slice();
            sliced.order(byteBuffer.order());
            byteBuffer.position(newPosition);
        } finally {
            byteBuffer.limit(currentLimit);
        }
        return sliced;
    }

    // The slice always starts at byte 8 and ends at index length.
    private static ByteBuffer sliceBlock(ByteBuffer byteBuffer, int offset, int length) {
        if (length < 8) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 2) + length
                    + StringDecoder.decode(new byte[]{}, 67));
        }
        int capacity = byteBuffer.capacity();
        if (length > byteBuffer.capacity()) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 129) + length
                    + StringDecoder.decode(new byte[]{}, 163) + capacity);
        }

        // save the current limit position
        int currentLimit = byteBuffer.limit();
        int currentPosition = byteBuffer.position();

        ByteBuffer sliced;
        try {
            byteBuffer.position(0);
            byteBuffer.limit(length);
            byteBuffer.position(8);
            sliced = byteBuffer.slice();
            sliced.order(byteBuffer.order());
        } finally {
            // reset limit and position to original values
            byteBuffer.position(0);
            byteBuffer.limit(currentLimit);
            byteBuffer.position(currentPosition);
        }
        return sliced;
    }

    // Parses a map of id-value pairs
    public static Map<Integer, ByteBuffer> parsePairs(ByteBuffer apkSigningBlock)
            throws SigningBlockException {
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 164));
        }
        ByteBuffer block = sliceBlock(apkSigningBlock, 8, apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> blockPairs = new LinkedHashMap<Integer, ByteBuffer>();

        int entryCount = 0;
        while (block.hasRemaining()) {
            entryCount++;
            if (block.remaining() < 8) {
                // In order to progress reading, we need at least a length-prefixed pair.
                throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 145) + entryCount);
            }
            long lengthLong = block.getLong();
            if (lengthLong < 4 || lengthLong > Integer.MAX_VALUE) {
                throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 92) + entryCount
                        + ByteStringDecoder.decode(new byte[]{}, 149)
                        + lengthLong);
            }

            int length = (int) lengthLong;
            int nextEntryPos = block.position() + length;
            if (length > block.remaining()) {
                throw new SigningBlockException(ByteStringDecoder.decode(new byte[]{}, 254)
                        + entryCount + StringDecoder.decode(new byte[]{}, 13)
                        + length + ByteStringDecoder.decode(new byte[]{}, 141)
                        + block.remaining());
            }

            int id = block.getInt();
            int valueSize = length - 4;
            ByteBuffer byteBuffer = sliceBytes(block, valueSize);
            blockPairs.put(id, byteBuffer);

            // Slicing Buffers affects position, so to continue we set position as the offset (packet
            // size) after the end of last written block of value.
            block.position(nextEntryPos);

        }
        return blockPairs;
    }

    /**
     * Read the contents of the APK Signing Block.
     *
     * @param channel           APK file channel.
     * @param eocdRecordOffset  the offset at which the signing block ends.
     */
    public static EocdLocation readSigningBlock(FileChannel channel, long eocdRecordOffset)
            throws SigningBlockException, IOException {
        if (eocdRecordOffset < 32) {
            throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 163)
                    + eocdRecordOffset);
        }

        channel.position(eocdRecordOffset - 24);

        // Read the block size and the two magic long numbers.
        ByteBuffer signingBlockFooter = ByteBuffer.allocate(24);
        channel.read(signingBlockFooter);

        signingBlockFooter.order(ByteOrder.LITTLE_ENDIAN);
        long eocdRecordLength = signingBlockFooter.getLong(0);

        if (signingBlockFooter.getLong(8) != 2334950737559900225L
                || signingBlockFooter.getLong(16) != 3617552046287187010L) {
            throw new SigningBlockException(ByteStringDecoder.decode(new byte[]{}, 248));
        }

        if (eocdRecordLength < signingBlockFooter.capacity()
                || eocdRecordLength > Integer.MAX_VALUE - 8) {
            throw new SigningBlockException(StringDecoder.decode(new byte[]{}, 146)
                    + eocdRecordLength);
        }

        int entryLength = (int) eocdRecordLength + 8;
        // SigningBlock start position
        long entryOffset = eocdRecordOffset - entryLength;
        if (entryOffset < 0) {
            throw new SigningBlockException(ByteStringDecoder.decode(new byte[]{}, 102)
                    + entryOffset);
        }

        // seek to start of entry and read entry length.
        channel.position(entryOffset);
        ByteBuffer buffer = ByteBuffer.allocate(entryLength);
        channel.read(buffer);
        buffer.flip();
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        long firstEntryLength = buffer.getLong(0);

        if (firstEntryLength != eocdRecordLength) {
            throw new SigningBlockException(ByteStringDecoder.decode(new byte[]{},
                    71)
                    + firstEntryLength + ByteStringDecoder.decode(new byte[]{}, 34) + eocdRecordLength);
        }
        // Return the whole block together with its start offset.
        return EocdLocation.of(buffer, entryOffset);
    }

    public long writeTo(DataOutput output) throws IOException {
        long totalSize = 24;
        for (int i = 0; i < entries.size(); ++i) {
            totalSize += 12 + entries.get(i).getBytes().length;
        }

        // MEMBER 1: Size of the Block
        ByteBuffer size = ByteBuffer.allocate(8);
        size.order(ByteOrder.LITTLE_ENDIAN);
        size.putLong(totalSize);
        size.flip();

        output.write(size.array());

        // MEMBERS 2 to n + 1
        for (int i = 0; i < entries.size(); ++i) {
            SigningBlockPair next = entries.get(i);
            byte[] nextBytes = next.getBytes();

            ByteBuffer valueSize = ByteBuffer.allocate(8);
            valueSize.order(ByteOrder.LITTLE_ENDIAN);
            valueSize.putLong(4 + nextBytes.length);
            valueSize.flip();
            output.write(valueSize.array());

            ByteBuffer id = ByteBuffer.allocate(4);
            id.order(ByteOrder.LITTLE_ENDIAN);
            id.putInt(next.getId());
            id.flip();
            output.write(id.array());

            output.write(nextBytes);
        }

        // MEMBER n + 2
        ByteBuffer sizeOfBlock = ByteBuffer.allocate(8);
        sizeOfBlock.order(ByteOrder.LITTLE_ENDIAN);
        sizeOfBlock.putLong(totalSize);
        sizeOfBlock.flip();
        output.write(sizeOfBlock.array());

        // MEMBER n + 3
        ByteBuffer magic = ByteBuffer.allocate(8);
        magic.order(ByteOrder.LITTLE_ENDIAN);
        magic.putLong(2334950737559900225L);
        magic.flip();
        output.write(magic.array());

        magic = ByteBuffer.allocate(8);
        magic.order(ByteOrder.LITTLE_ENDIAN);
        magic.putLong(3617552046287187010L);
        magic.flip();
        output.write(magic.array());

        return totalSize;
    }

    public List<SigningBlockPair> getEntries() {
        return entries;
    }


    public void addEntry(SigningBlockPair entry) {
        entries.add(entry);
    }
}
