package app.core;

import androidx.viewpager.widget.ViewPager;

public class NoopPageListener implements ViewPager.i_2 {
}
