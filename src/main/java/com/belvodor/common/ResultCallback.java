package com.belvodor.common;

/** com.belvodor.base.ResultCallback under the name this package's callers use. */
public interface ResultCallback extends com.belvodor.base.ResultCallback {
}
