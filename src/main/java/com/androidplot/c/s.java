package com.androidplot.c;

/**
 * A widget's size.
 */
public class s {
}
