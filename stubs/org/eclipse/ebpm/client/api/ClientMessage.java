/*
 * Stand-in for the engine client's message type (the engine itself is not to be had): the in-VM
 * request and response carry it, and no member of it is called.
 */
package org.eclipse.ebpm.client.api;

public class ClientMessage {
}
