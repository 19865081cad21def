package com.jalvotra.hotel;

// The promo list opened from HomeActivity's popup.
public class ListPopUpActivity extends ListPromoActivity {
}
