package com.androidplot.c;

/**
 * A text label's layout.
 */
public class w {
}
