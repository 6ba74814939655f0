// Stand-in for React Native's ReactHorizontalScrollView (com.facebook.react:react-native), not on the class path; the
// analytics code only tests views against this type.
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ReactHorizontalScrollView extends HorizontalScrollView {
    public ReactHorizontalScrollView(Context context) {
        super(context);
    }
}
