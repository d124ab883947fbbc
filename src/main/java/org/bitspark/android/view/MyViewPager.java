/*
 * A plain ViewPager subclass that adds no behaviour; both constructors only pass through, and the
 * second is the one layout inflation uses.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

// The pager of the User page (login and register pages).
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
