/*
 * Callback with one hook for a finished load and one for a refresh.
 */
package com.galnovik.dialer.data;

public interface LoadListener {
  void onLoaded();

  void onRefresh();
}
