// Stand-in for com.kk.taurus.playerbase (video player library): the group value store a receiver group shares.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {
    private final Map<String, Object> values = new HashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new ArrayList<>();

    public Object get(String key) { return values.get(key); }

    public boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
        for (IReceiverGroup.OnGroupValueUpdateListener l : new ArrayList<>(listeners)) {
            if (Arrays.asList(l.filterKeys()).contains(key)) l.onValueUpdate(key, value);
        }
    }

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
