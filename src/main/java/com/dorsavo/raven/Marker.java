/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorsavo.raven;

public final class Marker {
}
