package com.neusoft.jmssc.app.jmpatient.listener;

/**
 * Implemented by objects registered with EventMashl for one event id.
 */
public interface EventListener {
	/**
	 * 事件处理具体逻辑
	 * @param event 
	 */
	public void handleEvent(Event event);
}
