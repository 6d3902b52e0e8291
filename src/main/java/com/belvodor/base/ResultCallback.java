/*
 * The interface fixes no values for code, msg or data; each job that calls it decides them.
 */
package com.belvodor.base;

/**
 * The result of an asynchronous job: a code, a message and the data. common and io
 * ResultCallback are this type under other names.
 */
public interface ResultCallback {
	void onResult(int code, String msg, Object data);
}
