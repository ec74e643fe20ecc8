/*
 * Static helpers shared across the app. The first group stores watch history, favorites, playlists
 * and playback positions as JSON text in the shared preferences held in prefs. Each change loads
 * the whole list, edits it in memory, writes it back and, for history, favorites and positions,
 * calls UserSync when appContext is set. prefs must be assigned before any of these run; if it is
 * not, the uninitialized check throws and the surrounding catch turns the call into an empty
 * result or a silent no-op. The remaining methods are unrelated helpers for themes, easing,
 * tooltips, code conversions, channels, key dispatch below API 28, permissions, scaling, request
 * bodies, emoji fonts, random ranges and Cache-Control parsing.
 */
package app.utils;

import app.cloud.sync.HistoryItem;
import app.cloud.sync.Playlist;
import app.cloud.sync.UserSync;

import androidx.core.view.animation.PathInterpolatorCompat;

import okhttp3.RequestBody;

import channels.ChannelSettings;
import channels.OverflowChannel;
import kotlinx.coroutines.channels.BufferOverflow;
import channels.QueueChannel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.CloseableKt;

import androidx.core.graphics.PathParser;
import androidx.work.Constraints;

import emoji.FontConfig;
import emoji.FontMetadataLoader;
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28;

import kotlin.NoWhenBranchMatchedException;

import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper;

import androidx.core.provider.FontRequest;

import http.CacheDirectives;
import okhttp3.MediaType;
import okhttp3.Headers;

import okhttp3.internal.Util;

import coil.size.Scale;

import keys.KeyDispatch;
import androidx.core.view.KeyEventDispatcher;
import keys.UnhandledKeyTracker;

import kotlin.random.Random;

import kotlin.ranges.IntRange;

import state.StateOrdinals;

import java.nio.charset.StandardCharsets;
import kotlin.text.StringsKt;

import text.StringFormat;

import theme.ThemeAttributes;

import widget.TooltipApi26;
import widget.TooltipHandler;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.math.MathUtils;
import androidx.core.util.Preconditions;

import android.animation.TimeInterpolator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use it without an instance.
 */
public abstract class AppUtils {
    /**
     * Backing store for every JSON-encoded list below. It is read on every call and never copied
     * into a local cache, so assigning a new instance takes effect on the next call.
     */
    public static SharedPreferences prefs;
    /**
     * When this is null, the history, favorite and position writers still save locally but skip
     * UserSync.syncUserData.
     */
    public static Context appContext;
    
    /**
     * Parses the "history" key as a JSON array of objects with id, title, pos, dur and at fields;
     * missing fields become empty strings or 0 through optString and optLong. A parse error ends
     * the loop and returns the items read so far, so a broken third entry yields a list of two. An
     * absent key yields an empty list through the "[]" default.
     */
    public static final ArrayList<HistoryItem> loadHistory() {
        ArrayList history = new ArrayList();
        try {
            SharedPreferences sharedPreferences = prefs;
            // throwUninitializedPropertyAccessException is expected to throw; if it returned, throw null would still
            // raise NullPointerException, so execution never continues with a null prefs. Either
            // way the catch below turns it into an empty list.
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String string = sharedPreferences.getString("history", "[]");
            // Falls back to "[]" when getString gives null, so the JSONArray constructor is never
            // handed null.
            JSONArray jsonArray = new JSONArray(string != null ? string : "[]");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String itemId = jsonObject.optString("id");
                Intrinsics.checkNotNullExpressionValue(itemId, "optString(...)");
                String itemTitle = jsonObject.optString("title");
                Intrinsics.checkNotNullExpressionValue(itemTitle, "optString(...)");
                history.add(new HistoryItem(itemId, itemTitle, jsonObject.optLong("pos"), jsonObject.optLong("dur"), jsonObject.optLong("at")));
            }
        } catch (Exception unused) {
        }
        return history;
    }

    /**
     * Moves the entry for id to the front with the current time as its update stamp. The whole
     * list is rewritten on every call and then synced. Any failure, including an unset prefs, is
     * swallowed and nothing is saved.
     */
    public static final void addToHistory(String id, String title, long position, long duration) {
        Intrinsics.checkNotNullParameter(id, "id");
        try {
            ArrayList history = loadHistory();
            ArrayList remaining = new ArrayList();
            for (Object obj : history) {
                // Drops every stored entry with this id, not only the first, so duplicates already
                // in storage are also removed.
                if (!Intrinsics.areEqual(((HistoryItem) obj).id, id)) {
                    remaining.add(obj);
                }
            }
            ArrayList updated = new ArrayList(remaining);
            updated.add(0, new HistoryItem(id, title, position, duration, System.currentTimeMillis()));
            // Trims from the tail, so the least recently updated entries go first. With 50 stored
            // entries plus the new one, this removes exactly one.
            while (updated.size() > 50) {
                updated.remove(updated.size() - 1);
            }
            JSONArray jsonArray = new JSONArray();
            Iterator it = updated.iterator();
            while (it.hasNext()) {
                HistoryItem historyItem = (HistoryItem) it.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", historyItem.id);
                jsonObject.put("title", historyItem.title);
                jsonObject.put("pos", historyItem.position);
                jsonObject.put("dur", historyItem.duration);
                jsonObject.put("at", historyItem.updatedAt);
                jsonArray.put(jsonObject);
            }
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            // apply() writes to disk in the background, but SharedPreferences updates its
            // in-memory copy at once, so a loadHistory straight after sees the new list.
            sharedPreferences.edit().putString("history", jsonArray.toString()).apply();
            Context context = appContext;
            // Sync runs only after the local write, so an exception from it reaches the catch with
            // the history already saved.
            if (context != null) {
                UserSync.syncUserData(context);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Reads the "favorites" key as a JSON array into an insertion-ordered set, so duplicate ids in
     * storage collapse to one while order is kept. On a parse error the ids read so far are
     * returned.
     */
    public static LinkedHashSet loadFavorites() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        try {
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String string = sharedPreferences.getString("favorites", "[]");
            JSONArray jsonArray = new JSONArray(string != null ? string : "[]");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                linkedHashSet.add(jsonArray.getString(i));
            }
        } catch (Exception unused) {
        }
        return linkedHashSet;
    }

    /**
     * Returns true when id was absent and is now added, false when it was present and is now
     * removed. The result reflects the in-memory toggle even if writing fails, because write
     * errors are swallowed. Unlike the other writers, the sync call has its own try, so it still
     * runs after a failed write.
     */
    public static boolean toggleFavorite(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        LinkedHashSet favorites = loadFavorites();
        boolean added = !favorites.contains(id);
        if (added) {
            favorites.add(id);
        } else {
            favorites.remove(id);
        }
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator it = favorites.iterator();
            while (it.hasNext()) {
                jsonArray.put((String) it.next());
            }
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            sharedPreferences.edit().putString("favorites", jsonArray.toString()).apply();
        } catch (Exception unused) {
        }
        Context context = appContext;
        if (context != null) {
            try {
                UserSync.syncUserData(context);
            } catch (Exception unused2) {
            }
        }
        return added;
    }

    /**
     * Each stored object becomes a Playlist with its id, name and ids. A missing ids array becomes
     * an empty list instead of failing the load. A malformed entry ends the loop and keeps the
     * playlists parsed before it.
     */
    public static ArrayList<Playlist> loadPlaylists() {
        ArrayList playlists = new ArrayList();
        try {
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String string = sharedPreferences.getString("playlists", "[]");
            JSONArray jsonArray = new JSONArray(string != null ? string : "[]");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray idArray = jsonObject.optJSONArray("ids");
                if (idArray == null) {
                    idArray = new JSONArray();
                }
                ArrayList ids = new ArrayList();
                int idCount = idArray.length();
                for (int j = 0; j < idCount; j++) {
                    String courseId = idArray.getString(j);
                    Intrinsics.checkNotNullExpressionValue(courseId, "getString(...)");
                    ids.add(courseId);
                }
                String playlistId = jsonObject.optString("id");
                Intrinsics.checkNotNullExpressionValue(playlistId, "optString(...)");
                String playlistName = jsonObject.optString("name");
                Intrinsics.checkNotNullExpressionValue(playlistName, "optString(...)");
                playlists.add(new Playlist(playlistId, playlistName, ids));
            }
        } catch (Exception unused) {
        }
        return playlists;
    }

    /**
     * Appends a new empty playlist after the existing ones and returns its id, even if saving
     * fails silently. A blank name is replaced with a fixed default label.
     */
    public static String createPlaylist(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ArrayList playlists = loadPlaylists();
        // The id is built by StringFormat.joinLong from "pl_" and the current time in
        // milliseconds.
        String playlistId = StringFormat.joinLong("pl_", System.currentTimeMillis());
        String playlistName = StringsKt.isBlank(name) ? "我的列表" : name;
        ArrayList ids = new ArrayList();
        playlists.add(new Playlist(playlistId, playlistName, ids));
        savePlaylists(playlists);
        return playlistId;
    }

    /**
     * Writes the whole list back to the "playlists" key in the same id, name and ids shape that
     * loadPlaylists reads. This writer never calls UserSync. Errors are swallowed and leave the
     * previously stored value in place.
     */
    public static void savePlaylists(ArrayList<Playlist> playlistList) {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator it = playlistList.iterator();
            while (it.hasNext()) {
                Playlist playlist = (Playlist) it.next();
                JSONArray idArray = new JSONArray();
                Iterator it2 = playlist.ids.iterator();
                while (it2.hasNext()) {
                    idArray.put((String) it2.next());
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", playlist.id);
                jsonObject.put("name", playlist.name);
                jsonObject.put("ids", idArray);
                jsonArray.put(jsonObject);
            }
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            sharedPreferences.edit().putString("playlists", jsonArray.toString()).apply();
        } catch (Exception unused) {
        }
    }

    /**
     * Returns false for an unknown playlist or a course already in it, so this path never stores
     * the same course twice. Returns true after appending and saving.
     */
    public static boolean addToPlaylist(String plId, String courseId) {
        Intrinsics.checkNotNullParameter(plId, "plId");
        Intrinsics.checkNotNullParameter(courseId, "courseId");
        ArrayList playlists = loadPlaylists();
        Iterator it = playlists.iterator();
        int i = 0;
        // Finds the index of the first playlist whose id equals plId; reaching the end without a
        // match sets it to -1.
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Intrinsics.areEqual(((Playlist) it.next()).id, plId)) {
                break;
            }
            i++;
        }
        if (i < 0) {
            return false;
        }
        Playlist playlist = (Playlist) playlists.get(i);
        if (playlist.ids.contains(courseId)) {
            return false;
        }
        playlist.ids.add(courseId);
        savePlaylists(playlists);
        return true;
    }

    /**
     * Uses the same index search as addToPlaylist, and an unknown plId returns without writing.
     * List.remove drops only the first occurrence of courseId, and the list is saved even when
     * nothing was removed.
     */
    public static void removeFromPlaylist(String plId, String courseId) {
        Intrinsics.checkNotNullParameter(plId, "plId");
        Intrinsics.checkNotNullParameter(courseId, "courseId");
        ArrayList playlists = loadPlaylists();
        Iterator it = playlists.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Intrinsics.areEqual(((Playlist) it.next()).id, plId)) {
                break;
            }
            i++;
        }
        if (i < 0) {
            return;
        }
        ((Playlist) playlists.get(i)).ids.remove(courseId);
        savePlaylists(playlists);
    }

    /**
     * Returns the "positions" object, which maps an id to its saved position. On any error,
     * including an unset prefs, it returns an empty object, so callers can always read from it and
     * put into it.
     */
    public static JSONObject loadPositions() {
        try {
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String string = sharedPreferences.getString("positions", "{}");
            return new JSONObject(string != null ? string : "{}");
        } catch (Exception unused) {
            return new JSONObject();
        }
    }

    /**
     * Does a read-modify-write of the whole positions object: the entry for id is added or
     * overwritten, the object is stored, and a sync follows. If the stored text cannot be parsed,
     * the load yields an empty object, and storing it leaves only this single entry.
     */
    public static void savePosition(String id, long position) {
        Intrinsics.checkNotNullParameter(id, "id");
        try {
            JSONObject positions = loadPositions();
            positions.put(id, position);
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            sharedPreferences.edit().putString("positions", positions.toString()).apply();
            Context context = appContext;
            if (context != null) {
                UserSync.syncUserData(context);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the ids of the first playlist matching plId, or a new empty list when none matches.
     * The list comes from a fresh load, so changing it does not touch storage until its playlist
     * is passed to savePlaylists.
     */
    public static List<String> getPlaylistCourses(String plId) {
        Object next;
        Intrinsics.checkNotNullParameter(plId, "plId");
        Iterator it = loadPlaylists().iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = it.next();
                if (Intrinsics.areEqual(((Playlist) next).id, plId)) {
                    break;
                }
            }
        }
        Playlist playlist = (Playlist) next;
        return playlist != null ? playlist.ids : new ArrayList();
    }

    /**
     * Only a decimal integer value (type 16, TypedValue.TYPE_INT_DEC) is used. An unresolved
     * attribute, or a value of any other type such as hex or a reference, returns defaultValue.
     */
    public static int resolveInteger(Context context, int attr, int defaultValue) {
        TypedValue value = ThemeAttributes.resolveOptional(context, attr);
        return value != null && value.type == TypedValue.TYPE_INT_DEC ? value.data : defaultValue;
    }

    /**
     * Adds in long, where no pair of ints can overflow, then checks that the sum survives the cast
     * back to int. For example, MAX_VALUE plus 1 gives 2147483648 as a long, which casts to
     * -2147483648; the comparison fails and ArithmeticException is thrown.
     */
    public static int checkedAdd(int a, int b) {
        long longA = a;
        long longB = b;
        long sum = longA + longB;
        int intSum = (int) sum;
        boolean fits = ((long) intSum) == sum;
        if (fits) {
            return intSum;
        }
        throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ')');
    }

    /**
     * An input type of 0 is InputType.TYPE_NULL, meaning the field takes no text input; any other
     * value returns true.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * Checks only the two ends, not what lies between. For example, "path(M0,0)" with "path"
     * passes, while "cubic-bezier (0,0,1,1)" fails because the "(" must follow the name directly.
     */
    public static boolean isFunctionOf(String value, String name) {
        return value.startsWith(name.concat("(")) && value.endsWith(")");
    }

    /**
     * Float.parseFloat ignores surrounding whitespace, so a part like " 0.2" from the split works.
     * A non-numeric part throws NumberFormatException, and a value outside 0 to 1 inclusive is
     * rejected.
     */
    public static float parseControlPoint(int index, String[] raw) {
        float f = Float.parseFloat(raw[index]);
        if (f < 0.0f || f > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + f);
        }
        return f;
    }

    public static TimeInterpolator resolveMotionEasing(Context context, int interpolatorAttr, Interpolator fallback) {
        TypedValue typedValue = new TypedValue();
        // An attribute missing from the theme is not an error; the caller's fallback is returned.
        if (!context.getTheme().resolveAttribute(interpolatorAttr, typedValue, true)) {
            return fallback;
        }
        if (typedValue.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        // String.valueOf turns a null string into "null", which matches neither function form and
        // so goes to the resource loader.
        String easing = String.valueOf(typedValue.string);
        if (!isFunctionOf(easing, "cubic-bezier") && !isFunctionOf(easing, "path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        Interpolator interpolator;
        if (isFunctionOf(easing, "cubic-bezier")) {
            // strip "cubic-bezier(" and the closing ")"
            String[] points = easing.substring(13, easing.length() - 1).split(",");
            // For example, "cubic-bezier(0.4, 0, 0.2, 1)" splits into four parts. Three or five
            // parts throw here, before any value is parsed.
            if (points.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                        + points.length);
            }
            // The points are passed in index order, and parseControlPoint bounds each one to 0..1,
            // so values outside that range are rejected.
            interpolator = PathInterpolatorCompat.create(parseControlPoint(0, points), parseControlPoint(1, points), parseControlPoint(2, points), parseControlPoint(3, points));
        } else {
            if (!isFunctionOf(easing, "path")) {
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(easing));
            }
            // strip "path(" and the closing ")"
            interpolator = PathInterpolatorCompat.create(PathParser.createPathFromPathData(easing.substring(5, easing.length() - 1)));
        }
        return interpolator;
    }

    /**
     * From API 26 the platform tooltip is used. On earlier versions, empty text hides any handler
     * currently showing for this view and removes the long-click and hover listeners. Non-empty
     * text constructs a new TooltipHandler for the view; the handler is not kept in a variable
     * here.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, tooltipText);
        } else {
            // Cleared first so that a pending show for this view does not run with the old text.
            TooltipHandler pending = TooltipHandler.pendingHandler;
            if (pending != null && pending.anchor == view) {
                TooltipHandler.setPendingHandler(null);
            }
            if (TextUtils.isEmpty(tooltipText)) {
                TooltipHandler active = TooltipHandler.activeHandler;
                if (active != null && active.anchor == view) {
                    active.hide();
                }
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                view.setOnHoverListener(null);
            } else {
                new TooltipHandler(view, tooltipText);
            }
        }
    }

    /**
     * Maps code 0 to 1 and code 1 to 2; any other code throws with a message that contains the
     * value.
     */
    public static final int convertBackoffPolicy(int code) {
        if (code == 0) {
            return 1;
        }
        if (code == 1) {
            return 2;
        }
        throw new IllegalArgumentException(StringFormat.wrapInt("Could not convert ", " to BackoffPolicy", code));
    }

    /**
     * Codes 0 to 4 map to 1 to 5. Code 5 maps to 6 only on API 30 and above; on older devices it
     * throws like any unknown code.
     */
    public static final int convertNetworkType(int code) {
        if (code == 0) {
            return 1;
        }
        if (code == 1) {
            return 2;
        }
        if (code == 2) {
            return 3;
        }
        if (code == 3) {
            return 4;
        }
        if (code == 4) {
            return 5;
        }
        if (Build.VERSION.SDK_INT >= 30 && code == 5) {
            return 6;
        }
        throw new IllegalArgumentException(StringFormat.wrapInt("Could not convert ", " to NetworkType", code));
    }

    /**
     * Maps code 0 to 1 and code 1 to 2; any other code throws.
     */
    public static final int convertOutOfQuotaPolicy(int code) {
        if (code == 0) {
            return 1;
        }
        if (code == 1) {
            return 2;
        }
        throw new IllegalArgumentException(StringFormat.wrapInt("Could not convert ", " to OutOfQuotaPolicy", code));
    }

    /**
     * Codes 0 to 5 each map one higher, to 1 to 6; any other code throws.
     */
    public static final int convertWorkState(int code) {
        if (code == 0) {
            return 1;
        }
        if (code == 1) {
            return 2;
        }
        if (code == 2) {
            return 3;
        }
        if (code == 3) {
            return 4;
        }
        if (code == 4) {
            return 5;
        }
        if (code == 5) {
            return 6;
        }
        throw new IllegalArgumentException(StringFormat.wrapInt("Could not convert ", " to State", code));
    }

    /**
     * Validates state with checkEnumArgument, converts it to an ordinal through StateOrdinals, and
     * returns ordinals 0 to 5 unchanged. Any other ordinal throws NoWhenBranchMatchedException.
     */
    public static final int mapState(int state) {
        StringFormat.checkEnumArgument(state, "state");
        int ordinal = StateOrdinals.ordinalOf(state);
        if (ordinal == 0) {
            return 0;
        }
        if (ordinal == 1) {
            return 1;
        }
        if (ordinal == 2) {
            return 2;
        }
        if (ordinal == 3) {
            return 3;
        }
        if (ordinal == 4) {
            return 4;
        }
        if (ordinal == 5) {
            return 5;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Set once the reflective lookup has run, whether or not it found the method, so a failed
     * lookup is never retried.
     */
    public static boolean menuMethodResolved;
    /**
     * The onMenuKeyEvent method of the first action bar class seen, or null when that class has
     * none.
     */
    public static Method onMenuKeyEventMethod;
    /**
     * Set after the first field lookup, so a missing field is looked up only once.
     */
    public static boolean dialogListenerResolved;
    /**
     * Dialog's key listener field, made accessible once; null when the field does not exist.
     */
    public static Field dialogKeyListenerField;

    /**
     * Picks the channel type and size from capacity and the overflow policy. Any policy other than
     * SUSPEND goes to OverflowChannel, except with Integer.MAX_VALUE, which always builds an
     * unlimited QueueChannel whatever the policy. For example, capacity 64 with SUSPEND gives a
     * QueueChannel of 64, and capacity 0 with DROP_OLDEST gives an OverflowChannel of size 1.
     */
    public static QueueChannel createChannel(int capacity, BufferOverflow onBufferOverflow, int defaultsMask) {
        BufferOverflow suspend = BufferOverflow.SUSPEND;
        // If the bit with value 2 is set in defaultsMask, SUSPEND replaces the policy that was
        // passed in.
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = suspend;
        }
        QueueChannel channel;
        // -2 selects the default buffer size, -1 the conflated mode
        if (capacity != -2) {
            if (capacity != -1) {
                // Capacity 0 with SUSPEND gives a zero-size queue; with any other policy it gives
                // a one-slot OverflowChannel, because a non-suspending channel needs room for an
                // element.
                channel = capacity != 0
                        ? capacity != Integer.MAX_VALUE ? onBufferOverflow == suspend ? new QueueChannel(capacity, null) : new OverflowChannel(capacity, onBufferOverflow, null)
                        : new QueueChannel(Integer.MAX_VALUE, null) : onBufferOverflow == suspend ? new QueueChannel(0, null) : new OverflowChannel(1, onBufferOverflow, null);
            } else {
                if (onBufferOverflow != suspend) {
                    // Conflated mode already uses DROP_OLDEST below, so an explicit non-default
                    // policy is refused rather than silently overridden.
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                BufferOverflow dropOldest = BufferOverflow.DROP_OLDEST;
                channel = new OverflowChannel(1, dropOldest, null);
            }
        } else if (onBufferOverflow == suspend) {
            int defaultCapacity = ChannelSettings.defaultCapacity;
            // SUSPEND with the default marker takes its size from ChannelSettings.defaultCapacity.
            channel = new QueueChannel(defaultCapacity, null);
        } else {
            // The default marker with a non-suspend policy gives a one-slot OverflowChannel, not a
            // channel of the default size.
            channel = new OverflowChannel(1, onBufferOverflow, null);
        }
        return channel;
    }

    /** Returns 2 for a visible view, 3 for a gone one and 4 for an invisible or fully transparent one. */
    public static int visibilityState(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        float alpha = view.getAlpha();
        int state = 4;
        // Zero alpha counts as invisible only while visibility is 0; a gone view with zero alpha
        // still reports 3. Visibility values 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE, and
        // any other value throws.
        if (alpha != 0.0F || view.getVisibility() != 0) {
            int visibility = view.getVisibility();
            if (visibility != 0) {
                if (visibility != 4) {
                    if (visibility != 8) {
                        throw new IllegalArgumentException(StringFormat.joinInt(visibility, "Unknown visibility "));
                    }
                    state = 3;
                }
            } else {
                state = 2;
            }
        }
        return state;
    }

    /**
     * Reads a count and then that many pairs of a UTF URI string and a descendants flag, adding a
     * ContentUriTrigger for each in read order. An empty array returns an empty set without opening a
     * stream. Only primitive reads are used, never readObject. An IOException is printed and the
     * triggers read before it are returned; any other throwable propagates after both streams are
     * closed.
     */
    public static final LinkedHashSet deserializeUriTriggers(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        LinkedHashSet set = new LinkedHashSet<>();
        if (bytes.length == 0) {
            return set;
        }
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        Throwable streamFailure = null;
        try {
            try {
                ObjectInputStream objectStream = new ObjectInputStream(stream);
                Throwable readFailure = null;
                try {
                    // The count is used as read: a negative count reads nothing, and a count
                    // larger than the data ends in an EOFException, which is handled as an
                    // IOException.
                    int count = objectStream.readInt();
                    for (int i = 0; i < count; i++) {
                        Uri uri = Uri.parse(objectStream.readUTF());
                        boolean triggerForDescendants = objectStream.readBoolean();
                        Intrinsics.checkNotNullExpressionValue(uri, "uri");
                        set.add(new Constraints.ContentUriTrigger(uri, triggerForDescendants));
                    }
                } catch (Throwable t) {
                    readFailure = t;
                    throw t;
                } finally {
                    // Runs whether reading succeeded or failed, handing any read failure to
                    // closeFinally together with the stream.
                    CloseableKt.closeFinally(objectStream, readFailure);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            streamFailure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(stream, streamFailure);
        }
        return set;
    }

    /**
     * Acts only below API 28 and returns false on newer versions. A per-view UnhandledKeyTracker
     * holds the last event it saw and a map from key code to a captured target view. A found
     * capture marks the event as handled.
     */
    public static boolean trackKeyEvent(View view, KeyEvent event) {
        int sdk = Build.VERSION.SDK_INT;
        boolean handled = false;
        if (sdk < 28) {
            // The tracker is kept as a view tag under a fixed id and is created on first use with
            // all three fields empty.
            UnhandledKeyTracker tracker = (UnhandledKeyTracker) view.getTag(2131362381);
            Reference reference = null;
            if (tracker == null) {
                tracker = new UnhandledKeyTracker();
                tracker.listenerViews = null;
                tracker.capturedKeys = null;
                tracker.lastEvent = null;
                view.setTag(2131362381, tracker);
            }
            Reference lastEvent = tracker.lastEvent;
            // When the same KeyEvent instance arrives a second time, nothing changes and false is
            // returned.
            if (lastEvent == null || lastEvent.get() != event) {
                // Held weakly, so the tracker does not keep the event alive.
                tracker.lastEvent = new WeakReference<>(event);
                if (tracker.capturedKeys == null) {
                    tracker.capturedKeys = new SparseArray<>();
                }
                SparseArray capturedKeys = tracker.capturedKeys;
                // Action 1 is KeyEvent.ACTION_UP. Release ends the capture, so the entry for that
                // key code is read and removed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int index = capturedKeys.indexOfKey(event.getKeyCode());
                    if (index >= 0) {
                        reference = (WeakReference) capturedKeys.valueAt(index);
                        capturedKeys.removeAt(index);
                    }
                }
                // For other actions, or a release with no entry, the capture is only read and
                // stays in the map.
                if (reference == null) {
                    reference = (WeakReference) capturedKeys.get(event.getKeyCode());
                }
                if (reference != null) {
                    View target = (View) reference.get();
                    if (target != null && target.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) target.getTag(2131362382);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                listeners.get(last).getClass();
                                throw new ClassCastException();
                            }
                        }
                    }
                    // Set whenever a captured reference exists, even if its view has been
                    // collected or detached.
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Returns false for a null component and passes API 28 and above straight to
     * component.superDispatchKeyEvent. Below that, activities and dialogs are dispatched in
     * stages: special handlers first, then the window's view tree, then
     * KeyDispatch.dispatchBeforeHierarchy on the decor view, and finally KeyEvent.dispatch back to
     * the callback. Any other callback tries the view's listeners and then the component.
     */
    public static boolean dispatchKeyEventCompat(KeyEventDispatcher.Component component, View view, Window.Callback callback, KeyEvent event) {
        boolean handled = true;
        boolean menuHandled = false;
        if (component == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return component.superDispatchKeyEvent(event);
        }
        boolean isActivity = callback instanceof Activity;
        KeyEvent.DispatcherState state = null;
        if (isActivity) {
            Activity activity = (Activity) callback;
            // onUserInteraction is called before any dispatch stage, as the platform activity
            // does.
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU. Only in that
            // case is the menu key offered to the action bar first.
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!menuMethodResolved) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                        }
                        menuMethodResolved = true;
                    }
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            // A null result or a failed invoke leaves menuHandled false, so normal
                            // dispatch continues.
                            Object result = method.invoke(actionBar, event);
                            if (result != null) {
                                menuHandled = (Boolean) result;
                            }
                        } catch (IllegalAccessException | InvocationTargetException e) {
                        }
                    }
                    if (menuHandled) {
                        return handled;
                    }
                }
            }
            // Each stage runs only if the one before it did not consume the event. handled stays
            // true when an earlier stage consumed it; otherwise it takes KeyEvent.dispatch's
            // result.
            if (!window.superDispatchKeyEvent(event)) {
                View decorView = window.getDecorView();
                if (!KeyDispatch.dispatchBeforeHierarchy(decorView, event)) {
                    // Uses the decor view's dispatcher state, so long-press tracking matches the
                    // window; a null decor view passes null.
                    handled = event.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : state,
                            activity);
                }
            }
            return handled;
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!dialogListenerResolved) {
                try {
                    // Dialog has no public getter for its key listener, so the private field is
                    // read reflectively. If the field is missing, the listener is treated as
                    // absent.
                    dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    dialogKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                dialogListenerResolved = true;
            }
            Field field = dialogKeyListenerField;
            DialogInterface.OnKeyListener listener;
            if (field != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException e) {
                    listener = null;
                }
            } else {
                listener = null;
            }
            // A listener that returns true ends dispatch with handled true.
            if (listener == null || !listener.onKey(dialog, event.getKeyCode(), event)) {
                Window window = dialog.getWindow();
                if (!window.superDispatchKeyEvent(event)) {
                    View decorView = window.getDecorView();
                    if (!KeyDispatch.dispatchBeforeHierarchy(decorView, event)) {
                        handled = event.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : state,
                                dialog);
                    }
                }
            }
            return handled;
        }
        // Returns true when either the view's pre-hierarchy listeners or the component consumed
        // the event. A null view skips straight to the component.
        return (view == null || !KeyDispatch.dispatchBeforeHierarchy(view, event)) && !component.superDispatchKeyEvent(event) ? false : handled;
    }

    /**
     * Returns 0 when granted and -1 when Context.checkPermission denies it (-1 is
     * PERMISSION_DENIED) or no package exists for the uid. Returns -2 when the permission is held
     * but its app op is not allowed. When AppOpsManagerCompat.permissionToOp finds no op for it,
     * passing the first check is enough.
     */
    public static int checkAppPermission(Context context, String permission) {
        int retval;
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) != -1) {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (op == null) {
                retval = 0;
            } else {
                if (packageName == null) {
                    // Without a package name, the first package that shares the uid is used; if
                    // there is none, the method returns -1.
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return -1;
                    }
                    packageName = packagesForUid[0];
                }
                int ownUid = Process.myUid();
                String ownPackageName = context.getPackageName();
                // For this process's own package on API 29 and above, the op is checked for the
                // calling uid and then for this uid, and both must return 0. Otherwise a single
                // check by package name is made.
                if (ownUid == uid && Objects.equals(ownPackageName, packageName)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                        retval = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                        if (retval == 0) {
                            retval = appOpsManager.checkOpNoThrow(op, uid, context.getOpPackageName());
                        }
                    } else {
                        retval = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                    }
                } else {
                    retval = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                }
                // Any non-zero mode from the op checks becomes -2.
                if (retval != 0) {
                    return -2;
                }
            }
        } else {
            retval = -1;
        }
        return retval;
    }

    /**
     * Computes the placeholder-to-original ratio on each axis and returns the larger for ordinal 0
     * or the smaller for ordinal 1. For example, a 200x100 original into a 100x100 placeholder
     * gives ratios 0.5 and 1.0, so ordinal 0 returns 1.0 (filling and overflowing the width) and
     * ordinal 1 returns 0.5 (fitting inside). A zero original dimension gives infinity, or NaN for
     * 0/0, instead of an exception, because the division is done in double.
     */
    public static final double computeScale(int originalWidth, int originalHeight, int placeholderWidth, int placeholderHeight, Scale scale) {
        double scaleFactor;
        double widthRatio = (double) placeholderWidth / originalWidth;
        double heightRatio = (double) placeholderHeight / originalHeight;
        int ordinal = scale.ordinal();
        if (ordinal == 0) {
            scaleFactor = Math.max(widthRatio, heightRatio);
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            scaleFactor = Math.min(widthRatio, heightRatio);
        }
        return scaleFactor;
    }

    /**
     * Checks only the upper bound. toIndex equal to size passes, and negative values are not
     * checked here.
     */
    public static final void checkRangeBounds(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Encodes content with the charset declared in contentType. When none is declared, UTF-8 is used
     * and "; charset=utf-8" is appended to the type text, which MediaType.get parses again; if
     * that parse throws IllegalArgumentException, the body is still built, with a null content
     * type. The body always covers the whole byte array from offset 0.
     */
    public static RequestBody createRequestBody(String content, MediaType contentType) {
        Charset charset = StandardCharsets.UTF_8;
        Charset declaredCharset = contentType.charset(null);
        if (declaredCharset == null) {
            String withCharset = contentType + "; charset=utf-8";
            Intrinsics.checkNotNullParameter(withCharset, "<this>");
            try {
                contentType = MediaType.get(withCharset);
            } catch (IllegalArgumentException unused) {
                contentType = null;
            }
        } else {
            charset = declaredCharset;
        }
        byte[] bytes = content.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        Util.checkOffsetAndCount(bytes.length, 0, length);
        return RequestBody.create(bytes, contentType, 0, length);
    }

    /**
     * Finds a content provider for the emoji font load action and builds a font query from its
     * authority, package and signing certificates. Returns null when no matching provider exists
     * or its package cannot be found, which is logged with Log.wtf.
     */
    public static FontConfig createEmojiFontConfig(Context context) {
        DefaultEmojiCompatConfigHelper helper = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfigHelper();
        PackageManager packageManager = context.getPackageManager();
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(intent, 0).iterator();
        ProviderInfo info;
        // first provider that belongs to a system app
        while (true) {
            if (!it.hasNext()) {
                info = null;
                break;
            }
            info = it.next().providerInfo;
            if (info == null) {
                continue;
            }
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM. Entries with no providerInfo or no
            // applicationInfo are passed over.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                break;
            }
        }
        FontRequest fontRequest;
        if (info != null) {
            try {
                String authority = info.authority;
                String packageName = info.packageName;
                Signature[] signatures = helper.getSigningSignatures(packageManager, packageName);
                ArrayList certificates = new ArrayList<>();
                int length = signatures.length;
                for (int i = 0; i < length; i++) {
                    certificates.add(signatures[i].toByteArray());
                }
                // All of the package's signatures form one certificate set inside a single-element
                // list.
                List certificateSets = Collections.singletonList(certificates);
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", certificateSets);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        } else {
            fontRequest = null;
        }
        return fontRequest != null ? new FontConfig(new FontMetadataLoader(context, fontRequest)) : null;
    }

    /**
     * On API 31 and above, creates a typeface whose weight is the base weight plus the
     * configuration's adjustment, clamped by MathUtils.clamp to 1..1000, keeping the italic
     * setting. For example, weight 400 with adjustment 300 requests 700. Integer.MAX_VALUE
     * (undefined) or 0, older APIs and a null typeface all return null, so callers keep their
     * original typeface.
     */
    public static Typeface adjustFontWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE
                && configuration.fontWeightAdjustment != 0 && typeface != null) {
            int weight = typeface.getWeight();
            return Typeface.create(typeface,
                    MathUtils.clamp(configuration.fontWeightAdjustment + weight, 1, 1000),
                    typeface.isItalic());
        }
        return null;
    }

    /**
     * Returns an int in the inclusive range first..last. The +1 and -1 adjustments show that
     * nextInt(from, until) treats its second bound as exclusive.
     */
    public static final int randomInRange(Random random, IntRange range) {
        Intrinsics.checkNotNullParameter(random, "<this>");
        Intrinsics.checkNotNullParameter(range, "range");
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        }
        int first = range.getFirst();
        int last = range.getLast();
        int result;
        // For example, range 1..6 calls nextInt(1, 7).
        if (last < Integer.MAX_VALUE) {
            last++;
            result = random.nextInt(first, last);
        } else if (first > Integer.MIN_VALUE) {
            first--;
            result = random.nextInt(first, last) + 1;
        } else {
            // Only MIN_VALUE..MAX_VALUE reaches this branch, and there every int is in range.
            result = random.nextInt();
        }
        return result;
    }

    public static CacheDirectives parseCacheControl(Headers headers) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        int size = headers.size();
        int canUseHeaderValue = 1;
        String headerValue = null;
        boolean noCache = false;
        boolean noStore = false;
        int maxAgeSeconds = -1;
        int sMaxAgeSeconds = -1;
        boolean isPrivate = false;
        boolean isPublic = false;
        boolean mustRevalidate = false;
        int maxStaleSeconds = -1;
        int minFreshSeconds = -1;
        boolean onlyIfCached = false;
        boolean noTransform = false;
        boolean immutable = false;
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            // Header names match case-insensitively. Headers other than these two are skipped
            // before any parsing.
            if (StringsKt.equals(name, "Cache-Control", true)) {
                if (headerValue == null) {
                    headerValue = value;
                } else {
                    canUseHeaderValue = 0;
                }
            } else {
                if (!StringsKt.equals(name, "Pragma", true)) {
                    continue;
                }
                canUseHeaderValue = 0;
            }
            // pos walks the value, and each pass of the loop below consumes one directive.
            int pos = 0;
            while (pos < value.length()) {
                int length = value.length();
                int tokenEnd = pos;
                // The directive name ends at the next '=', ',' or ';', or at the end of the value.
                while (true) {
                    if (tokenEnd >= length) {
                        tokenEnd = value.length();
                        break;
                    }
                    if (StringsKt.contains("=,;", value.charAt(tokenEnd), false)) {
                        break;
                    }
                    tokenEnd++;
                }
                String token = value.substring(pos, tokenEnd);
                Intrinsics.checkNotNullExpressionValue(token, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                String directive = StringsKt.trim(token).toString();
                String parameter;
                // A '=' here means a parameter follows. A ',' or ';' or the end of the value means
                // a bare directive, and pos steps past the separator.
                if (tokenEnd != value.length() && value.charAt(tokenEnd) != ',' && value.charAt(tokenEnd) != ';') {
                    int parameterStart = tokenEnd + 1;
                    int length1 = value.length();
                    // skip spaces and tabs after '='
                    while (true) {
                        if (parameterStart >= length1) {
                            parameterStart = value.length();
                            break;
                        }
                        char charAt = value.charAt(parameterStart);
                        if (charAt != ' ' && charAt != '\t') {
                            break;
                        }
                        parameterStart++;
                    }
                    // A quoted parameter runs to the next double quote, and pos moves past it, so
                    // max-age="60" yields the parameter 60.
                    if (parameterStart < value.length() && value.charAt(parameterStart) == '"') {
                        int quotedStart = parameterStart + 1;
                        int quotedEnd = StringsKt.indexOf(value, '"', quotedStart, false);
                        // An unclosed quote runs the parameter to the end of the value.
                        if (quotedEnd < 0) {
                            quotedEnd = value.length();
                        }
                        parameter = value.substring(quotedStart, quotedEnd);
                        Intrinsics.checkNotNullExpressionValue(parameter, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        pos = quotedEnd + 1;
                    } else {
                        // An unquoted parameter runs to the next ',' or ';' and is trimmed. For
                        // "max-age = 60 ,public", the parameter is 60 and pos stops on the ','.
                        // The next pass reads an empty directive there, which matches nothing and
                        // steps over it.
                        int length2 = value.length();
                        pos = parameterStart;
                        while (true) {
                            if (pos >= length2) {
                                pos = value.length();
                                break;
                            }
                            if (StringsKt.contains(",;", value.charAt(pos), false)) {
                                break;
                            }
                            pos++;
                        }
                        String rawParameter = value.substring(parameterStart, pos);
                        Intrinsics.checkNotNullExpressionValue(rawParameter, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        parameter = StringsKt.trim(rawParameter).toString();
                    }
                } else {
                    pos = tokenEnd + 1;
                    parameter = null;
                }
                // Directive names compare case-insensitively against the fixed list below.
                if ("no-cache".equalsIgnoreCase(directive)) {
                    noCache = true;
                } else {
                    if ("no-store".equalsIgnoreCase(directive)) {
                        noStore = true;
                        continue;
                    }
                    if ("max-age".equalsIgnoreCase(directive)) {
                        // -1 is the default passed to toNonNegativeInt, the same value the field
                        // holds when the directive is absent.
                        maxAgeSeconds = Util.toNonNegativeInt(parameter, -1);
                    } else if ("s-maxage".equalsIgnoreCase(directive)) {
                        sMaxAgeSeconds = Util.toNonNegativeInt(parameter, -1);
                    } else {
                        if ("private".equalsIgnoreCase(directive)) {
                            isPrivate = true;
                            continue;
                        }
                        if ("public".equalsIgnoreCase(directive)) {
                            isPublic = true;
                            continue;
                        }
                        if ("must-revalidate".equalsIgnoreCase(directive)) {
                            mustRevalidate = true;
                            continue;
                        }
                        if ("max-stale".equalsIgnoreCase(directive)) {
                            // Only max-stale passes Integer.MAX_VALUE as the default; the field
                            // still starts at -1 when the directive never appears.
                            maxStaleSeconds = Util.toNonNegativeInt(parameter, Integer.MAX_VALUE);
                        } else if ("min-fresh".equalsIgnoreCase(directive)) {
                            minFreshSeconds = Util.toNonNegativeInt(parameter, -1);
                        } else {
                            if ("only-if-cached".equalsIgnoreCase(directive)) {
                                onlyIfCached = true;
                                continue;
                            }
                            if ("no-transform".equalsIgnoreCase(directive)) {
                                noTransform = true;
                                continue;
                            }
                            if ("immutable".equalsIgnoreCase(directive)) {
                                immutable = true;
                            }
                        }
                    }
                }
            }
        }
        // the raw header text is only kept when a single Cache-Control header and no Pragma header was seen
        String rawHeader = canUseHeaderValue == 0 ? null : headerValue;
        return new CacheDirectives(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, rawHeader);
    }
}
