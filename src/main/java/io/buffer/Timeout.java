package io.buffer;

/**
 * What {@link Sink#timeout()} and {@link Source#timeout()} return. No Sink or Source here has a
 * deadline, so it holds none.
 */
public class Timeout {
}
