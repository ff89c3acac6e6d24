// Stand-in for com.kk.taurus.playerbase (video player library): the group value store a receiver group shares.
package com.kk.taurus.playerbase.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class j {
    /** Told of each put of a key it names in a(). */
    public interface a {
        String[] a();

        void a(String key, Object value);
    }

    private final Map<String, Object> values = new HashMap<>();
    private final List<a> listeners = new ArrayList<>();

    public Object a(String key) { return values.get(key); }

    public boolean b(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public void a(String key, Object value) {
        values.put(key, value);
        for (a l : new ArrayList<>(listeners)) {
            if (Arrays.asList(l.a()).contains(key)) l.a(key, value);
        }
    }

    public void a(a listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
