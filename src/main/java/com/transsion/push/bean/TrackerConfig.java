package com.transsion.push.bean;

/**
 * The "data" part of the tracker answer.
 */
public class TrackerConfig {
}
