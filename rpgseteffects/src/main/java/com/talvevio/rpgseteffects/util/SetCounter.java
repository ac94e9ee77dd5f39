/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.talvevio.rpgseteffects.util;

public class SetCounter {
}
