/*
 * Bundles the target web application, the service, the message, a Response to complete and a
 * synchronous flag. All values are fixed in the constructor and read only through getters.
 */
package org.eclipse.ebpm.invm.common;

import org.eclipse.ebpm.client.api.ClientMessage;

/**
 * Value object stored within a request queue to be processed by the eBPM guest web app.
 *
 */
public class Request {

    private String webApplicationId;
    private String serviceId;
    private ClientMessage message;
    private Response response;
    private boolean synchronous;

    /**
     * The Response is kept by reference, so whoever processes the request can call setResponse on
     * the same object that the enqueuing caller waits on.
     */
    public Request(final String webApplicationId, final String serviceId, final ClientMessage message, final Response response, final boolean synchronous) {
       this.webApplicationId = webApplicationId;
       this.serviceId = serviceId;
       this.message = message;
       this.response = response;
       this.synchronous = synchronous;
    }

    public String getWebApplicationId() {
        return webApplicationId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ClientMessage getMessage() {
        return message;
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    public Response getResponse() {
        return response;
    }

}
