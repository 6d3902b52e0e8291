/*
 * Plain holder for one component's package and class names and its icon download URL.
 */
package com.galnovik.icons;

public final class AppInfo {
    public String packageName;
    public String className;
    public String iconUrl;
}
