/*
 * Stores and retrieves an encrypted channel string in the comment of a ZIP archive's
 * end-of-central-directory (EOCD) record, leaving the entries and central directory untouched.
 * writeChannel encrypts the string and appends a trailer: the encrypted bytes, a 2-byte
 * little-endian length and the 6 MagicBytes.MAGIC bytes. It also grows the EOCD comment-length
 * field so the trailer becomes part of the comment. readChannel walks that trailer backwards from
 * the end of the file and decrypts it, while removeChannel and removeChannelChecked shrink the
 * comment length and cut the trailer off. computeDigest hashes the file as it would look without
 * the trailer, and encrypt and decrypt each turn a hex key string into 16 bytes through
 * hexToBytes.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.EocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipFileUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.ByteStringDecoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApkChannelWriter {
    /**
     * Four section locations that are read here only by toString; none of the static methods set
     * them.
     */
    public EocdLocation comment;
    public EocdLocation centralDirectory;
    public EocdLocation endRecord;
    public EocdLocation signature;

    /**
     * Reads the trailer from the end of the file: 6 magic bytes, the encrypted length as a
     * little-endian short before them, and that many payload bytes before the short, which are
     * then decrypted into a String. For a 16-byte payload in a 1000-byte file, the magic is at
     * 994, the short at 992 and the payload at 976. The file is closed on both the success and
     * failure paths, and any error is rethrown unchanged.
     */
    public static String readChannel(File file0) throws Exception {
        RandomAccessFile tempFile = null;
        String channel;
        try {
            //找到文件 准备读取
            tempFile = new RandomAccessFile(file0, ByteStringDecoder.decode(new byte[]{}, 51));
            //读取文件长度
            long fileLength = tempFile.length();
            //读取末尾6个字节 用于判断魔数
            byte[] temp = MagicBytes.MAGIC;
            temp = new byte[6];

            // A file shorter than 6 bytes gives a negative position, which seek rejects with an
            // IOException.
            long location = fileLength - 6;
            tempFile.seek(location);

            tempFile.readFully(temp);

            //判断是否是目标 如果不是就抛出异常
            if (!hasMagic(temp)) {
                throw new Exception(ByteStringDecoder.decode(new byte[]{}, 135));
            }
            location -= 2;
            tempFile.seek(location);
            short length = readShortLE(tempFile);
            // readShortLE returns a signed short, so a stored length above 32767 reads back
            // negative and is rejected here along with zero.
            if (length <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 120));
            }
            tempFile.seek(location - length);
            byte[] buffer = new byte[length];
            tempFile.readFully(buffer);
            byte[] buffer2 = decrypt(buffer);

            channel = new String(buffer2, StringDecoder.decode(new byte[]{}, 213));
        } catch (Throwable e) {
            if (tempFile != null) {
                tempFile.close();
            }
            throw e;
        }
        tempFile.close();
        return channel;
    }


    // 判断读到的6个字节是否与魔数一致
    private static boolean hasMagic(byte[] bytes) {
        // Any array that is not exactly 6 bytes long is rejected before comparing, so the loop
        // never reads past the input.
        int length = bytes.length;
        byte[] magic = MagicBytes.MAGIC;
        if (length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            byte b = MagicBytes.MAGIC[i];
            if (bytes[i] != b) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when the entry named by the first decoded string exists and at least one
     * entry name fully matches the second decoded string, which String.matches treats as a regular
     * expression over the whole name. An IOException is printed and reported as false, and
     * try-with-resources closes the JarFile.
     */
    public static boolean isSignedJar(File file) {
        try (JarFile localJarFile = new JarFile(file)) {
            JarEntry localJarEntry = localJarFile.getJarEntry(StringDecoder.decode(new byte[]{}, 93));
            JarEntry matchedEntry;
            Enumeration localEnumeration = localJarFile.entries();
            // Stops at the first matching entry; if no entry matches, matchedEntry ends as null.
            while (true) {
                if (!localEnumeration.hasMoreElements()) {
                    matchedEntry = null;
                    break;
                }
                JarEntry nextJarEntry = (JarEntry) localEnumeration.nextElement();
                if (nextJarEntry.getName().matches(StringDecoder.decode(new byte[]{}, 72))) {
                    matchedEntry = localJarFile.getJarEntry(nextJarEntry.getName());
                    break;
                }
            }
            if (localJarEntry != null && matchedEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
          e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads exactly two bytes, low byte first: bytes 0x10 0x00 give 16, and bytes 0x00 0x80 give
     * -32768. readFully throws EOFException if fewer than two bytes remain.
     */
    private static short readShortLE(DataInput input) throws IOException {
        byte[] temp = new byte[2];
        input.readFully(temp);
        ByteBuffer buffer = ByteBuffer.wrap(temp);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort(0);
    }

    /**
     * Writes the low 16 bits of i, low byte first, at the current position; the short cast drops
     * higher bits, so 65541 is written as 5.
     */
    private static void writeShortLE(int i, DataOutput dataOutput) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) i);
        dataOutput.write(buffer.array());
    }


    /**
     * Appends channel as an encrypted trailer inside the EOCD comment. The file must exist and
     * channel must be non-empty, and a Zip64 archive is rejected. A file that already ends with
     * the magic is refused, so a second trailer is never stacked on the first.
     */
    public static void writeChannel(File file, String channel) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 16) + file + StringDecoder.decode(new byte[]{}, 120) + channel);
        }
        byte[] encrypt = encrypt(channel);
        //获取eocd所在位置
        EocdLocation findEocdRecord = null;
        if (file == null || !file.exists() || !file.isFile()) {
            findEocdRecord = null;
        } else {
            RandomAccessFile tmp = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 10));
            try {
                findEocdRecord = EocdLocator.findEocd(tmp);
                // The comment-length arithmetic below works on the plain EOCD record only; a Zip64
                // record makes the call throw ZipFormatException.
                if (ZipFileUtils.hasZip64Record(tmp, (Long) findEocdRecord.getOffset())) {
                    throw new ZipFormatException(ByteStringDecoder.decode(new byte[]{}, 93));
                }
            } finally {
                tmp.close();
            }
        }
        //eocd没有注释时 渠道信息直接写在文件末尾
        if (((ByteBuffer) findEocdRecord.getBuffer()).remaining() == 22) {
            RandomAccessFile temp = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 115));
            // Overwrites the zero comment-length field; the trailer is then written straight on
            // past the old end of the file.
            temp.seek(file.length() - 2);
            int channelInfoLen = 2 + encrypt.length;
            byte[] magic = MagicBytes.MAGIC;
            int length = channelInfoLen + 6;
            //写入大小
            writeShortLE(length, temp);
            temp.write(encrypt);
            writeShortLE(encrypt.length, temp);
            temp.write(magic);
            temp.close();
        } else if (!hasTrailerMagic(file)) {
            // An existing comment is kept. With a 10-byte comment and a 16-byte payload, the
            // comment length becomes 10+16+2+6 = 34, and the trailer starts after the 10 comment
            // bytes at offset+22+10.
            long position = 0;
            int temp = ZipFileUtils.getUnsignedInt16((ByteBuffer) findEocdRecord.getBuffer(), 20);
            int zipLenthLen = encrypt.length + temp;
            int channelInfoLen = zipLenthLen + 2;
            byte[] magic = MagicBytes.MAGIC;
            int length = channelInfoLen + 6;
            RandomAccessFile temp2 = new RandomAccessFile(file, ByteStringDecoder.decode(new byte[]{}, 20));
            //更新eocd中的注释长度
            position = (Long) findEocdRecord.getOffset() + 22 - 2;
            temp2.seek(position);
            writeShortLE(length, temp2);
            //跳过原有注释 追加渠道信息
            position = (Long) findEocdRecord.getOffset() + 22 + temp;
            temp2.seek(position);
            temp2.write(encrypt);
            writeShortLE(encrypt.length, temp2);

            //写入魔数
            temp2.write(magic);
            temp2.close();
        } else {
            throw new Exception("channel already written: " + file);
        }
    }

    /**
     * Converts the decoded hex key to bytes and requires exactly 16 of them. It then runs the
     * string's bytes through a Cipher initialised with mode 1, which is Cipher.ENCRYPT_MODE. Any
     * failure, including a bad key, is printed and rethrown as a new Exception that carries the
     * original as its cause.
     */
    public static byte[] encrypt(String str) throws Exception {
        try {
            byte[] keyBytes = hexToBytes(StringDecoder.decode(new byte[]{},
                243));
            if (keyBytes == null) {
                System.out.print(ByteStringDecoder.decode(new byte[]{}, 228));
                throw new Exception(StringDecoder.decode(new byte[]{}, 250));
            } else if (keyBytes.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 234));
            } else {
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ByteStringDecoder.decode(new byte[]{}, 101));
                Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 97));
                instance.init(1, keySpec);

                //把字符串转换成字节数组
                byte[] encryptBytes = str.getBytes(StringDecoder.decode(new byte[]{}, 113));
                return instance.doFinal(encryptBytes);
            }
        } catch (Exception easd) {
            System.out.println(ByteStringDecoder.decode(new byte[]{}, 11));
            throw new Exception(StringDecoder.decode(new byte[]{}, 19), easd);
        }
    }


    /**
     * Reports whether the last 6 bytes equal the magic, which is how writeChannel detects a
     * trailer that is already present. The file is closed in finally even when reading fails.
     */
    private static boolean hasTrailerMagic(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, ByteStringDecoder.decode(new byte[]{}, 136));
            long length = randomAccessFile.length();
            byte[] magic = MagicBytes.MAGIC;
            byte[] tail = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tail);
            return hasMagic(tail);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Applies the same 16-byte key check as encrypt, then uses mode 2, Cipher.DECRYPT_MODE, on the
     * given bytes. A payload that does not decrypt under this key makes doFinal throw, and that
     * error is wrapped the same way as in encrypt.
     */
    public static byte[] decrypt(byte[] forChannelInfoArray) throws Exception {
        try {
            //把十六进制密钥转成字节数组
            byte[] keyByte;
            {
                keyByte = hexToBytes(ByteStringDecoder.decode(new byte[]{}, 75));
                if (keyByte == null) {
                    System.out.print(StringDecoder.decode(new byte[]{}, 238));
                    throw new Exception(StringDecoder.decode(new byte[]{}, 252));
                } else if (keyByte.length != 16) {
                    throw new Exception(StringDecoder.decode(new byte[]{}, 76));
                }
            }
            SecretKeySpec localSecretKeySpec = new SecretKeySpec(keyByte, ByteStringDecoder.decode(new byte[]{}, 216));
            Cipher instance = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 141));
            instance.init(2, localSecretKeySpec);
            return instance.doFinal(forChannelInfoArray);
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[]{}, 142));
            throw new Exception(ByteStringDecoder.decode(new byte[]{}, 66), e);
        }
    }

    /**
     * Works like removeChannel but first calls readChannel and discards its result, so a trailer
     * that cannot be read or decrypted throws before the file is changed.
     */
    public static boolean removeChannelChecked(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 252) + file);
        }
        readChannel(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 122));
            long length = randomAccessFile.length();
            byte[] magic = MagicBytes.MAGIC;
            byte[] tail = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tail);
            if (!hasMagic(tail)) {
                throw new Exception(ByteStringDecoder.decode(new byte[]{}, 97));
            }
            // The length short sits in the 2 bytes just before the 6 magic bytes.
            long position = (length - 6) - 2;
            randomAccessFile.seek(position);
            short channelLength = readShortLE(randomAccessFile);
            if (channelLength <= 0) {
                throw new Exception(ByteStringDecoder.decode(new byte[]{}, 27));
            }
            // 注释长度还原为原有注释的长度 并截掉渠道信息
            EocdLocation eocd = EocdLocator.findEocd(randomAccessFile);
            randomAccessFile.seek(eocd.getOffset() + 20);
            // The trailer takes channelLength+6+2 bytes of the comment. With a 34-byte comment and
            // a 16-byte payload, the comment length goes back to 10 and the file shrinks by 24
            // bytes.
            writeShortLE(ZipFileUtils.getUnsignedInt16(eocd.getBuffer(), 20) - (channelLength + 6 + 2), randomAccessFile);
            randomAccessFile.setLength(file.length() - (channelLength + 6 + 2));
            randomAccessFile.close();
        } catch (Throwable e) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw e;
        }
        randomAccessFile.close();
        return true;
    }

    // 计算去除渠道信息后的文件摘要
    public static String computeDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, ByteStringDecoder.decode(new byte[]{}, 221));
        long fileLength = randomAccessFile.length();
        byte[] magic = MagicBytes.MAGIC;
        byte[] tail = new byte[6];
        randomAccessFile.seek(fileLength - 6);
        randomAccessFile.readFully(tail);
        if (!hasMagic(tail)) {
            randomAccessFile.close();
            return null;
        }
        randomAccessFile.seek((fileLength - 6) - 2);
        short channelLength = readShortLE(randomAccessFile);
        if (channelLength <= 0) {
            randomAccessFile.close();
            return null;
        }
        EocdLocation eocd = EocdLocator.findEocd(randomAccessFile);
        int commentLength = ZipFileUtils.getUnsignedInt16(eocd.getBuffer(), 20) - (channelLength + 6 + 2);
        long offset = 0;
        randomAccessFile.seek(0);
        MessageDigest instance = MessageDigest.getInstance(algorithm);
        byte[] buffer = new byte[8192];
        long end = eocd.getOffset() + 20;
        // Reads in chunks of at most 8192 bytes up to offset+20; a -1 from read ends the loop
        // early at end of file.
        while (offset < end) {
            long chunk = end - offset;
            if (chunk > 8192) {
                chunk = 8192;
            }
            int read = randomAccessFile.read(buffer, 0, (int) chunk);
            if (read == -1) {
                break;
            }
            offset += read;
            instance.update(buffer, 0, read);
        }
        // These two updates feed commentLength low byte first, matching the little-endian field on
        // disk.
        instance.update((byte) commentLength);
        instance.update((byte) (commentLength >> 8));
        // In the EOCD buffer, the original comment follows the 22-byte fixed part of the record,
        // and only its restored length is hashed.
        instance.update(eocd.getBuffer().array(), 22, commentLength);
        randomAccessFile.close();
        return app.config.loader.HashUtil.toHex(instance.digest());
    }

    /**
     * Strips the trailer by checking the magic and the stored length, subtracting channelLength+8
     * from the EOCD comment length and truncating the file by the same amount. Nothing is
     * decrypted here, so any file that ends in the magic is cut.
     */
    public static boolean removeChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(ByteStringDecoder.decode(new byte[]{}, 21) + file);
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, ByteStringDecoder.decode(new byte[]{}, 87));
            long length = randomAccessFile.length();
            byte[] magic = MagicBytes.MAGIC;
            byte[] tail = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tail);
            if (!hasMagic(tail)) {
                throw new Exception(ByteStringDecoder.decode(new byte[]{}, 63));
            }
            long position = (length - 6) - 2;
            randomAccessFile.seek(position);
            short channelLength = readShortLE(randomAccessFile);
            if (channelLength <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 4));
            }
            // 注释长度还原为原有注释的长度 并截掉渠道信息
            EocdLocation eocd = EocdLocator.findEocd(randomAccessFile);
            randomAccessFile.seek(eocd.getOffset() + 20);
            writeShortLE(ZipFileUtils.getUnsignedInt16(eocd.getBuffer(), 20) - (channelLength + 6 + 2), randomAccessFile);
            randomAccessFile.setLength(file.length() - (channelLength + 6 + 2));
            randomAccessFile.close();
        } catch (Throwable e) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw e;
        }
        randomAccessFile.close();
        return true;
    }

    /**
     * Turns a hex string into bytes, two characters per byte: "0aff" gives {10, -1}. An odd length
     * returns null and an empty string gives an empty array. A non-hex pair makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        int length = hexString.length();
        if (length % 2 == 1) {
            return null;
        } else {
            int byteCount = length / 2;
            byte[] bytes = new byte[byteCount];
            for (int i = 0; i != byteCount; i++) {
                int offset = i << 1;
                bytes[i] = (byte) Integer.parseInt(hexString.substring(offset, offset + 2), 16);
            }
            return bytes;
        }
    }

    @Override
    public String toString() {
        return ByteStringDecoder.decode(new byte[]{}, 225) + this.endRecord + ByteStringDecoder.decode(new byte[]{}, 245) + this.centralDirectory + ByteStringDecoder.decode(new byte[]{}, 141) + this.signature + ByteStringDecoder.decode(new byte[]{}, 210) + this.comment;
    }
}
