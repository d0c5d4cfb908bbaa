/*
 * Event object carrying one string message, which can be replaced after construction through its
 * setter.
 */
package com.xr.snatch.entities;

public class AddShoppingCartEventType {
    private String eventMsg;
    public AddShoppingCartEventType(String eventMsg) {
        this.eventMsg = eventMsg;
    }
	public String getEventMsg() {
		return eventMsg;
	}
	public void setEventMsg(String eventMsg) {
		this.eventMsg = eventMsg;
	}

   
}
