package com.welbera.time.pojo;

/**
 * A row type only: its adapter reads nothing from it.
 */
public class Videopojo {
}
