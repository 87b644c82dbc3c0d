/*
 * Runs one NTP-style request and reply over UDP port 123 and stores the resulting clock offset and
 * synced time in public fields. syncWithServer writes the local wall-clock time into a 48-byte
 * request with writeTimestamp and sends it. It reuses the same buffer for the reply, decodes
 * fields with readTimestamp and readUnsignedInt, and checks them with validateResponse before
 * updating state. The three fields change only on a successful call, so the getters return zero
 * before the first success and the previous values after a failure.
 */
package app.config.loader;

import android.os.SystemClock;

import app.util.strings.ByteStringDecoder;
import app.util.strings.StringDecoder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {

    /**
     * Set together with syncedTime, so syncedTime refers to the moment given by this
     * elapsed-realtime value.
     */
    public long lastElapsedRealtime;
    public long offset;
    public long syncedTime;

    /**
     * Checked exception that carries the reason a reply was rejected; syncWithServer catches it
     * along with every other exception and returns false.
     */
    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }

    /**
     * 校验响应是否有效
     * @throws NtpException
     */
    public static void validateResponse(byte vn, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        // Checks run in this order and the first failing one throws: vn 3 is rejected, mode must
        // be 4 or 5, stratum must be 1 to 15, and the timestamp must be nonzero.
        if (vn == 3) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 181));
        } else if (mode != 4 && mode != 5) {
            throw new NtpException(ByteStringDecoder.decode(new byte[]{}, 195) + mode);
        } else if (stratum == 0 || stratum > 15) {
            throw new NtpException(ByteStringDecoder.decode(new byte[]{}, 235) + stratum);
        } else if (transmitTimestamp == 0) {
            throw new NtpException(ByteStringDecoder.decode(new byte[]{}, 226));
        }
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        if (seconds == 0L && fraction == 0L) {
            return 0L; // 如果秒和小数部分都为零，则认为是无效时间戳
        }
        // Seconds 2208988801 with fraction 0x80000000 give (1 * 1000) + 500 = 1500 ms.
        return ((seconds - 2208988800L) * 1000L) + (fraction * 1000L) / 0x100000000L;
    }

    /**
     * @param host    NTP 服务器主机（例如“time.nist.gov”）
     * @param timeout 超时值
     */
    public boolean syncWithServer(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            // The timeout is in milliseconds and 0 means wait forever; when it runs out, receive
            // throws and the catch below returns false.
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            buffer[0] = 0x1B;  // LI（闰秒指示器）、VN（版本号）和 Mode（模式）字节
            long requestTimestamp = System.currentTimeMillis();  // 记录请求时间戳
            // Elapsed realtime measures the round trip without being affected by wall-clock
            // changes during the exchange.
            long requestElapsedRealtime = SystemClock.elapsedRealtime(); // 记录请求的实时时间戳

            // 向写入时间戳请求添加时间戳
            writeTimestamp(buffer, 40, requestTimestamp);

            // 发送数据包到服务器
            socket.send(request);


            // Reuses the request buffer, so the reply bytes overwrite the request, including the
            // timestamp written at offset 40.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseElapsedRealtime = SystemClock.elapsedRealtime();  // 记录响应的实时时间戳
            long duration = responseElapsedRealtime - requestElapsedRealtime;  // 计算往返延迟
            // The local time at the reply is estimated as the request wall time plus the elapsed
            // round trip; for example, 1000 plus 120 gives 1120.
            long responseTimestamp = requestTimestamp + duration;  // 计算响应时间戳

            // 解析响应数据包
            byte vn = (byte)((buffer[0] >> 6) & 0x3);
            // Mode is the low three bits of the first byte, and vn on the line above comes from
            // bits 6 and 7.
            byte mode = (byte)(buffer[0] & 0x7);
            int stratum = buffer[1] & 0xff;

            // Three 8-byte timestamps are read from offsets 24, 32 and 40 of the reply.
            long referenceTimestamp = readTimestamp(buffer, 24);
            long originateTimestamp = readTimestamp(buffer, 32);
            long receiveTimestamp = readTimestamp(buffer, 40);

            validateResponse(vn, mode, stratum, receiveTimestamp);

            // 处理提供的信息
            long delay = duration - (receiveTimestamp - originateTimestamp);
            // With originate 1000, reference 900, receive 2000 and response 1120, the offset is
            // (100 + 880) / 2 = 490.
            long clockOffset = ((originateTimestamp - referenceTimestamp) + (receiveTimestamp - responseTimestamp)) / 2;

            LogUtils.logInfo(ServerClock.TAG, ByteStringDecoder.decode(new byte[]{}, 50) + address.toString() + ByteStringDecoder.decode(new byte[]{}, 92) + delay);
            LogUtils.logInfo(ServerClock.TAG, StringDecoder.decode(new byte[]{}, 74) + delay +
                    ByteStringDecoder.decode(new byte[]{}, 24) + StringDecoder.decode(new byte[]{}, 53) + clockOffset +
                    ByteStringDecoder.decode(new byte[]{}, 89));
            // The fields are written only after validation passes, so a failure leaves the earlier
            // values in place.
            offset = clockOffset;
            syncedTime = responseTimestamp + clockOffset;
            lastElapsedRealtime = responseElapsedRealtime;
        } catch (Exception e) {
            LogUtils.logInfo(ServerClock.TAG, StringDecoder.decode(new byte[]{}, 173) + host + StringDecoder.decode(new byte[]{}, 48) + e.getMessage());
            // Any exception, including a timeout or an unknown host, gives false; the finally
            // block closes the socket on both outcomes.
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    // 获取最后的流逝时间戳
    public long getLastElapsedRealtime() {
        return lastElapsedRealtime;
    }

    // 获取时钟偏移
    public long getOffset() {
        return offset;
    }

    // 写入时间戳
    public final void writeTimestamp(byte[] buffer, int offset, long timestamp) {
        // Writing eight zero bytes matches readTimestamp, which treats an all-zero field as 0.
        if (timestamp == 0) {
            // 如果时间戳为零，则将数据包的时间戳部分填充为零
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        long seconds  = timestamp / 1000L;
        // A timestamp of 1500 gives 1 second and 500 milliseconds.
        long milliseconds = timestamp - seconds * 1000L;

        // 将秒转换为 NTP 时间戳的格式（从 1970 年 1 月 1 日到 1900 年 1 月 1 日）
        seconds += 2208988800L;

        // The seconds are written big-endian, and only their low 32 bits are kept.
        buffer[offset++] = (byte)(seconds >> 24);
        buffer[offset++] = (byte)(seconds >> 16);
        buffer[offset++] = (byte)(seconds >> 8);
        buffer[offset++] = (byte)(seconds >> 0);
        // 500 ms gives 500 * 2^32 / 1000 = 0x80000000, and only the top three bytes of that are
        // written.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte)(fraction >> 24);
        buffer[offset++] = (byte)(fraction >> 16);
        buffer[offset++] = (byte)(fraction >> 8);
        // 最后一个字节填入随机值
        long random = (long) (Math.random() * 255.0);
        // Math.random() is below 1, so the cast gives a value from 0 to 254.
        buffer[offset++] = (byte) random;
    }

    // 读取无符号整数
    public final long readUnsignedInt(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset+1];
        int b2 = buffer[offset+2];
        int b3 = buffer[offset+3];
        // Turns each signed byte into 0..255; for example, -1 becomes 0x7F + 0x80 = 255.
        int bm0 = (b0 & 0x80) == 0x80 ? ((b0 & 0x7f) + 0x80) : b0;
        int bm1 = (b1 & 0x80) == 0x80 ? ((b1 & 0x7f) + 0x80) : b1;
        int bm2 = (b2 & 0x80) == 0x80 ? ((b2 & 0x7f) + 0x80) : b2;
        int bm3 = (b3 & 0x80) == 0x80 ? ((b3 & 0x7f) + 0x80) : b3;
        // The bytes are combined big-endian in a long, so values of 2^31 and above stay positive.
        return (((long)bm0) << 24) + (((long)bm1) << 16) + (((long)bm2) << 8) + bm3;
    }

    // 获取同步后的时间
    public long getSyncedTime() {
        return syncedTime;
    }
}
