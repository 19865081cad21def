/*
 * Runs the hotel home screen: it shows a check-in date, a check-out date and a guest count, opens
 * the menu screens, and checks the stay before opening CekRoomActivity. The "BookingSetting"
 * preferences hold the shared state. onCreate writes service URLs and default dates there, the two
 * date-picker listeners update tgldatang and tglpergi, the config task adds server settings, and
 * getCekRoom reads the dates back. Two AsyncTasks started from onCreate post to the stored service
 * URL: one copies configuration entries into the preferences, and the other shows a promo dialog
 * that advances its slides on a Timer, which onDestroy cancels. setTampilanTgl turns a dd/MM/yyyy
 * string into the day, weekday, month-name and year labels for either date.
 */
package com.jalvotra.hotel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.jalvotra.hotel.util.MessageDialog;
import com.jalvotra.hotel.util.MyWebService;
import com.jalvotra.hotel.util.SlidePopUpAdapter;
import com.jalvotra.hotel.util.SlidePromoAdapter;
import com.jalvotra.hotel.util.animationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    /**
     * Preferences file "BookingSetting", opened in onCreate and read by every listener and task
     * here; getCekRoom reopens the same file before it writes jmlperson.
     */
    SharedPreferences SP;
    private static final String DEBUG_TAG = "HomeActivity";
    /**
     * Shared helper that shows every validation and error message on this screen.
     */
    MessageDialog msg;
    LayoutInflater inflater;
    View dialogView;
    AlertDialog.Builder dialog;
    /**
     * Year, 0-based month and day used to seed both date pickers; each picker listener overwrites
     * all three, so they hold the last date picked for either field.
     */
    int mYear,mMonth,mDay;
    /**
     * Parses and formats every date string this screen stores, always as dd/MM/yyyy with the US
     * locale, so the strings compared in getCekRoom parse back exactly as they were written.
     */
    SimpleDateFormat dateFormatter;
    DrawerLayout drawer;
    /**
     * Kept as a field so onDestroy can reach the Timer that the popup task creates.
     */
    private getpopup promoPopUp;
    /**
     * Indexed by the 1-based month number cut from a dd/MM/yyyy string, which is why slot 0 is
     * empty; "03" parses to 3 and gives MARCH.
     */
    private String arrMonth[] = {"", "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
    /**
     * Indexed by the 0-based month the picker reports, so month 0 yields "01" and month 11 yields
     * "12".
     */
    private String arrMonthNum[] = {"01","02","03","04","05","06","07","08","09","10","11","12"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Tomorrow is the default check-out, one day after today's default check-in; Calendar.add
        // rolls over month and year ends.
        c.add(Calendar.DATE, 1);

        setTampilanTgl("checkin", dateFormatter.format(new Date()));
        setTampilanTgl("checkout", dateFormatter.format(c.getTime()));

        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        msg = new MessageDialog();

        // Every launch rewrites the service URLs, the mode and the voucher flag. It also resets
        // tgldatang and tglpergi to the same today and tomorrow shown on screen, so the stored and
        // displayed dates start out matching.
        SP = getSharedPreferences("BookingSetting", MODE_PRIVATE);
        SharedPreferences.Editor spedit = SP.edit();
        spedit.putString("url_service","https://booking.example/app/api/");
        spedit.putString("url_image","https://booking.example/lib/img/kamar/");
        spedit.putString("url_payment","https://pay.booking.example/bookingengine/paymentprocess/");
        spedit.putString("modetransaksi","development");
        spedit.putString("voucher","false");
        spedit.putString("tgldatang",dateFormatter.format(new Date()));
        spedit.putString("tglpergi",dateFormatter.format(c.getTime()));
        // commit writes synchronously, so url_service is already stored when the two tasks below
        // build their URLs from it.
        spedit.commit();

        TextView hname = (TextView)findViewById(R.id.hotelname);
        RelativeLayout image = (RelativeLayout)findViewById(R.id.hotelimage);

        LinearLayout linBok = (LinearLayout) findViewById(R.id.linBook);
        LinearLayout linMn = (LinearLayout) findViewById(R.id.linmenu);

        animationView animasi = new animationView();
        animasi.animationFade(linBok);
        animasi.animationDown(linMn);

        //Memunculkan Menu
        RelativeLayout btnrooms = (RelativeLayout) findViewById(R.id.btnrooms);
        RelativeLayout btnlocation = (RelativeLayout) findViewById(R.id.btnlocation);
        RelativeLayout btngallery = (RelativeLayout) findViewById(R.id.btngallery);
        RelativeLayout btnpromo = (RelativeLayout) findViewById(R.id.btnpromo);
        RelativeLayout btnmybook = (RelativeLayout) findViewById(R.id.btnmybook);
        RelativeLayout btnmeeting = (RelativeLayout) findViewById(R.id.btnmeeting);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to opening and closing the drawer; the
        // right-hand (END) drawer is also toggled from the options menu.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView1 = (NavigationView) findViewById(R.id.nav_view_right);
        // The item listener is attached only when the right navigation view is found in the
        // layout.
        if (navigationView1 != null) {
            navigationView1.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    int id = item.getItemId();

                    // Login and register each open a browser page with the stored keyid appended
                    // as a query value; with no keyid stored, the value is empty.
                    if (id == R.id.login) {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://booking.example/member/login?keyid="+ SP.getString("keyid","")));
                        startActivity(in);
                    } else if (id == R.id.register) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://booking.example/member/registers?keyid="+ SP.getString("keyid","")));
                        startActivity(intent);
                    }

                    // The END drawer is closed after any item, whether or not it matched login or
                    // register.
                    drawer.closeDrawer(Gravity.END);
                    // Returning true tells NavigationView the selection was handled.
                    return true;
                }
            });
        }

        // The rooms and meeting buttons open the same RoomActivity and differ only in the
        // "kategori" extra, "rooms" or "meeting".
        btnrooms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, RoomActivity.class);
                Bundle b = new Bundle();
                b.putString("kategori", "rooms");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        btnlocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProfilHotelActivity.class);
                startActivity(intent);
            }
        });

        btngallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });

        btnpromo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ListPromoActivity.class);
                startActivity(intent);
            }
        });

        btnmybook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, HistoryPemesananActivity.class);
                startActivity(intent);
            }
        });

        btnmeeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, RoomActivity.class);
                Bundle b = new Bundle();
                b.putString("kategori", "meeting");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //Tabel Hotel Config
        String url = SP.getString("url_service", "")+"gethotelconfig";
        // Both tasks are started here and report back through their onPostExecute on the UI
        // thread, where they write preferences or show dialogs.
        new gethotelconfig().execute(url);

        //Promo Pop Up GetPromoList
        String url1 = SP.getString("url_service", "")+"getpopuppromo";
        promoPopUp = new getpopup();
        promoPopUp.execute(url1);

        final RelativeLayout relCheckin = (RelativeLayout) findViewById(R.id.relativeLayout5);
        final RelativeLayout relCheckout = (RelativeLayout) findViewById(R.id.relativeLayout6);

        // Touching either date row opens its picker through the activity-managed dialog ids 1 and
        // 2, which onCreateDialog maps; returning true consumes the touch.
        relCheckin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(1);
                return true;
            }
        });

        relCheckout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDialog(2);
                return true;
            }
        });

        Button btnplus = (Button) findViewById(R.id.button5);
        Button btnminus = (Button) findViewById(R.id.button4);

        // The guest count lives only as text in textView62 and is parsed on every tap. Plus stops
        // at 10, because at 10 the sum 11 fails the "< 11" test; minus stops at 1, because at 1
        // the result 0 fails "> 0".
        btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView t = (TextView) findViewById(R.id.textView62);
                Integer value = Integer.parseInt(t.getText().toString());
                if (value + 1 < 11) {
                    t.setText(String.valueOf(value + 1));
                }
            }
        });

        btnminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView t = (TextView) findViewById(R.id.textView62);
                Integer value = Integer.parseInt(t.getText().toString());
                if (value - 1 > 0) {
                    t.setText(String.valueOf(value - 1));
                }
            }
        });

    }

    /**
     * Maps the ids used by the touch listeners to one picker each, and seeds both from the shared
     * mYear, mMonth and mDay; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            return new DatePickerDialog(this, mCheckinSetListener, mYear, mMonth, mDay);
        } else if (id == 2) {
            return new DatePickerDialog(this, mCheckoutSetListener, mYear, mMonth, mDay);
        } else return null;
    }

    /**
     * Builds a dd/MM/yyyy string from the picked date, stores it as tgldatang and refreshes the
     * check-in labels. It then moves check-out to the following day, both on screen and in
     * tglpergi.
     */
    private DatePickerDialog.OnDateSetListener mCheckinSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    mYear = year;
                    mMonth = month;
                    mDay = day;

                    // Example: day 5 with month index 2 gives "05/03/" followed by the year. The
                    // arrMonthNum entry already has two characters, so only the day needs padding.
                    String strDefaultDateTime =
                            LPad("" + mDay, "0", 2) + "/" + LPad(arrMonthNum[mMonth], "0", 2) + "/" + mYear;

                    SharedPreferences.Editor spedit = SP.edit();
                    spedit.putString("tgldatang", strDefaultDateTime);

                    setTampilanTgl("checkin", strDefaultDateTime);

                    // check-out defaults to the day after check-in
                    try {
                        // The string is parsed back so Calendar can add one day across month or
                        // year ends; day 31 in month index 0 gives a check-out of 01/02 of the
                        // same year.
                        Date date = dateFormatter.parse(strDefaultDateTime);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        c.add(Calendar.DATE, 1);
                        setTampilanTgl("checkout", dateFormatter.format(c.getTime()));

                        spedit.putString("tglpergi", dateFormatter.format(c.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // One commit stores both keys. If parsing fails, only tgldatang is written and
                    // tglpergi keeps its previous value.
                    spedit.commit();
                }
            };

    /**
     * Changes only the check-out date and does not compare it with check-in; getCekRoom checks the
     * order before going on.
     */
    private DatePickerDialog.OnDateSetListener mCheckoutSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    mYear = year;
                    mMonth = month;
                    mDay = day;

                    String strDefaultDateTime =
                            LPad("" + mDay, "0", 2) + "/" + LPad(arrMonthNum[mMonth], "0", 2) + "/" + mYear;

                    SharedPreferences.Editor spedit = SP.edit();
                    spedit.putString("tglpergi", strDefaultDateTime);
                    spedit.commit();

                    setTampilanTgl("checkout", strDefaultDateTime);
                }
            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the promo popup's slide timer would otherwise keep running and hold this activity
        if (promoPopUp.timer != null) promoPopUp.timer.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar & items clicks here.
        int id = item.getItemId();
        // action_openRight toggles the same END drawer that holds the login and register items.
        if (id == R.id.action_openRight) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                drawer.openDrawer(Gravity.END);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Prepends padWith until the string reaches totalLength; "5" padded with "0" to 2 gives "05",
     * and a string already that long or longer comes back unchanged.
     */
    private String LPad(String initString, String padWith, int totalLength)
    {

        for (int j = initString.length(); j < totalLength; j++)
        {
            initString = padWith + initString;
        }

        return initString;

    }

    /**
     * Fills the four labels for jns "checkin" or "checkout"; any other jns changes nothing.
     * strDate must be exactly dd/MM/yyyy, because its fields are cut at fixed positions.
     */
    private void setTampilanTgl(String jns, String strDate){
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date sd = null;
        try {
            sd = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The weekday name comes from the pattern EEEE in the device's default locale, while the
        // month names come from the fixed English arrMonth.
        String dayOfTheWeek =  new SimpleDateFormat("EEEE").format(sd);

        if (jns.equals("checkin")){
            TextView tgl = (TextView) findViewById(R.id.textView66);
            TextView day = (TextView) findViewById(R.id.textView67);
            TextView month = (TextView) findViewById(R.id.textView68);
            TextView year = (TextView) findViewById(R.id.textView69);

            // parseInt drops the leading zero, so "05" shows as 5. Characters 3 to 5 give the
            // month number that indexes arrMonth, and characters 6 to 10 give the four-digit year.
            tgl.setText(String.valueOf(Integer.parseInt(strDate.substring(0,2))));
            day.setText(dayOfTheWeek);
            month.setText(arrMonth[Integer.parseInt(strDate.substring(3,5))]);
            year.setText(strDate.substring(6,10));
        }
        else if (jns.equals("checkout")){
            TextView tgl = (TextView) findViewById(R.id.textView71);
            TextView day = (TextView) findViewById(R.id.textView72);
            TextView month = (TextView) findViewById(R.id.textView73);
            TextView year = (TextView) findViewById(R.id.textView74);

            tgl.setText(String.valueOf(Integer.parseInt(strDate.substring(0,2))));
            day.setText(dayOfTheWeek);
            month.setText(arrMonth[Integer.parseInt(strDate.substring(3,5))]);
            year.setText(strDate.substring(6,10));
        }
    }

    /**
     * Posts keyid, jenis=config and nama=all to the gethotelconfig URL. On success it copies each
     * returned nama_pengaturan and value_pengaturan pair into the preferences as key and value, so
     * a name returned twice keeps the later value.
     */
    private class gethotelconfig extends AsyncTask<String, String, String> {
        String strResponse = "";
        JSONObject json = null;
        JSONArray jlist = null;
        Timer timer;
        SlidePromoAdapter slidePromoAdapter;
        ViewPager vppopup;
        int count = 0;
        ArrayList<HashMap<String, String>> promoList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... url) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                params.add(new BasicNameValuePair("keyid",SP.getString("keyid","")));
                params.add(new BasicNameValuePair("jenis","config"));
                params.add(new BasicNameValuePair("nama","all"));

                // A failure during the request becomes a JSON body with status "exception" and the
                // error text; quote escapes that text so the body still parses and onPostExecute
                // reports it through its status branch.
                strResponse = MyWebService.callHttpRequestGeneral(url[0], "POST", params);
            } catch (Exception e) {
                e.printStackTrace();
                strResponse ="{\"status\":\"exception\",\"msg\":"+JSONObject.quote(e.toString())+"}";
            }

            return strResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            try {
                Log.d(DEBUG_TAG, "jsonString config : " + jsonString);
                json = new JSONObject(jsonString);
                promoList = new ArrayList<HashMap<String, String>>();

                // Only status "success" stores settings. Any other status shows the msg field in a
                // dialog, whether the server sent it or the exception wrapper above built it.
                if(json.getString("status").equals("success"))
                {
                    jlist = json.getJSONArray("msg");

                    // store every hotel setting in the preferences
                    if(jlist.length()>0){
                        for(int i = 0; i < jlist.length(); i++){

                            JSONObject c = jlist.getJSONObject(i);

                            // Each setting gets its own editor and commit, so the entries before a
                            // malformed item are already saved when the JSONException is caught.
                            SharedPreferences.Editor spedit = SP.edit();
                            spedit.putString(c.getString("nama_pengaturan"), c.getString("value_pengaturan"));
                            spedit.commit();

                        }
                    }

                }
                else if(json.getString("status").equals("exception")) {
                    msg.MessageDialog(HomeActivity.this,getResources().getString(R.string.app_name),json.getString("msg"));
                } else {
                    msg.MessageDialog(HomeActivity.this,getResources().getString(R.string.app_name),json.getString("msg"));
                }
            } catch (JSONException e) {
                Log.d(DEBUG_TAG, "JSONException : " + e.toString());
                msg.MessageDialog(HomeActivity.this, getResources().getString(R.string.app_name), "JSONException : " + e.toString());
                e.printStackTrace();
            } catch (NullPointerException e) {
                Log.d(DEBUG_TAG, "NullPointerException : " + e.toString());
                msg.MessageDialog(HomeActivity.this, getResources().getString(R.string.app_name), "Tidak bisa terhubung ke server\nCek pengaturan koneksi");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the guest count from textView62 and both stored dates, then checks their order. Only
     * when the checks pass does it save jmlperson and open CekRoomActivity, passing the dates and
     * the count as extras.
     */
    public void getCekRoom(View v){
        Intent intent = new Intent(HomeActivity.this, CekRoomActivity.class);

        String jperson = ((TextView)findViewById(R.id.textView62)).getText().toString();
        String tglDatang = SP.getString("tgldatang","");
        String tglPergi = SP.getString("tglpergi","");

        try {
            // Formatting today and parsing it back drops the time of day, so today compares as
            // equal to a check-in date picked for today.
            Date dtoday = dateFormatter.parse(dateFormatter.format(new Date()));
            Date ddatang = dateFormatter.parse(tglDatang);
            Date dpergi = dateFormatter.parse(tglPergi);

            Log.d("Tgl Compare",String.valueOf(dpergi.compareTo(ddatang)));
            Log.d("Tgl Compare Now: ",String.valueOf(ddatang.compareTo(dtoday)));

            // A check-out on or before check-in is rejected. Check-in is then only rejected when
            // it is before today.
            if(dpergi.compareTo(ddatang) <= 0){
                msg.MessageDialog(HomeActivity.this, getResources().getString(R.string.app_name), "Tgl Check Out harus lebih besar dari Tgl Check In");
            }else if(ddatang.compareTo(dtoday) < 0){
                msg.MessageDialog(HomeActivity.this, getResources().getString(R.string.app_name), "Tgl Check In harus lebih besar dari Tgl Hari Ini");
            }else{
                // The same preferences file is fetched again by name before jmlperson is written.
                SP = getSharedPreferences("BookingSetting", MODE_PRIVATE);
                SharedPreferences.Editor spedit = SP.edit();
                spedit.putString("jmlperson", jperson);
                spedit.commit();

                Bundle b = new Bundle();
                b.putString("VAR_TGLDATANG", tglDatang);
                b.putString("VAR_TGLPERGI", tglPergi);
                b.putString("VAR_PERSON", jperson);
                intent.putExtras(b);
                startActivity(intent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts keyid to getpopuppromo. On success with at least one promo, it stores the raw msg
     * array under promolist, builds one map per promo, and shows a dialog whose ViewPager advances
     * on its own. An empty list shows nothing and leaves timer null.
     */
    private class getpopup extends AsyncTask<String, String, String> {
        String strResponse = "";
        JSONObject json = null;
        JSONArray jlist = null;
        Timer timer;
        SlidePopUpAdapter slidePopUpAdapter;
        Dialog popUp;
        int count = 0;
        ArrayList<HashMap<String, String>> promoList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... url) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                params.add(new BasicNameValuePair("keyid",SP.getString("keyid","")));

                strResponse = MyWebService.callHttpRequestGeneral(url[0], "POST", params);
            } catch (Exception e) {
                e.printStackTrace();
                strResponse ="{\"status\":\"exception\",\"msg\":"+JSONObject.quote(e.toString())+"}";
            }

            return strResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            try {
                Log.d(DEBUG_TAG, "jsonStringPopUp : " + jsonString);
                json = new JSONObject(jsonString);
                promoList = new ArrayList<HashMap<String, String>>();

                if(json.getString("status").equals("success"))
                {

                    jlist = json.getJSONArray("msg");

                    // looping through all promos
                    if(jlist.length()>0) {
                        // apply writes in the background, unlike the synchronous commit calls
                        // elsewhere on this screen.
                        SharedPreferences.Editor spedit = SP.edit();
                        spedit.putString("promolist",json.getString("msg"));
                        spedit.apply();

                        for (int i = 0; i < jlist.length(); i++) {
                            JSONObject c = jlist.getJSONObject(i);

                            // Storing each json item in variable
                            String id_promo = c.getString("id_promo");
                            // Every promo must carry all four keys; a missing key throws
                            // JSONException, and the error dialog appears instead of the popup.
                            String judul_promo = c.getString("judul_promo");
                            String gbr_promo = c.getString("gbr_promo");
                            String deskripsi_promo = c.getString("deskripsi_promo");

                            // hashmap for single promo
                            HashMap<String, String> promo = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            promo.put("id_promo", id_promo);
                            promo.put("judul_promo",judul_promo);
                            promo.put("gbr_promo", gbr_promo);
                            promo.put("deskripsi_promo",deskripsi_promo);

                            // adding promo to promo list
                            promoList.add(promo);
                        }

                        Log.i("PromoPop Up ",String.valueOf(promoList.isEmpty()));

                        popUp = new Dialog(HomeActivity.this);
                        // The feature has to be requested before setContentView.
                        popUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        popUp.setContentView(R.layout.popup_promo);
                        // With cancelable set to false, back presses and outside touches leave the
                        // popup open, so closing goes through linExit.
                        popUp.setCancelable(false);

                        final TextView allpromo = (TextView) popUp.findViewById(R.id.hello);
                        final LinearLayout linexit = (LinearLayout) popUp.findViewById(R.id.linExit);

                        allpromo.setEnabled(true);
                        linexit.setEnabled(true);

                        final ViewPager vppopup = (ViewPager) popUp.findViewById(R.id.vppopup);

                        // Both the delay before the first slide change and the period between
                        // changes, in milliseconds.
                        int timer_event = 2000;

                        slidePopUpAdapter = new SlidePopUpAdapter(HomeActivity.this, promoList);

                        vppopup.setVisibility(View.VISIBLE);
                        vppopup.setAdapter(slidePopUpAdapter);

                        // auto-advance the promo slides, wrapping around at the end
                        timer = new Timer();
                        // The Timer calls run on its own thread, so each tick posts the page
                        // change to the UI thread. With three promos the ticks show pages 0, 1 and
                        // 2; count then reaches 3, resets and shows page 0, and the next tick
                        // shows page 0 again before moving on.
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {

                                HomeActivity.this
                                        .runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (count < jlist.length()) {
                                                    vppopup.setCurrentItem(count);
                                                    count++;
                                                } else {
                                                    count = 0;
                                                    vppopup.setCurrentItem(count);
                                                }
                                            }

                                        });

                            }
                        }, timer_event, timer_event);


                        // Opens ListPopUpActivity and leaves the popup and its timer in place.
                        allpromo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeActivity.this, ListPopUpActivity.class);
                                startActivity(intent);
                            }
                        });

                        linexit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The timer is cancelled before the dialog closes, so no later
                                // tick can change the pager.
                                timer.cancel();
                                popUp.cancel();
                            }
                        });

                        popUp.show();
                    }

                }
                else if(json.getString("status").equals("exception")) {
                    // As in the config task, any status other than success shows the msg field,
                    // which may be the wrapped exception text.
                    msg.MessageDialog(HomeActivity.this,getResources().getString(R.string.app_name),json.getString("msg"));
                } else {
                    msg.MessageDialog(HomeActivity.this,getResources().getString(R.string.app_name),json.getString("msg"));
                }
            } catch (JSONException e) {
                Log.d(DEBUG_TAG, "JSONException : " + e.toString());
                msg.MessageDialog(HomeActivity.this, getResources().getString(R.string.app_name), "JSONException : " + e.toString());
                e.printStackTrace();
            } catch (NullPointerException e) {
                // A NullPointerException during parsing or display is reported as the same fixed
                // connection message the config task uses.
                Log.d(DEBUG_TAG, "NullPointerException : " + e.toString());
                msg.MessageDialog(HomeActivity.this, getResources().getString(R.string.app_name), "Tidak bisa terhubung ke server\nCek pengaturan koneksi");
                e.printStackTrace();
            }
        }
    }

}
