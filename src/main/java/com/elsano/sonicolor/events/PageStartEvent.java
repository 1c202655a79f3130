/*
 * Posted on the bus when a page starts; it hides the splash under the "page-start" setting.
 */
package com.elsano.sonicolor.events;

public class PageStartEvent {
}
