/*
 * Stores stat events as rows of a local SQLite table and sends them to url as one JSON array per
 * upload pass. init must run before insertRecord or getPendingCount, because both use the helper
 * directly. uploadAll queues a pass on a worker thread, and a pass deletes only the rows it sent,
 * once the server answers with a success code.
 */
package app.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// Keeps the stat records in a database and posts them to the upload server in batches.
public class EventUploader {
    private static final EventUploader instance = new EventUploader();
    // the upload server's address (not in the project)
    public volatile String url;
    /**
     * One worker thread, so queued passes run one after another in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private SQLiteOpenHelper helper;

    public static EventUploader getInstance() {
        return instance;
    }

    /**
     * Repeat calls keep the first helper, and the application context keeps the helper from
     * holding the caller's Activity.
     */
    public synchronized void init(Context context) {
        if (helper == null) {
            // Schema version 1 with an empty onUpgrade, so changing the table needs both a version
            // bump and upgrade code.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "stat_events.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public void insertRecord(String event, String json) {
        ContentValues values = new ContentValues();
        values.put("name", event);
        values.put("data", json);
        helper.getWritableDatabase().insert("events", null, values);
    }

    public int getPendingCount() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
    }

    public void uploadAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    // sends every stored record in one POST; the sent ones are deleted once the server accepts them
    synchronized boolean upload() {
        // The volatile address is read once so the whole pass checks and posts to the same value.
        // With no url or no init, the rows are kept and the pass reports false.
        String address = url;
        if (address == null || helper == null) {
            return false;
        }
        List<String> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        try (Cursor c = helper.getReadableDatabase().query("events", new String[]{"id", "name", "data"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
                // Each row's data must parse as a JSON object; a row that does not ends the pass
                // with false before anything is sent.
                batch.put(new JSONObject().put("event", c.getString(1)).put("data", new JSONObject(c.getString(2))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // An empty table counts as success and sends no request.
        if (ids.isEmpty()) {
            return true;
        }
        Request request = new Request.Builder().url(address)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), batch.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only the ids read above are deleted, so rows inserted while the POST was in flight wait
        // for the next pass.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : ids) {
            db.delete("events", "id = ?", new String[]{id});
        }
        return true;
    }
}
