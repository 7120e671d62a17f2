/*
 * Holds Handler3 listeners in registration order and one StringKeyMap of properties. dispatch
 * passes that same map to every listener, so properties set beforehand are visible to all of them.
 */
package app.codec;

import java.util.ArrayList;

final class ListenerRegistry {
    private ArrayList listeners;
    private StringKeyMap properties;

    public ListenerRegistry() {
        listeners = new ArrayList();
        properties = new StringKeyMap(false);
    }

    /**
     * If a listener throws, the loop stops and later listeners are not called.
     */
    final void dispatch(Codec sender) throws Exception {
        Handler3 delg;
        for (int i = 0; i < listeners.size(); i++) {
            delg = (Handler3) listeners.get(i);
            delg.handle(sender, properties);
        }
    }

    final void setProperty(String key, PdfDestination value) {
        properties.put(key, value);
    }

    final void addListener(Handler3 listener) {
        ArrayListUtil.addReturnIndex(listeners, listener);
    }

}
