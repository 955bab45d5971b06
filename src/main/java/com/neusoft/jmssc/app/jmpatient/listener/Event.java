/*
 * Carries an integer event id, matched against EventMashl's listener lists, plus an accumulating
 * list of message payloads.
 */
package com.neusoft.jmssc.app.jmpatient.listener;

import java.util.ArrayList;

public class Event {
	public ArrayList<Object> Messege=new ArrayList<Object>();
	int EventId;
	public Event(int EventId){
		this.EventId=EventId;
	}
	public void setMessege(Object Messege){
		this.Messege.add(Messege);
	}
}
