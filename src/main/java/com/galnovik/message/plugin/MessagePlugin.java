package com.galnovik.message.plugin;

import android.os.Bundle;

import com.galnovik.message.model.MessageItem;

/**
 * Each plugin serves one user id, and PluginManager.getPlugin looks plugins up by that id.
 */
public interface MessagePlugin {

	/**
	 * 获得对应的user id
	 */
	int getUserId();

	/**
	 * 初始化设置
	 * 
	 * @param settings
	 */
	void loadSettings(Bundle settings);

	/**
	 * 进行消息发送
	 * 
	 * @param item
	 * @param callback
	 */
	void dispatchMessage(MessageItem item, MessageSendCallback callback);

	/**
	 * 消息同步
	 */
	void reset();
}
