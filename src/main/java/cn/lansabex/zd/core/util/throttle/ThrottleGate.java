package cn.lansabex.zd.core.util.throttle;

import java.util.HashMap;
import java.util.Map;

public class ThrottleGate {

    private static final Map<Object, Long> LAST_PASSED = new HashMap<>();

    /**
     * True when the same key passed within the last ms milliseconds: the caller then skips.
     */
    public static synchronized boolean shouldThrottleWithin(Object key, int ms) {
        long now = System.currentTimeMillis();
        Long last = LAST_PASSED.get(key);
        if (last != null && now >= last && now - last < ms) {
            return true;
        }
        LAST_PASSED.put(key, now);
        return false;
    }
}
