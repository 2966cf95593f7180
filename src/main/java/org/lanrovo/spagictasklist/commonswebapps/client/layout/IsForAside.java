package org.lanrovo.spagictasklist.commonswebapps.client.layout;

/**
 * Marker interface for Place objects that render into the Aside region.
 */
public interface IsForAside {
}
