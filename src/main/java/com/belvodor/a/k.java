package com.belvodor.a;

/** com.belvodor.io.k under the name this package's callers use. */
public interface k extends com.belvodor.io.k {
}
