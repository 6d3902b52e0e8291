/*
 * Returns a system property's value by reflection, falling back to defaultValue whenever the
 * lookup or the call throws, for example when the class is absent.
 */
package belvodor.util;

import java.lang.reflect.Method;

/** Reads system properties (android.os.SystemProperties, a hidden class, by reflection). */
public final class PropertyReader {
	public static String get(String key, String defaultValue) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get",
					String.class, String.class);
			return (String) get.invoke(null, key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
