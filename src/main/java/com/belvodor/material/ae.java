package com.belvodor.material;

/** Hears a pull to refresh of SwipeRefreshLayout. */
public interface ae {
    void a();
}
