/*
 * Marks a widget that can accept a MyServiceHandler callback.
 */
package org.lanrovo.spagictasklist.commonswebapps.client.util.widgets;

public interface HasMyServiceHandler {
    void addMyServiceHandler(MyServiceHandler handler);
}
