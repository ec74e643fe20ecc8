/*
 * kotlinx.coroutines' internal BufferedChannel under the name AppUtils.createChannel uses: channel
 * is the real one, built by the public Channel() factory with the given capacity and SUSPEND on
 * overflow.
 */
package channels;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public class QueueChannel {
    public final Channel channel;

    public QueueChannel(int capacity, Function1 onUndeliveredElement) {
        this(ChannelKt.Channel(capacity, BufferOverflow.SUSPEND, onUndeliveredElement));
    }

    protected QueueChannel(Channel channel) {
        this.channel = channel;
    }
}
