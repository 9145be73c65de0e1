/*
 * Stand-in for RongCloud IMLib's MessageContent, the base of every message content.
 * The in-process server carries a content as the JSON of its fields (Gson) under its @MessageTag name, and the
 * receiver's copy is rebuilt from the class registered for that name: a subclass needs plain fields and a
 * @MessageTag, nothing else.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
