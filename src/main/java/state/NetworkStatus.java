/*
 * work-runtime's NetworkState (constraints) with its four flags as fields.
 */
package state;

import androidx.work.impl.constraints.NetworkState;

public final class NetworkStatus {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkStatus(NetworkState state) {
        this.isConnected = state.isConnected();
        this.isValidated = state.isValidated();
        this.isMetered = state.isMetered();
        this.isNotRoaming = state.isNotRoaming();
    }
}
