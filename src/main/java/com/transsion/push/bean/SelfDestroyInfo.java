/*
 * Holds two public ints, interval and destroy; toString prints both values.
 */
package com.transsion.push.bean;

public class SelfDestroyInfo {
    public int interval;//间隔时间
    public int destroy;// 类型

    @Override
    public String toString() {
        return "SelfDestroyInfo{" +
                "interval=" + interval +
                ", destroy=" + destroy +
                '}';
    }
}
