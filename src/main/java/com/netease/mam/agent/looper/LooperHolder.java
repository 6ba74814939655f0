/*
 * An empty class with no fields or methods.
 */
package com.netease.mam.agent.looper;

public class LooperHolder {
}
