/*
 * Declares an empty class with no fields or methods.
 */
package com.unicom.boss.common;

public class Image_dz {
}
