/*
 * An empty event value, dispatched when a signal carries no data.
 */
package rs.lib.mp.event;

public class Event {
}
