// Stand-in for React Native's ReactScrollView (com.facebook.react:react-native), not on the class path; the analytics
// code only tests views against this type.
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.ScrollView;

public class ReactScrollView extends ScrollView {
    public ReactScrollView(Context context) {
        super(context);
    }
}
