/*
 * Checks the metered-network requirement for jobs whose network type is 5, judging NetworkState
 * values from its tracker. Before API 26 it can only test connectivity.
 */
package app.worker.constraints;

import androidx.work.Logger;

import model.JobSpec;

import androidx.work.impl.constraints.NetworkState;

import trackers.StateTracker;

import android.os.Build;

/** Controller for the metered network requirement. */
public final class NetworkMeteredController extends ConstraintController {

    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("NetworkMeteredCtrlr");
        TAG = tag;
    }

    public final int schedulerLimit;

    public NetworkMeteredController(StateTracker tracker) {
        super(tracker);
        schedulerLimit = 7;
    }

    @Override
    public int getSchedulerLimit() {
        return schedulerLimit;
    }

    @Override
    public boolean isWorkConstrained(JobSpec workSpec) {
        return workSpec.constraints.networkType == 5;
    }

    @Override
    public boolean isConstrainedState(Object value) {
        NetworkState state = (NetworkState) value;

        int apiVersion = Build.VERSION.SDK_INT;
        boolean result;
        if (apiVersion < 26) {
            // Written on every value received on such devices, not once.
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            result = state.isConnected();
        } else {
            result = state.isConnected() && state.isMetered();
        }
        // Met only when connected and metered. For example, a connected unmetered network on API
        // 28 gives result false, so true is returned and the work counts as constrained.
        return !result;
    }
}
