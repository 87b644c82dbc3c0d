/*
 * Keeps one local log file per day of tagged records and hands the current day's records to a
 * callback for upload. writeLog builds a JSON object from the tag and text, encrypts it through
 * EventDatabase, Base64-encodes it and appends it as one line; readLogs reverses those steps and
 * keeps at most the last 100. The volatile uploadable and uploading flags gate requestUpload: a
 * successful write or a non-empty read sets uploadable, and setLogsFlushed(true) or an emptied log
 * directory clears it. Marker files in the app files directory record the enabled choice and an
 * opt-out check.
 */
package com.xiaomi.onetrack.config;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalLogger {
    public static final long STATE_DISABLED = 0L;
    public static final long STATE_ENABLED = 1L;
    public static final long STATE_PENDING = 2L;

    /**
     * Filled by String.format with the formatted current date, so each date maps to one file name.
     */
    private static String logFileNameFormat = StringDecoder.decode(new byte[]{}
            ,53);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(ByteStringDecoder.decode(new byte[]{}
            ,199));
    private static boolean enabled = false;
    /**
     * Volatile so that canUpload, which takes no lock, sees writes made by the synchronized
     * methods and by setters called from other threads.
     */
    private static volatile boolean uploadable = true;
    private static volatile boolean uploading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    private static final String fileNamePrefix = ByteStringDecoder.decode(new byte[]{}
            ,26);
    private static final String fileNameSuffix = ByteStringDecoder.decode(new byte[]{}
            ,22);
    public static final String logTag = ByteStringDecoder.decode(new byte[]{}
            ,140);
    public static final String logDirName = StringDecoder.decode(new byte[]{}
            ,158);

    public static void writeLog(String tag, String log) {
        appendRecord(tag, log);
    }

    /**
     * Static synchronized, like clearLogFiles, readLogs and requestUpload, so all of them lock
     * LocalLogger.class and file appends, deletes and reads never interleave.
     */
    synchronized private static void appendRecord(String tag, String record) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(logFileNameFormat, date);
        File file = new File(getLogDirectory(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // The parent directory is created first when missing, because createNewFile throws an
            // IOException if the parent does not exist.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject saveObject = new JSONObject();
            saveObject.put(ByteStringDecoder.decode(new byte[]{}
                    ,131), tag);
            saveObject.put(StringDecoder.decode(new byte[]{}
                    ,127), record);

            /* encrypt before save */
            byte[] jsonByte = EventDatabase.encrypt(saveObject.toString());

            // Append mode keeps earlier records of the same day, and readLogs depends on each
            // record taking exactly one line.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);

            /* encode the encrypted bytes and write them as one line */
            bufferedWriter.write(Base64Util.encode(jsonByte));
            bufferedWriter.newLine();
            // Reached only after a successful write, so new content makes the logs offerable
            // again.
            uploadable = true;
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}
                    ,119), ByteStringDecoder.decode(new byte[]{}
                    ,57) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns its argument unchanged. Passing false lets canUpload succeed again once there is
     * something to offer.
     */
    public static boolean setUploading(boolean status) {
        uploading = status;
        return status;
    }

    /**
     * 本地日志目录
     */
    private static String getLogDirectory(){
        return AppContext.getContext().getFilesDir().getAbsolutePath()
                + File.separator + StringDecoder.decode(new byte[]{}
                , 156);
    }

    // Logs handed to the callback are not offered again until new ones are written.
    public static void setLogsFlushed(boolean flushed) {
        uploadable = !flushed;
    }

    public static void setEnabled(boolean status) {
        enabled = status;
    }

    /**
     * True while the marker file is absent. Once the file exists, requestUpload starts no upload.
     */
    public static boolean isNotOptedOut() {
        File file = new File(AppContext.getContext().getFilesDir(), ByteStringDecoder.decode(new byte[]{}
                ,1));
        return !file.exists();
    }

    public static boolean canUpload() {
        return !uploading && uploadable;
    }

    public static void postLog(String tag, String log) {
        BackgroundExecutor.execute(new WriteLogTask(tag, log));
    }

    /**
     * Synchronized so that two callers cannot both pass the check and both queue a task. uploading
     * is set before the task is queued, and a null callback or an existing opt-out file leaves all
     * state unchanged.
     */
    public static synchronized void requestUpload(LogCallback callback) {
        if (!canUpload()) {
            /* ignore */
            return;
        }
        if (callback != null && isNotOptedOut()) {
            uploading = true;
            BackgroundExecutor.execute(new UploadTask(callback));
        }
    }

    public static void switchMarkerFile(boolean enabled) {
        File enableMarker = new File(AppContext.getContext().getFilesDir(),
                StringDecoder.decode(new byte[]{}
                        ,93));
        File disableMarker = new File(AppContext.getContext().getFilesDir(),
                StringDecoder.decode(new byte[]{}
                        ,15));
        try {
            // createNewFile returns false, without error, when the marker already exists, so
            // repeated calls do no harm. The opposite marker is deleted so the two markers do not
            // both stay.
            if (enabled) {
                enableMarker.createNewFile();
                if (disableMarker.exists()) {
                    disableMarker.delete();
                }
            } else {
                disableMarker.createNewFile();
                if (enableMarker.exists()) {
                    enableMarker.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[]{}
                    ,134), StringDecoder.decode(new byte[]{}
                    ,100) + enabled + ByteStringDecoder.decode(new byte[]{}
                    ,23), e);
        }
    }

    /**
     * Today's file, matched by name ignoring case, is kept unless clearAll is true. Only plain
     * files are deleted, so subdirectories stay.
     */
    synchronized public static void clearLogFiles(boolean clearAll) {
        try {
            File file = new File(getLogDirectory());
            if (file.exists() && file.isDirectory()) {
                String date = dateFormat.format(new Date());
                String fileName = String.format(logFileNameFormat, date);
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile() && (clearAll || !(files[i].getName().
                            equalsIgnoreCase(fileName)))) {
                        files[i].delete();
                    }
                }
                // The directory is listed again after the deletes. For example, with clearAll
                // false and today's file present, the length stays 1 and uploadable keeps its
                // value.
                if (file.listFiles().length == 0) {
                    uploadable = false;
                }
            } else {
                uploadable = false;
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}
                    ,29), ByteStringDecoder.decode(new byte[]{}
                    ,100) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @brief 读取当前日期对应的日志文件，最多返回最后 100 条
     */
    synchronized public static  List<JSONObject> readLogs() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(logFileNameFormat, date);
        File file = new File(getLogDirectory(), fileName);
        if (!file.exists()) {
            return null;
        }
        List<JSONObject> logList = new ArrayList<JSONObject>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);

            String record;
            // A line that fails to decode, decrypt or parse ends the loop, because the catch is
            // outside it. Records read before that line are still returned.
            while ((record = bufferedReader.readLine()) != null) {
                /* decode each line, then decrypt */

                byte[] jsonByte = Base64Util.decode(record);

                String json = EventDatabase.decrypt(jsonByte);
                logList.add(new JSONObject(json));

            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}
                    ,212), ByteStringDecoder.decode(new byte[]{}
                    ,190) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Example: 130 records give subList(30, 130), the newest 100 in file order. The result is
        // a view backed by the full list.
        if (logList.size() > 100) {
            /* keep the last 100 entries */
            logList = logList.subList(logList.size() - 100,
                    logList.size());
        }

        // An empty result leaves uploadable unchanged.
        if (logList.size() > 0) {
            uploadable = true;
        }
        return logList;
    }
}
