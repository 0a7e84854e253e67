// Stand-in for io.fabric.sdk.android.Fabric (Fabric): keeps the kits it is started with, one per
// class, and writes a log line (tag "Fabric") for each start.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();
    private static final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();

    public static synchronized Fabric with(Context context, Kit... newKits) {
        for (Kit kit : newKits) {
            if (!kits.containsKey(kit.getClass())) {
                kits.put(kit.getClass(), kit);
                Log.i("Fabric", "started " + kit.getClass().getName() + " in " + context.getClass().getName());
            }
        }
        return INSTANCE;
    }

    /**
     * Null before Fabric.with started a kit of that class.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(kits.get(kitClass));
    }
}
