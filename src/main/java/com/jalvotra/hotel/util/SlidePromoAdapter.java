/*
 * Supplies ViewPager pages built from promo maps. instantiateItem inflates the list row layout,
 * starts the image fetch and adds the page to the container. It returns the page itself as the key
 * that isViewFromObject and destroyItem then compare and remove.
 */
package com.jalvotra.hotel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvotra.hotel.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per promo: its gbr_promo image, loaded in the background, over its judul_promo.
 */
public class SlidePromoAdapter extends PagerAdapter {

    Context context;
    ArrayList<HashMap<String, String>> promoList;

    public SlidePromoAdapter(Context context, ArrayList<HashMap<String, String>> promoList) {
        this.context = context;
        // The list is kept as passed in; the pager notices a changed size only after
        // notifyDataSetChanged.
        this.promoList = promoList;
    }

    @Override
    public int getCount() {
        return promoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and then added once by addView, because the
        // adapter must add each page to the container itself.
        View page = LayoutInflater.from(context).inflate(R.layout.row, container, false);
        MyWebService.loadImage((ImageView) page.findViewById(R.id.gambar), promoList.get(position).get("gbr_promo"));
        ((TextView) page.findViewById(R.id.teks)).setText(promoList.get(position).get("judul_promo"));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page that instantiateItem returned, so exactly that page is detached.
        container.removeView((View) object);
    }
}
