/*
 * Holds no fields, so the event's meaning comes only from its class.
 */
package com.elsano.sonicolor;

public class NoInternetEvent {
}
