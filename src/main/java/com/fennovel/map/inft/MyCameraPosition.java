/*
 * Empty abstract base for a camera position; it declares no state or behavior.
 */
package com.fennovel.map.inft;

public abstract class MyCameraPosition {
}
