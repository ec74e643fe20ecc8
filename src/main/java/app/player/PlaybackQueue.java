/*
 * The app-wide play queue: the list of courses being played, the current position in it, the play
 * mode (saved as "pl_mode") and, in shuffle mode, the ids played before so that previous can go back.
 * Every caller runs on the main thread.
 */
package app.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;

public final class PlaybackQueue {
    public static List<Course> queue = new ArrayList<>();
    /** Index of the current course in queue, -1 when there is none. */
    public static int currentIndex = -1;
    public static PlayMode mode = PlayMode.LIST_LOOP;
    public static final ArrayList<String> shuffleHistory = new ArrayList<>();
    public static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    private static final Random random = new Random();

    private PlaybackQueue() {
    }

    /** Replaces the queue with a copy of list; the course with currentId becomes current. */
    public static void setQueue(List<Course> list, String currentId) {
        queue = new ArrayList<>(list);
        currentIndex = indexOfId(currentId);
        shuffleHistory.clear();
        persist();
        notifyListeners();
    }

    public static void setCurrentId(String id) {
        int index = indexOfId(id);
        if (index >= 0) {
            currentIndex = index;
            notifyListeners();
        }
    }

    public static Course currentCourse() {
        return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
    }

    /**
     * The course after the current one (in shuffle mode a random other one), or null when there is
     * none. Courses without audio are skipped. With move set, it also becomes the current course.
     */
    public static Course next(boolean move) {
        int index = -1;
        if (mode == PlayMode.SHUFFLE) {
            List<Integer> candidates = new ArrayList<>();
            for (int i = 0; i < queue.size(); i++) {
                if (i != currentIndex && queue.get(i).getHasAudio()) candidates.add(i);
            }
            if (!candidates.isEmpty()) {
                index = candidates.get(random.nextInt(candidates.size()));
                Course current = currentCourse();
                if (current != null) shuffleHistory.add(current.getId());
            }
        } else {
            for (int i = currentIndex + 1; i < queue.size() && index < 0; i++) {
                if (queue.get(i).getHasAudio()) index = i;
            }
        }
        return moveTo(index, move);
    }

    /** The course before the current one (in shuffle mode the one played before), or null. */
    public static Course previous(boolean move) {
        int index = -1;
        if (mode == PlayMode.SHUFFLE) {
            while (index < 0 && !shuffleHistory.isEmpty()) {
                index = indexOfId(shuffleHistory.remove(shuffleHistory.size() - 1));
            }
        } else {
            for (int i = Math.min(currentIndex, queue.size()) - 1; i >= 0 && index < 0; i--) {
                if (queue.get(i).getHasAudio()) index = i;
            }
        }
        return moveTo(index, move);
    }

    private static Course moveTo(int index, boolean move) {
        if (index < 0) return null;
        if (move) {
            currentIndex = index;
            notifyListeners();
        }
        return queue.get(index);
    }

    /** Saves the play mode, which App restores at the next start. */
    public static void persist() {
        AppUtils.prefs.edit().putInt("pl_mode", mode.ordinal()).apply();
    }

    public static void notifyListeners() {
        for (Runnable listener : listeners) {
            try {
                listener.run();
            } catch (Exception ignored) {
            }
        }
    }

    private static int indexOfId(String id) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getId().equals(id)) return i;
        }
        return -1;
    }
}
