package com.belvodor.crash.update;

/** com.belvodor.crash.model.UpdateInfo under the name UpdateTask uses. */
public class UpdateInfo extends com.belvodor.crash.model.UpdateInfo {
}
