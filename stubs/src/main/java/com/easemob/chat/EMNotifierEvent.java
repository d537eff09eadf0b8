// Stand-in for the EaseMob chat SDK's EMNotifierEvent (the SDK is not served by any registry): one chat
// event as EMEventListener gets it; for EventNewMessage the data is the EMMessage received.
package com.easemob.chat;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage
    }

    private final Event event;
    private final Object data;

    EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
