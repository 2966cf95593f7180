package org.eclipse.ebpm.client.api;

/**
 * API for interacting with the user exposed eBPM web application.
 * 
 */
public interface Client {

    /**
     * Sends a message to the e-service as asynchronous. This method does not return a response
     * 
     * @param serviceId
     * @param message
     */
    public void fireAndForget(String serviceId, ClientMessage message);

    /**
     * Send a messages to the e-service synchronously
     * 
     * @param serviceId
     * @param message
     * @return the response from the web service
     */
    public ClientMessage invokeAndWait(String serviceId, ClientMessage message);
}
