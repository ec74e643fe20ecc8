/*
 * work-runtime's BatteryNotLowTracker as a StateTracker: its state is a Boolean, true while the
 * battery is not low.
 */
package trackers;

public abstract class BatteryNotLowTracker extends StateTracker {
}
