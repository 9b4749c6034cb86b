/*
 * Supplies a float value on demand through its single getValue method.
 */
package com.dorsavo.raven.n.dialog;

public interface FloatSupplier {

    float getValue();

}
