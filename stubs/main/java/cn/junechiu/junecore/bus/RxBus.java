// Stand-in for cn.junechiu.junecore (utility library): event bus keyed by tag; each post reaches,
// on the main thread, every subscriber of its tag whose eventType() accepts the event.
package cn.junechiu.junecore.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Map<String, List<Subscriber<?>>> subscribers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RxBus get() { return INSTANCE; }

    public synchronized <T> void subscribe(String tag, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = subscribers.get(tag);
        if (list == null) subscribers.put(tag, list = new ArrayList<>());
        list.add(subscriber);
    }

    public synchronized void unSubscribe(String tag) { subscribers.remove(tag); }

    public void post(String tag, final Object event) {
        final List<Subscriber<?>> targets;
        synchronized (this) {
            List<Subscriber<?>> list = subscribers.get(tag);
            if (list == null) return;
            targets = new ArrayList<>(list);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Subscriber<?> s : targets) deliver(s, event);
            }
        });
    }

    private static <T> void deliver(Subscriber<T> s, Object event) {
        if (!s.eventType().isInstance(event)) return;
        try {
            s.onEvent(s.eventType().cast(event));
        } catch (Throwable t) {
            s.onError(t);
        }
    }
}
