/*
 * Feeds a ViewPager one page per entry of an int id array; each page is an inflated image layout
 * whose drawable GradientHelper builds from that id.
 */
package com.evdanix.swordmodmcpedl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.swordmodmcpedl.R;
import com.evdanix.swordmodmcpedl.utils.GradientHelper;

public class ImagePagerAdapter extends PagerAdapter {

    private int[] ids;
    private Context context;

    public ImagePagerAdapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_viewpager, null);
        ImageView imageView = view.findViewById(R.id.image);
        // The position indexes ids directly, so it must stay below getCount().
        imageView.setImageDrawable(GradientHelper.generateFundsTopGradient(context, context.getResources(), ids[position]));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // A null array gives zero pages instead of an exception.
        return ids == null ? 0 : ids.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison matches
        // each page to its key.
        return o == view;
    }

}
