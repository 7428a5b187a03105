/*
 * Serializable model type with no fields or methods of its own.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

public class Image implements Serializable {
}
