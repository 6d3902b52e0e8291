package com.belvodor.common;

/** com.belvodor.log.Logger under the name this package's callers use. */
public class Logger extends com.belvodor.log.Logger {
}
