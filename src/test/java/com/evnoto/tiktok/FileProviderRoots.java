package com.evnoto.tiktok;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** FileProvider keeps the first external storage folder it sees, and each test has its own. */
final class FileProviderRoots {
    private FileProviderRoots() {
    }

    /**
     * Empties FileProvider's private static sCache by reflection, so its roots are built again
     * from the current storage folder.
     */
    static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
