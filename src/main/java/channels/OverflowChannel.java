/*
 * kotlinx.coroutines' internal ConflatedBufferedChannel (a channel that drops on overflow instead
 * of suspending), built by the public Channel() factory with the given capacity and policy.
 */
package channels;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;

public final class OverflowChannel extends QueueChannel {
    public OverflowChannel(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement) {
        super(ChannelKt.Channel(capacity, onBufferOverflow, onUndeliveredElement));
    }
}
