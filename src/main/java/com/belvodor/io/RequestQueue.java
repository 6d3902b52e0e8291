package com.belvodor.io;

/** The image loader's request queue; its users only create it. */
public final class RequestQueue {
}
