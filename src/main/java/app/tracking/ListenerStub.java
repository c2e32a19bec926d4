/*
 * Empty callback type for event holders; it declares no members of its own.
 */
package app.tracking;

class ListenerStub implements Listener.Callback<EventHolder.Inner.Event> {
    ListenerStub() {
    }
}
