/*
 * Declares an empty class with no fields or methods.
 */
package com.talvevio.rpgseteffects.system;

public class SetUUIDs {
}
