/*
 * Generic mutable holder for an optional number, some text and a typed value; setters assign
 * without checks, and every field starts null.
 */
package com.netease.mam.agent.config;

public class ValueHolder<T> {
    public Integer number;
    public String text;
    public T value;

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
