/*
 * Serializable record of one pushed message, with its id and notifyId, sender, receiver and
 * receiver identity, title and content, and its read, receive and send statuses. It also holds
 * timing text (send, create and cycle time), message and send types, an office id, the source
 * system, an operation and an effect flag. Only notifyId is an int; every other field is a string,
 * so statuses and times are kept as raw text and compared as text.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape.
 * Adding, removing or retyping fields changes that value, and instances written before such a
 * change will not read back.
 */
public class PushMessageBean implements Serializable{
	/**
	 * The read, receive and send statuses are three separate string fields; nothing here ties them
	 * together or limits their values.
	 */
	private String read_status;
	private String receive_status;
	private String receiver;
	/**
	 * This is the only primitive field: it defaults to 0 until set, while every string field
	 * defaults to null.
	 */
	private int notifyId;
	private String cycle_time;
	private String is_effect;
	private String message_id;
	private String office_id;
	private String send_status;
	private String receiver_identity;
	private String message_content;
	private String message_title;
	private String sender;
	private String operation;
	/**
	 * The send, create and cycle times are strings, so ordering or comparing them depends on their
	 * text format, which this class does not fix.
	 */
	private String send_time;
	private String message_send_type;
	private String create_time;
	private String message_type;
	private String source_system;
	
	public int getNotifyId() {
		return notifyId;
	}
	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}
	public String getRead_status() {
		return read_status;
	}
	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}
	public String getReceive_status() {
		return receive_status;
	}
	public void setReceive_status(String receive_status) {
		this.receive_status = receive_status;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getCycle_time() {
		return cycle_time;
	}
	public void setCycle_time(String cycle_time) {
		this.cycle_time = cycle_time;
	}
	public String getIs_effect() {
		return is_effect;
	}
	public void setIs_effect(String is_effect) {
		this.is_effect = is_effect;
	}
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getOffice_id() {
		return office_id;
	}
	public void setOffice_id(String office_id) {
		this.office_id = office_id;
	}
	public String getSend_status() {
		return send_status;
	}
	public void setSend_status(String send_status) {
		this.send_status = send_status;
	}
	public String getReceiver_identity() {
		return receiver_identity;
	}
	public void setReceiver_identity(String receiver_identity) {
		this.receiver_identity = receiver_identity;
	}
	public String getMessage_content() {
		return message_content;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public String getMessage_title() {
		return message_title;
	}
	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getMessage_send_type() {
		return message_send_type;
	}
	public void setMessage_send_type(String message_send_type) {
		this.message_send_type = message_send_type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public String getSource_system() {
		return source_system;
	}
	public void setSource_system(String source_system) {
		this.source_system = source_system;
	}
}
