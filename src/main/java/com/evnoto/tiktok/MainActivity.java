/*
 * Shows a list of thirty fixed video entries and opens PlayVideoActivity for the tapped one. The
 * RecyclerView adapter is attached only after the native ad loader finishes. onCreate starts the
 * ad load and fills mRecyclerViewItems. The ad callbacks later splice the loaded ads into that
 * same list and attach the adapter, so nothing appears on screen until loading ends. A tap reads
 * the shared list by position, sends the trimmed title to the player as a streamed video, and then
 * shows an interstitial if one has loaded. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy hands push messages to CommonUtils.
 */
package com.evnoto.tiktok;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evnoto.tiktok.Activity.MenuItem;
import com.evnoto.tiktok.Activity.RecyclerItemClickListener;
import com.evnoto.tiktok.adapters.RecyclerViewAdapter;
import com.evnoto.tiktok.utils.CommonUtils;
import com.evnoto.tiktok.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a fixed catalogue of videos with native ads mixed in, plays the tapped one in
 * PlayVideoActivity, and may show an interstitial after each tap.
 */
public class MainActivity extends AppCompatActivity {
    ListView lv;
    RequestQueue requestQueue;
    public static int position;
    /**
     * Set on every tap, ad rows included, before the ad check; being static, it holds one value
     * shared by every instance of this activity.
     */
    public static int tappedPosition;
    CommonUtils commonUtils;
    SharedPreferences.Editor editor;

    SharedPreferences sharedpreferences;
    private ProgressDialog progressDialog;
    RecyclerViewAdapter adapter;
    public ArrayList<Object> effectList ;
    /**
     * Holds both MenuItem and UnifiedNativeAd objects; the adapter and the tap handler index into
     * this one list, so a position means the same row in both.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Filled by the loader callback; its ads are spliced into the list once loading ends and
     * destroyed in onDestroy.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Created once in onCreate and reloaded after each close, so one ad is kept ready for the next
     * tap.
     */
    private InterstitialAd mInterstitialAdMob;
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }
    private AdLoader adLoader;
    private final PushNotificationReceiver pushNotificationReceiver = new PushNotificationReceiver();
    /**
     * Upper bound passed to loadAds. List.add(index, ...) needs index no greater than the current
     * size; the last insertion index is 3 + 4·(n−1). For five ads that is 19, against a list that
     * has grown to 34 by then.
     */
    private int NUMBER_OF_ADS = 5;

    /**
     * Reached from either loader callback once the loader has stopped loading; it attaches the
     * adapter whether or not any ads arrived.
     */
    private void insertAdsInMenuItems() {

        // Closes the progress dialog opened in onCreate; it must already exist, which holds
        // because ad callbacks arrive after onCreate has finished.
        progressDialog.dismiss();

        // When no ad loaded, the list shows the thirty menu items alone.
        if (mNativeAds.size() <= 0) {
            adapter =new RecyclerViewAdapter(MainActivity.this,mRecyclerViewItems);
            mRecyclerView.setAdapter(adapter);

            return;
        }

        // An ad after every three menu items
        int index = 3;
        // Each insert shifts later rows down by one, so stepping by four leaves three menu items
        // between ads. Five ads land at 3, 7, 11, 15 and 19, giving a 35-row list.
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + 4;
        }
        adapter=new RecyclerViewAdapter(MainActivity.this,mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);
    }
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ADMOB_AD_UNIT_ID));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        mNativeAds.add(unifiedNativeAd);
                        // isLoading stays true while more of the requested ads are pending, so
                        // only the callback that ends the batch triggers the splice.
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).build();
        // Load the native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        commonUtils=new CommonUtils(this);
        mRecyclerView=findViewById(R.id.mrecycleview);
        sharedpreferences = getSharedPreferences(Constant.savedVideoList, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        requestQueue = Volley.newRequestQueue(this);
        // Asks for storage write access at startup; the result handler below takes no action on
        // the answer.
        handlePermission();
        IntentFilter pushFilter = new IntentFilter(Constant.REGISTRATION_COMPLETE);
        pushFilter.addAction(Constant.PUSH_NOTIFICATION);
        // Paired with unregisterReceiver in onDestroy; both use the same receiver instance held in
        // a final field.
        registerReceiver(pushNotificationReceiver, pushFilter);
        // Starting the ad load before addMenuItems works because the splice happens in a later
        // callback; the list must hold its items before insertAdsInMenuItems runs.
        loadNativeAds();
        addMenuItems();
        // Must come before loadAdmobAd, which calls loadAd on mInterstitialAdMob.
        mInterstitialAdMob=createAdmobFullAd();
        loadAdmobAd();
        lv =findViewById(R.id.video_list);
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shown last in onCreate and dismissed when the ad splice runs or the activity is
        // destroyed; being cancelable, the user can close it earlier.
        progressDialog = ProgressDialog.show(MainActivity.this, null, "Please Wait ...", true);
        progressDialog.setCancelable(true);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        // Positions come from the combined list, so ad rows must be filtered out before the
        // MenuItem cast.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        tappedPosition=position;
                        if (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) {
                            return;
                        } else {

                            // The tapped entry is streamed; the server names its video and
                            // thumbnail after the trimmed title.
                            String title = ((MenuItem) mRecyclerViewItems.get(position)).getTitle().trim();
                            Intent i=new Intent(MainActivity.this,PlayVideoActivity.class);
                            // For example, the entry stored as " Video_2" sends video_name
                            // "Video_2.mp4" and video_thumb_name "Video_2.jpg".
                            i.putExtra("video_name", title + ".mp4");
                            i.putExtra("video_title", title);
                            // True makes PlayVideoActivity play through the proxy address and show
                            // its download item.
                            i.putExtra("isFromLive", true);
                            i.putExtra("video_thumb_name", title + ".jpg");
                            startActivity(i);
                            // Called after startActivity, so a ready interstitial appears over the
                            // player; if none has loaded, the tap only opens the player.
                            showAdmobInterstitial();
                        }




                    }
                })
        );
    }

    /**
     * Titles Video_2 to Video_9 carry a leading space, which shows in the list but is trimmed
     * before file names are built from them.
     */
    private void addMenuItems(){
        MenuItem menuItem_1=new MenuItem("Video_1",R.drawable.a1);
        mRecyclerViewItems.add(menuItem_1);
        MenuItem menuItem_2=new MenuItem(" Video_2",R.drawable.a2);
        mRecyclerViewItems.add(menuItem_2);
        MenuItem menuItem_3=new MenuItem(" Video_3",R.drawable.a3);
        mRecyclerViewItems.add(menuItem_3);
        MenuItem menuItem_4=new MenuItem(" Video_4",R.drawable.a4);
        mRecyclerViewItems.add(menuItem_4);
        MenuItem menuItem_5=new MenuItem(" Video_5",R.drawable.a5);
        mRecyclerViewItems.add(menuItem_5);
        MenuItem menuItem_6=new MenuItem(" Video_6",R.drawable.a6);
        mRecyclerViewItems.add(menuItem_6);
        MenuItem menuItem_7=new MenuItem(" Video_7",R.drawable.a7);
        mRecyclerViewItems.add(menuItem_7);
        MenuItem menuItem_8=new MenuItem(" Video_8",R.drawable.a8);
        mRecyclerViewItems.add(menuItem_8);
        MenuItem menuItem_9=new MenuItem(" Video_9",R.drawable.a9);
        mRecyclerViewItems.add(menuItem_9);
        MenuItem menuItem_10=new MenuItem("Video_10",R.drawable.a10);
        mRecyclerViewItems.add(menuItem_10);
        MenuItem menuItem_11=new MenuItem("Video_11",R.drawable.a11);
        mRecyclerViewItems.add(menuItem_11);
        MenuItem menuItem_12=new MenuItem("Video_12",R.drawable.a12);
        mRecyclerViewItems.add(menuItem_12);
        MenuItem menuItem_13=new MenuItem("Video_13",R.drawable.a13);
        mRecyclerViewItems.add(menuItem_13);
        MenuItem menuItem_14=new MenuItem("Video_14",R.drawable.a14);
        mRecyclerViewItems.add(menuItem_14);
        MenuItem menuItem_15=new MenuItem("Video_15",R.drawable.a15);
        mRecyclerViewItems.add(menuItem_15);
        MenuItem menuItem_16=new MenuItem("Video_16",R.drawable.a16);
        mRecyclerViewItems.add(menuItem_16);
        MenuItem menuItem_17=new MenuItem("Video_17",R.drawable.a17);
        mRecyclerViewItems.add(menuItem_17);
        MenuItem menuItem_18=new MenuItem("Video_18",R.drawable.a18);
        mRecyclerViewItems.add(menuItem_18);
        MenuItem menuItem_19=new MenuItem("Video_19",R.drawable.a19);
        mRecyclerViewItems.add(menuItem_19);
        MenuItem menuItem_20=new MenuItem("Video_20",R.drawable.a20);
        mRecyclerViewItems.add(menuItem_20);
        MenuItem menuItem_21=new MenuItem("Video_21",R.drawable.a21);
        mRecyclerViewItems.add(menuItem_21);
        MenuItem menuItem_22=new MenuItem("Video_22",R.drawable.a22);
        mRecyclerViewItems.add(menuItem_22);
        MenuItem menuItem_23=new MenuItem("Video_23",R.drawable.a23);
        mRecyclerViewItems.add(menuItem_23);
        MenuItem menuItem_24=new MenuItem("Video_24",R.drawable.a24);
        mRecyclerViewItems.add(menuItem_24);
        MenuItem menuItem_25=new MenuItem("Video_25",R.drawable.a25);
        mRecyclerViewItems.add(menuItem_25);
        MenuItem menuItem_26=new MenuItem("Video_26",R.drawable.a26);
        mRecyclerViewItems.add(menuItem_26);
        MenuItem menuItem_27=new MenuItem("Video_27",R.drawable.a27);
        mRecyclerViewItems.add(menuItem_27);
        MenuItem menuItem_28=new MenuItem("Video_28",R.drawable.a28);
        mRecyclerViewItems.add(menuItem_28);
        MenuItem menuItem_29=new MenuItem("Video_29",R.drawable.a29);
        mRecyclerViewItems.add(menuItem_29);
        MenuItem menuItem_30=new MenuItem("Video_30",R.drawable.a30);
        mRecyclerViewItems.add(menuItem_30);

    }


    /**
     * Builds the interstitial with its unit id and a listener whose only added step is reloading
     * on close.
     */
    private  InterstitialAd createAdmobFullAd( ) {

        final InterstitialAd interstitialAd  = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Fetches the next ad as soon as the shown one closes, so a later tap can show one
                // again.
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the one handlePermission passes; the granted branch is empty, so both answers
        // lead to the same behaviour.
        switch(requestCode){
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }


    /**
     * Requests storage write access with request code 1 when it is not yet granted;
     * onRequestPermissionsResult receives the answer.
     */
    private void handlePermission(){
        // No request is made when a rationale should be shown, and none is shown in its place.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(pushNotificationReceiver);
        // Closes the progress dialog if the ads are still loading, so a later ad callback finds it
        // already dismissed, and releases the ads that have loaded.
        progressDialog.dismiss();
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
        super.onDestroy();
    }

    // Push notification broadcaster
    class PushNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches actions by literal text. The registration branch does nothing, and a push
            // message's text is handed to commonUtils.openApp.
            if (intent.getAction().equals("registrationComplete")) {

                // registration is complete
            } else if (intent.getAction().equals("pushNotification")) {

                commonUtils.openApp(intent.getStringExtra("notification_message"));
            }
        }
    }


}
