/*
 * Process-wide singleton that forwards text messages to a single replaceable listener.
 */
package org.daltanix.main;

import app.ui.MessageListener;

public final class MessageSink {
	private static final MessageSink instance = new MessageSink();
	private MessageListener listener;

	private MessageSink() {
	}

	public static MessageSink getInstance() {
		return instance;
	}

	public final MessageListener getListener() {
		return this.listener;
	}

	public final void setListener(MessageListener messageListener) {
		this.listener = messageListener;
	}

	/**
	 * Messages sent while no listener is set are dropped silently.
	 */
	public final void send(String message) {
		if (this.listener != null) {
			this.listener.onMessage(message);
		}
	}
}
