package com.dorsavo.engine.util;

/**
 * Type of sim/ReachPlanner.startBox. Nothing reads or writes that field, so this class has no
 * members.
 */
public final class Box {
}
