/*
 * Builds small zip files with an APK signing block spliced in before the central directory, then
 * drives ApkChannelWriter, ApkSigningBlock, SigningBlockEditor and SigningBlockPair against them.
 * signedZip writes a plain zip, inserts the block and moves the central-directory offset in the
 * end record by the block's length, so readers find the block where they expect it. The tests
 * check that reading the block back gives the pairs that were written, in order. They also check
 * that the channel, removal and digest calls throw without changing the input file.
 */
package com.xiaomi.gamecenter.channel;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockEditor;
import com.xiaomi.gamecenter.channel.frs.SigningBlockPair;
import com.xiaomi.gamecenter.channel.st.ApkChannelWriter;
import com.xiaomi.gamecenter.channel.st.EocdLocation;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelTest {
    /**
     * Pair ids written into the test blocks. signedZip stores each id as its own pair's value, as
     * a little-endian int.
     */
    private static final int V2 = 0x7109871a;
    private static final int CHANNEL = 0x4d494859;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelStepsStopAtHiddenKeyAndFileMode() throws Exception {
        // With no ids, the zip gets no signing block and an empty comment.
        File apk = signedZip("", new int[0]);
        byte[] before = Files.readAllBytes(apk.toPath());
        // hidden AES key: the cipher cannot be made, nothing is written
        Exception e = assertThrows(Exception.class, () -> ApkChannelWriter.writeChannel(apk, "store"));
        // The thrown exception carries a cause, so the failure comes from a step inside
        // writeChannel.
        assertTrue(e.getCause() instanceof Exception);
        // A byte-for-byte comparison proves that the failed write left the file untouched.
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        // hidden RandomAccessFile modes
        assertThrows(IllegalArgumentException.class, () -> ApkChannelWriter.readChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelWriter.removeChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelWriter.removeChannelChecked(apk));
        assertThrows(IllegalArgumentException.class, () -> ApkChannelWriter.computeDigest(apk.getPath(), "SHA-256"));
        // hidden v1 entry names
        assertFalse(ApkChannelWriter.isSignedJar(apk));
    }

    @Test
    public void readsBackTheBlockItWrote() throws Exception {
        // A 40000-character comment puts the end record 40000 bytes before the file's end.
        // findEocdOffset must find it there and return that comment length.
        char[] comment = new char[40000];
        Arrays.fill(comment, 'c');
        File apk = signedZip(new String(comment), new int[]{V2, CHANNEL});
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            FileChannel channel = file.getChannel();
            long commentLength = ApkSigningBlock.findEocdOffset(channel);
            assertEquals(40000, commentLength);
            long directoryOffset = ApkSigningBlock.readDirectoryOffset(channel, commentLength);
            EocdLocation block = ApkSigningBlock.readSigningBlock(channel, directoryOffset);
            // The block ends exactly where the central directory begins: the block's offset plus
            // its remaining bytes equals the directory offset.
            assertEquals(directoryOffset, block.getOffset() + block.getBuffer().remaining());
            Map<Integer, ByteBuffer> pairs = ApkSigningBlock.parsePairs(block.getBuffer());
            // parsePairs keeps the order in which signedZip added the pairs.
            assertEquals(Arrays.asList(V2, CHANNEL), Arrays.asList(pairs.keySet().toArray()));
            assertEquals(V2, pairs.get(V2).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
        }
    }

    @Test
    public void removingAPairRunsToTheOutputModeAndGuardsV2() throws Exception {
        File apk = signedZip("", new int[]{V2, CHANNEL});
        byte[] before = Files.readAllBytes(apk.toPath());
        File out = new File(tmp.getRoot(), "out.apk");
        // Removing the CHANNEL pair fails with IllegalArgumentException before the output file is
        // created.
        assertThrows(IllegalArgumentException.class, () -> SigningBlockEditor.removeBlockPair(apk, out, CHANNEL));
        assertFalse(out.exists());
        // Asking to remove the V2 pair is refused with a RuntimeException.
        assertThrows(RuntimeException.class, () -> SigningBlockEditor.removeBlockPair(apk, out, V2));
        // An id absent from the block, and a block with no V2 pair, both give ZipFormatException.
        assertThrows(ZipFormatException.class, () -> SigningBlockEditor.removeBlockPair(apk, out, 7));
        assertThrows(ZipFormatException.class,
                () -> SigningBlockEditor.removeBlockPair(signedZip("", new int[]{CHANNEL}), out, CHANNEL));
        assertThrows(IllegalArgumentException.class, () -> SigningBlockPair.stripSigningBlock(apk, true));
        // None of the failed calls above modified the input APK.
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
    }

    // A one-entry zip with an APK signing block (one pair per id, value = id) before its central directory.
    private File signedZip(String comment, int[] ids) throws Exception {
        // ZipOutputStream writes the entry, then the central directory, then the end record with
        // the comment last.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            zip.setComment(comment);
        }
        byte[] plain = zipBytes.toByteArray();
        ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
        if (ids.length > 0) {
            ApkSigningBlock block = new ApkSigningBlock();
            for (int id : ids) {
                block.addEntry(new SigningBlockPair(id, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0, id)));
            }
            block.writeTo(new DataOutputStream(blockBytes));
        }
        byte[] block = blockBytes.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        // The end record is 22 bytes plus the comment, at the file's end, and its
        // central-directory offset sits 16 bytes into it. With an empty comment and a 150-byte
        // zip, at = 150 - 22 - 0 + 16 = 144. The comment is plain ASCII, so its length in
        // characters equals its length in bytes.
        int at = plain.length - 22 - comment.length() + 16;
        int directory = eocd.getInt(at);
        // The splice pushes the directory down by block.length bytes, so the stored offset grows
        // by the same amount.
        eocd.putInt(at, directory + block.length);
        File apk = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Entry bytes up to the old directory offset, then the block, then the directory and
            // the patched end record.
            out.write(plain, 0, directory);
            out.write(block);
            out.write(plain, directory, plain.length - directory);
        }
        return apk;
    }
}
