/*
 * Lazily created singleton that keeps one listener list per event id and calls each registered
 * listener in turn when an Event with that id is dispatched. EventMashlInit must run once before
 * adding, removing or dispatching, because it creates the lists those calls look up.
 */
package com.neusoft.jmssc.app.jmpatient.listener;

import java.util.ArrayList;
import java.util.HashMap;

public class EventMashl {
	private static EventMashl eventmashl=null;
	public enum EventId{
		EVENT_TEST,
		EVENT_INFO,
        EVENT_NUM
	};
	private HashMap<Integer,ArrayList<EventListener>> eventMap=new HashMap<Integer,ArrayList<EventListener>>();
	
    private EventMashl(){
    	
    }
    /* 
     * 初始化监听列表
     */
    public void EventMashlInit(){
    	// EVENT_NUM only marks the count, so lists are made for ordinals 0 and 1. Calling this
    	// again replaces them with empty lists and drops every listener.
    	for(int i=0;i<EventId.EVENT_NUM.ordinal();i++)
    	{
        	eventMap.put(i, new ArrayList<EventListener>());
    	}
    }
    /**
     * EventMashl是个单例模式
     * @return EventMashl的实例对象
     */
    public static EventMashl getEventMashl(){
    	if(eventmashl==null){
    		eventmashl=new EventMashl();
    	}
    	return eventmashl;
    }
	 /**
     * 添加监听事件
     * @param event 事件类型
     * @param listener 处理监听的具体对象
     */
    public void addEventlistener(int event, EventListener listener){
    	eventMap.get(event).add(listener);
    }
    /**
     * 删除监听事件
     * @param event 事件类型
     * @param listener 处理监听的具体对象
     */
    public void removeListener(int event, EventListener listener){
    	eventMap.get(event).remove(listener);
    }
    /**
     * 事件触发
     * @param event 事件类型
     */
    public void dispatchEvent(Event event){
    	ArrayList<EventListener> listener=eventMap.get(event.EventId);
    	 for(int i=0;i<listener.size();i++){
    		listener.get(i).handleEvent(event);
         }
    	
    }
}
