package com.belvodor.io;

/** com.belvodor.base.ResultCallback under the name this package's callers use. */
public interface ResultCallback extends com.belvodor.common.ResultCallback {
}
