/*
 * Callback that reports a new boolean checked state to a listener.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

public interface OnChangedListener {

	public void OnChanged(boolean CheckState);


}
