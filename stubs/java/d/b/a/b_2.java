/*
 * Stand-in for the page transformer that the carousel names d.b.a.b_2, from a library that cannot
 * be told: the current page at full size, its neighbours drawn smaller.
 */
package d.b.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class b_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
