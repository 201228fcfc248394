package com.mirevo.web.util;

/**
 * An identifier: a number or a string.
 */
public abstract class ID {
}
