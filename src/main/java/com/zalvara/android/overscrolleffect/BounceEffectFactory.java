/*
 * Attaches a horizontal bounce over-scroll effect to a ViewPager. It wraps the pager in a
 * ViewPagerOverScrollHelper, decorates that, and limits the effect to the given sides.
 */
package com.zalvara.android.overscrolleffect;

import androidx.viewpager.widget.ViewPager;

import overscroll.OverScrollEffect;

import adapters.ViewPagerOverScrollHelper;

public class BounceEffectFactory {
    public static OverScrollEffect attachBounceEffect(ViewPager pager, HorizontalOverScrollBounceEffectDecorator.Sides sides){
        OverScrollEffect overScrollEffect = new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollHelper(pager));
        ((HorizontalOverScrollBounceEffectDecorator)overScrollEffect).setSides(sides);
        return overScrollEffect;
    }
}
