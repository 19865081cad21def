/*
 * Drives HomeActivity under Robolectric and checks what each screen it opens shows. launch makes
 * AsyncTasks run inline and idles the main looper, so the fetches started by setup have finished
 * before a test begins. It also records which Timer thread that launch started, which the slide
 * tests expect to end. Helpers click views, open the started activity from its intent, read the
 * teks values of list rows, and choose dates through the DatePickerDialog.
 */
package com.jalvotra.hotel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Runs against the booking stub (stubs/BookingStub.java, data in stubs/booking.txt): see README.
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    /**
     * Timer threads that appeared during this launch; exactly one is expected, running the promo
     * slides.
     */
    Set<Thread> slideTimer;
    SharedPreferences SP;
    /**
     * The text form in which check-in and check-out are stored, for example 01/02/2031.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    @Before
    public void launch() {
        // execute now runs the request at once on the test thread, but onPostExecute is still
        // posted to the paused main looper. The idle below runs it, so BookingSetting and the
        // screen are updated before any test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Timer threads alive before setup are subtracted afterwards, leaving only those this
        // launch started.
        Set<Thread> earlier = timerThreads();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        shadowOf(getMainLooper()).idle();
        slideTimer = timerThreads();
        slideTimer.removeAll(earlier);
        SP = home.getSharedPreferences("BookingSetting", Activity.MODE_PRIVATE);
    }

    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        // java.util.Timer names its threads Timer-0, Timer-1 and so on unless it is given a name.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().startsWith("Timer-")) timers.add(thread);
        return timers;
    }

    void assertSlidesStopped() throws InterruptedException {
        // A Timer's thread ends only after the Timer is cancelled, so join with a 2 s limit
        // followed by isAlive checks that the slides stopped.
        assertEquals(1, slideTimer.size());
        for (Thread timer : slideTimer) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    Intent click(int id) {
        home.findViewById(id).performClick();
        // Gives null when the click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The intent must target screen. Building the activity with it passes its extras on, and
        // the idle lets the screen's ListTask post its rows.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static List<String> rows(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        List<String> rows = new ArrayList<String>();
        // teks holds the text ListTask.show formatted for the row; gambar is not compared.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(((Map<?, ?>) adapter.getItem(i)).get("teks").toString());
        return rows;
    }

    static String dialogMessage() {
        // Reads the most recent AlertDialog, such as the MessageDialog shown after a refused
        // check.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void pick(int field, int year, int month, int day) {
        // The date fields are opened by a bare ACTION_DOWN touch, and the picker that appears is
        // taken as the latest dialog. month is zero-based, as in Calendar.
        home.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button delivers the date, and the idle runs anything the listener posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void assertShown(Calendar date, int day, int weekday, int month, int year) {
        assertEquals(String.valueOf(date.get(Calendar.DAY_OF_MONTH)), text(home, day));
        // The weekday is compared in the default locale, and the month in US English upper case,
        // for example DECEMBER.
        assertEquals(new SimpleDateFormat("EEEE").format(date.getTime()), text(home, weekday));
        assertEquals(date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US).toUpperCase(Locale.US), text(home, month));
        assertEquals(String.valueOf(date.get(Calendar.YEAR)), text(home, year));
    }

    /**
     * The check button is found by position, as the fourth child (index 3) of the guest count
     * view's parent.
     */
    void cekRoom() {
        ((ViewGroup) home.findViewById(R.id.textView62).getParent()).getChildAt(3).performClick();
    }

    @Test
    public void launchShowsTodayAndTomorrow() {
        Calendar date = Calendar.getInstance();
        assertShown(date, R.id.textView66, R.id.textView67, R.id.textView68, R.id.textView69);
        assertEquals(dateFormatter.format(date.getTime()), SP.getString("tgldatang", ""));
        // Check-out starts one day after check-in.
        date.add(Calendar.DATE, 1);
        assertShown(date, R.id.textView71, R.id.textView72, R.id.textView73, R.id.textView74);
        assertEquals(dateFormatter.format(date.getTime()), SP.getString("tglpergi", ""));
    }

    @Test
    public void configSettingsAreStoredAndShownByTheProfile() {
        // The profile reads only BookingSetting, so these values depend on the fetch that finished
        // during launch.
        Activity profil = open(ProfilHotelActivity.class, click(R.id.btnlocation));
        assertEquals("Hotel Melati", SP.getString("nama_hotel", ""));
        assertEquals("Hotel Melati", text(profil, R.id.nama_hotel));
        assertEquals("Jl. Malioboro 12, Yogyakarta", text(profil, R.id.alamat_hotel));
        assertEquals("0274 512345", text(profil, R.id.telepon_hotel));
        assertEquals("info@melati.example", text(profil, R.id.email_hotel));
    }

    @Test
    public void promoPopupListsThePromosAndCloses() throws Exception {
        // The promo popup is already showing after launch, without any click.
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        assertEquals(2, ((ViewPager) popUp.findViewById(R.id.vppopup)).getAdapter().getCount());
        // ListPromoActivity later reads this same promolist array.
        assertEquals("Weekend Hemat", new JSONArray(SP.getString("promolist", "")).getJSONObject(0).getString("judul_promo"));

        // hello opens ListPopUpActivity, which adds nothing to ListPromoActivity, so both lists
        // must match.
        popUp.findViewById(R.id.hello).performClick();
        List<String> promos = Arrays.asList("Weekend Hemat\n20% off Friday to Sunday nights",
                "Paket Bulan Madu\nDeluxe room with dinner for two");
        assertEquals(promos, rows(open(ListPopUpActivity.class, shadowOf(home).getNextStartedActivity())));
        assertEquals(promos, rows(open(ListPromoActivity.class, click(R.id.btnpromo))));

        // linExit must both hide the popup and cancel the slide timer.
        popUp.findViewById(R.id.linExit).performClick();
        assertFalse(popUp.isShowing());
        assertSlidesStopped();
    }

    @Test
    public void leavingHomeStopsThePromoSlides() throws Exception {
        // Destroying home while the popup is still open must stop the slide timer as well.
        controller.destroy();
        assertSlidesStopped();
    }

    @Test
    public void checkInPickMovesCheckOutToTheNextDay() {
        // A check-in on 31 December 2030 must roll check-out over the year end to 1 January 2031.
        pick(R.id.relativeLayout5, 2030, Calendar.DECEMBER, 31);
        assertShown(new Calendar.Builder().setDate(2030, Calendar.DECEMBER, 31).build(),
                R.id.textView66, R.id.textView67, R.id.textView68, R.id.textView69);
        assertShown(new Calendar.Builder().setDate(2031, Calendar.JANUARY, 1).build(),
                R.id.textView71, R.id.textView72, R.id.textView73, R.id.textView74);
        assertEquals("31/12/2030", SP.getString("tgldatang", ""));
        assertEquals("01/01/2031", SP.getString("tglpergi", ""));
    }

    @Test
    public void checkOutPickKeepsCheckIn() {
        String checkIn = SP.getString("tgldatang", "");
        // A check-out pick changes only the check-out views and tglpergi.
        pick(R.id.relativeLayout6, 2030, Calendar.FEBRUARY, 5);
        assertShown(new Calendar.Builder().setDate(2030, Calendar.FEBRUARY, 5).build(),
                R.id.textView71, R.id.textView72, R.id.textView73, R.id.textView74);
        assertEquals("05/02/2030", SP.getString("tglpergi", ""));
        assertEquals(checkIn, SP.getString("tgldatang", ""));
    }

    @Test
    public void guestCountStaysWithinOneToTen() {
        // The count starts at 1, since two button5 presses give 3 in
        // cekRoomListsTheRoomsForTheStay. button4 cannot take it below 1, and twelve button5
        // presses stop at 10.
        home.findViewById(R.id.button4).performClick();
        assertEquals("1", text(home, R.id.textView62));
        for (int i = 0; i < 12; i++) home.findViewById(R.id.button5).performClick();
        assertEquals("10", text(home, R.id.textView62));
    }

    @Test
    public void cekRoomRefusesCheckOutNotAfterCheckInAndCheckInBeforeToday() {
        pick(R.id.relativeLayout5, 2030, Calendar.MARCH, 10);
        // Check-out a day before check-in, and then on the same day, both get this refusal, so a
        // stay needs at least one night.
        pick(R.id.relativeLayout6, 2030, Calendar.MARCH, 9);
        cekRoom();
        assertEquals("Tgl Check Out harus lebih besar dari Tgl Check In", dialogMessage());
        pick(R.id.relativeLayout6, 2030, Calendar.MARCH, 10);
        cekRoom();
        assertEquals("Tgl Check Out harus lebih besar dari Tgl Check In", dialogMessage());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A check-in of yesterday is refused even though the check-out, 10 March 2030, is later.
        pick(R.id.relativeLayout5, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        cekRoom();
        assertEquals("Tgl Check In harus lebih besar dari Tgl Hari Ini", dialogMessage());
        // None of the three refused checks may start an activity.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cekRoomListsTheRoomsForTheStay() {
        // 1 to 4 February 2031 is 3 nights. With 3 guests, Standard (capacity 2 in
        // roomButtonsListTheirKategori) drops out, and each total is harga_kamar times 3: 550000 ×
        // 3 = 1650000 and 900000 × 3 = 2700000.
        pick(R.id.relativeLayout5, 2031, Calendar.FEBRUARY, 1);
        pick(R.id.relativeLayout6, 2031, Calendar.FEBRUARY, 4);
        home.findViewById(R.id.button5).performClick();
        home.findViewById(R.id.button5).performClick();
        cekRoom();
        // By the time of the check, jmlperson in BookingSetting holds the count as text.
        assertEquals("3", SP.getString("jmlperson", ""));

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("01/02/2031", intent.getStringExtra("VAR_TGLDATANG"));
        assertEquals("04/02/2031", intent.getStringExtra("VAR_TGLPERGI"));
        assertEquals("3", intent.getStringExtra("VAR_PERSON"));
        assertEquals(Arrays.asList("Deluxe\n3 malam\nRp 1650000", "Family Suite\n3 malam\nRp 2700000"),
                rows(open(CekRoomActivity.class, intent)));
    }

    @Test
    public void roomButtonsListTheirKategori() {
        Intent rooms = click(R.id.btnrooms);
        // btnrooms and btnmeeting differ only in the kategori extra they hand to RoomActivity.
        assertEquals("rooms", rooms.getStringExtra("kategori"));
        assertEquals(Arrays.asList("Standard\nRp 350000\n2 orang", "Deluxe\nRp 550000\n3 orang", "Family Suite\nRp 900000\n5 orang"),
                rows(open(RoomActivity.class, rooms)));
        assertEquals(Arrays.asList("Ruang Rapat Kecil\nRp 1500000\n20 orang", "Ballroom\nRp 7500000\n200 orang"),
                rows(open(RoomActivity.class, click(R.id.btnmeeting))));
    }

    @Test
    public void galleryShowsEachPhotoWithItsCaption() {
        Activity gallery = open(GalleryActivity.class, click(R.id.btngallery));
        assertEquals(Arrays.asList("Lobby", "Kolam Renang", "Restoran"), rows(gallery));
        ListView list = gallery.findViewById(R.id.list);
        // getView binds the row, which starts the image task. Its fetch runs inline, but the
        // bitmap reaches the ImageView only when the idle runs onPostExecute.
        View row = list.getAdapter().getView(0, null, list);
        shadowOf(getMainLooper()).idle();
        assertEquals(64, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.gambar)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void historyListsTheBookings() {
        assertEquals(Arrays.asList("BK-1001\nDeluxe\n02/03/2026 - 04/03/2026\nLunas",
                        "BK-1002\nStandard\n10/08/2026 - 11/08/2026\nMenunggu Pembayaran"),
                rows(open(HistoryPemesananActivity.class, click(R.id.btnmybook))));
    }

    @Test
    public void actionBarItemOpensAndClosesTheRightDrawer() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The same menu item toggles the drawer: the first click opens the END drawer and the
        // second closes it.
        shadowOf(home).clickMenuItem(R.id.action_openRight);
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        shadowOf(home).clickMenuItem(R.id.action_openRight);
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    /**
     * The drawer moves as it is drawn, so each of 60 rounds draws the window onto a 400×800 bitmap
     * and advances the clock by 20 ms. That is 1.2 s in all, enough for the open or close to
     * finish.
     */
    void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            home.getWindow().getDecorView().draw(canvas);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void loginAndRegisterOpenTheirPagesWithKeyid() {
        NavigationView nav = home.findViewById(R.id.nav_view_right);
        // The right drawer's login and register items open ACTION_VIEW web pages, not activities
        // of the app, and each carries a keyid query parameter.
        nav.getMenu().performIdentifierAction(R.id.login, 0);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, login.getAction());
        assertEquals("https://booking.example/member/login?keyid=", login.getDataString());
        nav.getMenu().performIdentifierAction(R.id.register, 0);
        assertEquals("https://booking.example/member/registers?keyid=", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
