package com.jalvotra.hotel.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// The promo popup's slides, the same pages as SlidePromoAdapter's.
public class SlidePopUpAdapter extends SlidePromoAdapter {

    public SlidePopUpAdapter(Context context, ArrayList<HashMap<String, String>> promoList) {
        super(context, promoList);
    }
}
