/*
 * Checks the not-roaming requirement for jobs whose network type is 4, judging NetworkState
 * values from its tracker. Before API 24 only connectivity is tested.
 */
package app.worker.constraints;

import androidx.work.Logger;

import model.JobSpec;

import androidx.work.impl.constraints.NetworkState;

import trackers.StateTracker;

import android.os.Build;

/** Controller for the not-roaming network requirement. */
public final class NetworkNotRoamingController extends ConstraintController {

    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");
        TAG = tag;
    }

    public final int schedulerLimit;

    public NetworkNotRoamingController(StateTracker tracker) {
        super(tracker);
        schedulerLimit = 7;
    }

    @Override
    public int getSchedulerLimit() {
        return schedulerLimit;
    }

    @Override
    public boolean isWorkConstrained(JobSpec workSpec) {
        return workSpec.constraints.networkType == 4;
    }

    @Override
    public boolean isConstrainedState(Object value) {
        NetworkState state = (NetworkState) value;

        int apiVersion = Build.VERSION.SDK_INT;
        boolean result;
        if (apiVersion < 24) {
            // Written each time a value arrives on an older device, not once.
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            result = state.isConnected();
        } else {
            result = state.isConnected() && state.isNotRoaming();
        }
        // Met only when connected and not roaming. A connected roaming network on API 24 or later
        // gives result false, so true is returned and the work counts as constrained.
        return !result;
    }
}
