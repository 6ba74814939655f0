// Stand-in for React Native's ReactViewGroup (com.facebook.react:react-native), not on the class path. The analytics
// code only tests views against this type; React Native itself (its bridge classes) stays absent, so that code's
// React Native switch never turns on. Children are placed by React Native's layout, never by the group itself.
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
