/*
 * Plain holder that pairs a type string with a ConsultChat content; the no-argument constructor
 * and setters let it be filled field by field.
 */
package com.evnotec;

public class BaseData {
	public BaseData() {
	}

	 private String type;
	 private ConsultChat  content;
	 
	public BaseData(String type, ConsultChat content) {
		super();
		this.type = type;
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ConsultChat getContent() {
		return content;
	}
	public void setContent(ConsultChat content) {
		this.content = content;
	}


}
