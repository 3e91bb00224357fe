package com.androidplot.c;

/**
 * What a plot holds for one widget class.
 */
public class o {
}
