/*
 * Keeps a user's favorites, play history and playback positions in the ark_course_prefs
 * preferences in step with a cloud copy keyed by a per-device ID. getDeviceId resolves that ID and
 * stores it once. pullUserData and syncUserData both call it first, then pass the ID to
 * CloudPullTask or CloudPushTask through BuildersKt.launch. mergeUserData folds a remote JSON object into the
 * three preference keys, and syncUserData reads the same keys back into a payload, so both must
 * agree on key names and value shapes. The static client, syncing and lastSyncTime are plain
 * statics shared by every caller.
 */
package app.cloud.sync;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.provider.Settings;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户云同步
 */
public final class UserSync {
    public static final OkHttpClient client;
    /**
     * Wall-clock millis of the last push that got past both checks in syncUserData; later calls
     * within 3000 ms of it are rejected.
     */
    public static long lastSyncTime;
    /**
     * Set by syncUserData before it hands off the push; while it is true, every further
     * syncUserData call returns at once.
     */
    public static boolean syncing;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The only settings applied before OkHttpClient is built are these two durations: 12 s
        // through connectTimeout and 20 s through readTimeout.
        builder.connectTimeout(12L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * 合并云端用户数据到本地：收藏取并集、播放历史按 ID 保留 at 较新的记录、播放位置只补充本地没有的项。
     */
    public static final void mergeUserData(ContextWrapper wrapper, JSONObject remote) {
        // Each of the three sections below has its own try. A malformed local or remote value for
        // one key skips only that key, and the sections that succeeded are still written by the
        // single apply at the end.
        android.content.SharedPreferences prefs = wrapper.getSharedPreferences("ark_course_prefs", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();

        // 合并收藏
        try {
            // LinkedHashSet keeps the local order first, appends remote-only IDs and drops
            // duplicates; e.g. local [a,b] with remote [b,c] gives [a,b,c].
            Set<String> merged = new LinkedHashSet<>();
            
            String localStr = prefs.getString("favorites", "[]");
            if (localStr == null) localStr = "[]";
            JSONArray localArr = new JSONArray(localStr);
            for (int i = 0; i < localArr.length(); i++) {
                merged.add(localArr.getString(i));
            }

            // A missing or non-array remote value is treated as empty, so the local list is
            // rewritten unchanged.
            JSONArray remoteArr = remote.optJSONArray("favorites");
            if (remoteArr == null) remoteArr = new JSONArray();
            for (int i = 0; i < remoteArr.length(); i++) {
                merged.add(remoteArr.getString(i));
            }

            JSONArray finalArr = new JSONArray();
            for (String id : merged) {
                finalArr.put(id);
            }
            editor.putString("favorites", finalArr.toString());
        } catch (Exception ignored) {}

        // 合并播放历史 (按 ID 保留 at 较新的记录)
        try {
            Map<String, JSONObject> histMap = new LinkedHashMap<>();
            
            String localStr = prefs.getString("history", "[]");
            if (localStr == null) localStr = "[]";
            JSONArray localArr = new JSONArray(localStr);
            for (int i = 0; i < localArr.length(); i++) {
                JSONObject item = localArr.getJSONObject(i);
                String id = item.optString("id");
                // Local entries without an id are left out of the rewritten history. Among local
                // duplicates the later one wins, because put overwrites.
                if (id != null && id.length() > 0) histMap.put(id, item);
            }

            JSONArray remoteArr = remote.optJSONArray("history");
            if (remoteArr == null) remoteArr = new JSONArray();
            for (int i = 0; i < remoteArr.length(); i++) {
                JSONObject item = remoteArr.getJSONObject(i);
                String id = item.optString("id");
                if (id == null || id.length() == 0) continue;
                
                JSONObject existing = histMap.get(id);
                // Strictly greater means a tie keeps the local entry, and a missing at reads as 0.
                // E.g. local at=100 against remote at=200 takes the remote entry, while remote
                // at=100 keeps the local one.
                if (existing == null || item.optLong("at") > existing.optLong("at")) {
                    histMap.put(id, item);
                }
            }

            // 按时间从新到旧排序并取最近 50 条
            List<JSONObject> mergedHistList = new ArrayList<>(histMap.values());
            // Comparing b to a sorts newest first by at, so the list cut by subList is in descending
            // time order.
            mergedHistList.sort((a, b) -> Long.compare(b.optLong("at"), a.optLong("at")));
            mergedHistList = mergedHistList.subList(0, Math.min(50, mergedHistList.size()));

            JSONArray finalArr = new JSONArray();
            for (JSONObject item : mergedHistList) {
                finalArr.put(item);
            }
            editor.putString("history", finalArr.toString());
        } catch (Exception ignored) {}

        // 合并播放位置
        try {
            String localStr = prefs.getString("positions", "{}");
            if (localStr == null) localStr = "{}";
            JSONObject localObj = new JSONObject(localStr);
            JSONObject remoteObj = remote.optJSONObject("positions");
            if (remoteObj == null) remoteObj = new JSONObject();

            Iterator<String> keys = remoteObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Local positions always win, because a remote key is copied only when it is
                // absent locally; e.g. local {x:5} with remote {x:9,y:3} gives {x:5,y:3}.
                if (!localObj.has(key)) {
                    // optLong turns a remote value it cannot read as a number into 0 instead of
                    // failing the section.
                    localObj.put(key, remoteObj.optLong(key));
                }
            }
            editor.putString("positions", localObj.toString());
        } catch (Exception ignored) {}

        // One apply commits every section that succeeded; a section that threw leaves its key as
        // it was.
        editor.apply();
    }

    /**
     * Called once when the app starts (App.onCreate): prepares the device ID that every later pull
     * and push is keyed by, so it is stored before the first sync needs it.
     */
    public static void initialize(Context ctx) {
        getDeviceId(ctx);
    }

    /** 获取设备唯一 ID */
    public static String getDeviceId(Context ctx) {
        Objects.requireNonNull(ctx);
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("ark_course_prefs", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", "");
        if (deviceId == null) deviceId = "";
        // Once stored, the same ID is returned on every later call, so it changes only if the
        // preferences are cleared.
        if (deviceId.length() > 0) return deviceId;

        // 使用 Android ID 作为确定性设备 ID
        String androidId = "";
        try {
            // Any failure reading the secure setting leaves androidId empty, which sends it to the UUID
            // branch.
            androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            if (androidId == null) androidId = "";
        } catch (Exception ignored) {}

        if (androidId.length() > 0 && !androidId.equals("9774d56d682e549c")) { // 排除这一固定的 ID 值
            deviceId = androidId;
        } else {
            // Android ID 不可用时，降级使用随机 UUID
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        // The chosen ID is persisted here, whether it is the Android ID or a dashless
        // 32-hex-character UUID, so the random fallback is generated only once.
        prefs.edit().putString("device_id", deviceId).apply();
        return deviceId;
    }

    /**
     * 以设备 ID 在后台启动云端拉取任务
     */
    public static void pullUserData(ContextWrapper activity) {
        // On first run this may write device_id to preferences before the task is created.
        String deviceId = getDeviceId(activity);
        GlobalScope scope = GlobalScope.INSTANCE;
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CloudPullTask(deviceId, activity, null, null));
    }

    /**
     * 推送用户数据到云端 (异步)
     */
    public static void syncUserData(Context ctx) {
        Objects.requireNonNull(ctx);
        if (syncing) return;
        // 3 秒内不重复推送
        long now = System.currentTimeMillis();
        // E.g. a call at t=10000 after a push at t=8500 is 1500 ms apart and returns without work.
        // lastSyncTime moves only when a call passes both checks.
        if (now - lastSyncTime < 3000L) return;
        lastSyncTime = now;
        syncing = true;
        String deviceId = getDeviceId(ctx);
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("ark_course_prefs", Context.MODE_PRIVATE);
        JSONObject data = new JSONObject();

        // 收藏
        JSONArray favorites = new JSONArray();
        try {
            String favStr = prefs.getString("favorites", "[]");
            if (favStr == null) favStr = "[]";
            JSONArray arr = new JSONArray(favStr);
            // Entries are re-read with getString, so a non-string entry ends the loop and whatever
            // was copied before it is still sent.
            for (int i = 0; i < arr.length(); i++) favorites.put(arr.getString(i));
        } catch (Exception ignored) {}
        putJson(data, "favorites", favorites);

        // 历史记录
        JSONArray history = new JSONArray();
        try {
            String histStr = prefs.getString("history", "[]");
            if (histStr == null) histStr = "[]";
            JSONArray arr = new JSONArray(histStr);
            // A non-object entry stops the copy at that point, and the partial array is still
            // sent.
            for (int i = 0; i < arr.length(); i++) history.put(arr.getJSONObject(i));
        } catch (Exception ignored) {}
        putJson(data, "history", history);

        // 播放位置
        try {
            String posStr = prefs.getString("positions", "{}");
            if (posStr == null) posStr = "{}";
            // A corrupt positions string falls into the catch, which sends an empty object in its
            // place.
            data.put("positions", new JSONObject(posStr));
        } catch (Exception e) {
            putJson(data, "positions", new JSONObject());
        }

        GlobalScope scope = GlobalScope.INSTANCE;
        // The payload is a snapshot built on the calling thread before it is handed to
        // CloudPushTask.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CloudPushTask(deviceId, data, null));
    }

    /** 写入 JSON 字段，不声明受检异常 */
    private static void putJson(JSONObject target, String key, Object value) {
        // The original JSONException is kept as the cause of the IllegalStateException.
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
