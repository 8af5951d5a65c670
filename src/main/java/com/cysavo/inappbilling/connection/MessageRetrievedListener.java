package com.cysavo.inappbilling.connection;

/**
 * Callback passed to ConnectionManager.GetRequest and handed on to the request thread.
 */
public interface MessageRetrievedListener {
	
	/***********************************************************
	 * This method is executed automatically when the message *
	 * from WebService has been received                      *
	 ***********************************************************/
	public void MessageReceived(String response);
}
