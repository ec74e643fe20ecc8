/*
 * kotlinx.coroutines' default channel buffer size (Channel.CHANNEL_DEFAULT_CAPACITY, internal there:
 * the kotlinx.coroutines.channels.defaultBuffer system property, 64 when unset).
 */
package channels;

import kotlinx.coroutines.channels.Channel;

public final class ChannelSettings {
    public static final int defaultCapacity = Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core();

    private ChannelSettings() {
    }
}
