package com.androidplot.c;

/**
 * Draw options handed to a widget's draw.
 */
public class g {
}
