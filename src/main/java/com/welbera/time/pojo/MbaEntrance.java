package com.welbera.time.pojo;

/**
 * A named item (name and id) of its own list.
 */
public class MbaEntrance extends Gwpisixsub {
}
