package com.welbera.time.adapter;

// Only declared as a field type by VideolastRecyclerAdapter, which never uses it.
public class ActorAdapter {
}
