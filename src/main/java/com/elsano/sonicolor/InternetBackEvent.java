/*
 * Carries no data; an instance signals only through its type.
 */
package com.elsano.sonicolor;

public class InternetBackEvent {
}
