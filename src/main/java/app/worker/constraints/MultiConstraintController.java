/*
 * Implements five constraint checks in one controller, chosen by kind. Kind 0 is charging, 1 is
 * battery not low, 2 is network type 2, and 3 is network type 3 (or 6 on API 30 and later); any
 * other kind is storage not low. The constructor fixes the number later handed out with unmet
 * results. Each tracker value is cast to the type its kind expects, Boolean or NetworkState, so
 * pairing a kind with the wrong tracker fails with ClassCastException.
 */
package app.worker.constraints;

import model.JobSpec;

import androidx.work.impl.constraints.NetworkState;

import trackers.BatteryNotLowTracker;
import trackers.StateTracker;

import android.os.Build;

/**
 * 多类型 {@link ConstraintController}：由 {@link #kind} 决定检查哪一项约束。
 */
public final class MultiConstraintController extends ConstraintController {

    public final int schedulerLimit;
    public final int kind;

    public MultiConstraintController(StateTracker tracker, int kind) {
        super(tracker);
        this.kind = kind;
        // Kinds 2 and 3 get 7 and kind 4 gets 9. Every other kind gets 6, including 0 and 1 when
        // built through this constructor.
        switch (kind) {
            case 2: schedulerLimit = 7; break;
            case 3: schedulerLimit = 7; break;
            case 4: schedulerLimit = 9; break;
            default: schedulerLimit = 6; break;
        }
    }

    public MultiConstraintController(BatteryNotLowTracker tracker) {
        super(tracker);
        // Built from a BatteryNotLowTracker, the kind is always 1 and the limit is 5.
        this.kind = 1;
        schedulerLimit = 5;
    }

    @Override
    public int getSchedulerLimit() {
        // Every branch returns the field fixed in the constructor.
        switch (kind) {
            case 0: return schedulerLimit;
            case 1: return schedulerLimit;
            case 2: return schedulerLimit;
            case 3: return schedulerLimit;
            default: return schedulerLimit;
        }
    }

    @Override
    public boolean isWorkConstrained(JobSpec workSpec) {
        switch (kind) {
            case 0: return workSpec.constraints.requiresCharging;
            case 1: return workSpec.constraints.requiresBatteryNotLow;
            case 2: return workSpec.constraints.networkType == 2;
            case 3: {
                int networkType = workSpec.constraints.networkType;
                return networkType == 3 || (Build.VERSION.SDK_INT >= 30 && networkType == 6);
            }
            default: return workSpec.constraints.requiresStorageNotLow;
        }
    }

    @Override
    public boolean isConstrainedState(Object value) {
        switch (kind) {
            case 0: return !((Boolean) value).booleanValue();
            case 1: return !(Boolean) value;
            case 2: {
                NetworkState state = (NetworkState) value;
                int sdk = Build.VERSION.SDK_INT;
                // From API 26 a connection must also be validated to count as met; below that,
                // being connected is enough.
                return sdk >= 26 ? (!state.isConnected() || !state.isValidated()) : !state.isConnected();
            }
            case 3: {
                NetworkState state = (NetworkState) value;
                return !state.isConnected() || state.isMetered();
            }
            default: return !((Boolean) value).booleanValue();
        }
    }
}
