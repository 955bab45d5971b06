/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

public class DepScheduleListActivity {}
