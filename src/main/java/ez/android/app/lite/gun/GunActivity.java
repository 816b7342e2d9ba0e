/*
 * Shows one gun at a time and plays its firing sound on a touch, a shake or a held press, drawing
 * a 30-round magazine with 30 bullet icons. The title, picture, fire sound, reload sound and ring
 * name arrays are read together at the shared position gunIndex. At startup only gun 0's fire and
 * reload sounds are loaded, and each other gun's sounds are loaded the first time it is shown. A
 * held press starts an AutoFire thread that sends messages to the handler, which spends rounds on
 * the UI thread through playFireSound and updateBullet. The menu and the Back key lead to chat,
 * sharing, rating, store pages and ringtone export, and a stored rating flag decides what Back
 * does.
 */
package ez.android.app.lite.gun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ez.android.chat.ChatActivity;
import ez.android.utils.InternetChecker;
import ez.android.utils.RingtoneUtils;

public class GunActivity extends Activity implements
		OnGestureListener {
	RelativeLayout layout;
	GestureDetector detector;
	ViewFlipper flipper;
	ImageView img1;
	ImageView img2;
	private ImageButton settoring;
	private TextView title;
	private Button reload;
	private ImageView last;
	private ImageView next;
	private ImageView setting;
	private SoundPool soundpool;
	private String admobId;
	private int size;
	private int[] soundID;
	private int[] resoundID;
	private boolean isvibrate = true;
	private boolean isshake = true;
	/**
	 * All five per-gun arrays are read at gunIndex, which runs from 0 to size - 1, and size is
	 * imgs.length, so each of the other arrays must be at least as long as imgs.
	 */
	private String[] titles = new String[]{"WA2000","ACR","AK47","AUG_HBAR","BARRETT50","DESERTEAGLE","F2000","FAL","FAMAS",
										   "G18","INTERVENTION","L86LSW","M1014","M16A4","M240","M4A1","M92FS","M93RAFFICA",
										   "MAGNUM","MG4","MINIUZI","MODEL1887","MP5K","P90","PP2000","RANGER",
										   "RPD","RPG7","SCARH","SPAS12","STRILKER","TAR21","THUMPER","TMP","UMP45",
										   "USP45","VECTOR","AA12","WHIP"};
	private int[] imgs = new int[]{R.drawable.wa2000, R.drawable.acr,
			R.drawable.ak47, R.drawable.aug_hbar, R.drawable.barrett50,
			R.drawable.deserteagle, R.drawable.f2000 ,R.drawable.fal, R.drawable.famas, R.drawable.g18,
			R.drawable.intervention, R.drawable.l86lsw, R.drawable.m1014,
			R.drawable.m16a4, R.drawable.m240, R.drawable.m4a1,
			R.drawable.m92fs,R.drawable.m93raffica, R.drawable.magnum,
			R.drawable.mg4, R.drawable.miniuzi,  R.drawable.model1887,
			R.drawable.mp5k, R.drawable.p90, R.drawable.pp2000, R.drawable.ranger, R.drawable.rpd, R.drawable.rpg7,
			R.drawable.scarh, R.drawable.spas12, R.drawable.striker, R.drawable.tar21, R.drawable.thumper, R.drawable.tmp,
			R.drawable.ump45, R.drawable.usp45, R.drawable.vector, R.drawable.aa12, R.drawable.zi};
	private int[] musics = new int[]{R.raw.wa2000, R.raw.acr, R.raw.ak47,
			R.raw.aughbear, R.raw.barret50cal, R.raw.deserteagle, R.raw.f2000,
			R.raw.fal, R.raw.famas, R.raw.g18, R.raw.intervention,
			R.raw.l86lsw, R.raw.m1014, R.raw.m16a4, R.raw.m240, R.raw.m4a1,
			R.raw.m9, R.raw.m93raffica, R.raw.magnum, R.raw.mg4,
			R.raw.miniuzi, R.raw.model1887, R.raw.mp5k, R.raw.p90,
			R.raw.pp2000, R.raw.ranger,
			R.raw.rpd, R.raw.rpg, R.raw.scarh, R.raw.spas12, R.raw.striker,
			R.raw.tar21, R.raw.thumper, R.raw.tmp, R.raw.ump45, R.raw.usp45,
			R.raw.vector, R.raw.aa12, R.raw.zi };
	private int[] reloadmusic = new int[]{R.raw.wa2000_reload,R.raw.acr_reload,R.raw.ak47_reload,
										  R.raw.aughbear_reload,R.raw.barret50cal_reload,R.raw.deserteagle_reload,
										  R.raw.f2000_reload,R.raw.fal_reload,R.raw.famas_reload,R.raw.g18_reload,
										  R.raw.intervention_reload,R.raw.l86lsw_reload,R.raw.m1014_reload,
										  R.raw.m16a4_reload,R.raw.m240_reload,R.raw.m4a1_reload,R.raw.m9_reload,
										  R.raw.m93raffica_reload,R.raw.magnum_reload,R.raw.mg4_reload,R.raw.miniuzi_reload,
										  R.raw.model1887_reload,R.raw.mp5k_reload,R.raw.p90_reload,R.raw.pp2000_reload,
										  R.raw.ranger_reload,R.raw.rpd_reload,R.raw.rpg_reload,R.raw.scarh_reload,
										  R.raw.spas12_reload,R.raw.striker_reload,R.raw.tar21_reload,R.raw.thumper_reload,
										  R.raw.tmp_reload,R.raw.ump45_reload,R.raw.usp45_reload,R.raw.vector_reload,
										  R.raw.aa12_reload,R.raw.zi};
	private String[] ringname = new String[]{"wa2000","acr","ak47","aughbear","barret50cal","deserteagle","f2000",
											 "fal","famas","g18","intervention","l86lsw","m1014","m16a4","m240","m4a1",
											 "m9","m93raffica","magnum","mg4","miniuzi","model1887","mp5k","p90","pp2000",
											 "ranger","rpd","rpg","scarh","spas12","striker","tar21","thumper","tmp",
											 "ump45","usp45","vector","aa12","zi"};
	/**
	 * Current gun; showNext and showLast wrap it so it stays between 0 and size - 1.
	 */
	private int gunIndex = 0;
	/**
	 * Which flipper image is showing (1 means img1), so the next picture is drawn on the hidden
	 * one before the flip.
	 */
	private int imgflag = 1;
	/**
	 * Rounds left, from 0 to 30; reloadBullet sets it to 30 and each shot takes one.
	 */
	private int bullet = 30;
	/**
	 * Index of the highest bullet icon still drawn full; updateBullet blanks icons from here down
	 * to bullet and then sets it to bullet - 1.
	 */
	private int bulletflag = 29;
	private ImageView[] bullets = new ImageView[30];
	private int[] bulletsId = new int[] { R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6,
			R.id.b7, R.id.b8, R.id.b9, R.id.b10, R.id.b11, R.id.b12, R.id.b13, R.id.b14, R.id.b15, R.id.b16,
			R.id.b17, R.id.b18, R.id.b19, R.id.b20, R.id.b21, R.id.b22, R.id.b23, R.id.b24, R.id.b25, R.id.b26,
			R.id.b27, R.id.b28, R.id.b29, };
	/**
	 * Sample IDs from soundpool for the gun-switch click and the empty-magazine click.
	 */
	private int nextsound;
	private int emptysound;
	private Vibrator vibrator;
	/**
	 * True from finger down to finger up; AutoFire checks it before each sleep and again before
	 * each message.
	 */
	private boolean playflag = false;
	public static final String SHARED_MAIN = "main";
	public static final String SHARED_MAIN_XML = "main.xml";
	public static final String DATA_URL = "/data/data/";
	public static final String KEY_IF_RATING = "rating";
	
	/**
	 * Built on the main thread, so messages from AutoFire reach playFireSound on the UI thread,
	 * where changing the bullet views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is acted on; AutoFire sends only that value.
			switch (msg.what) {
			case 0:
				playFireSound();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		layout = (RelativeLayout) findViewById(R.id.mainlayout);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		img1 = (ImageView) findViewById(R.id.image1);
		img2 = (ImageView) findViewById(R.id.image2);
		reload = (Button) findViewById(R.id.reloadbutton);
		last = (ImageView) findViewById(R.id.last);
		next = (ImageView) findViewById(R.id.next);
		title = (TextView) findViewById(R.id.titletext);
		// The icons must be bound before reloadBullet, which draws on all 30 of them.
		for (int i = 0; i < 30; i++) {
			bullets[i] = (ImageView) findViewById(bulletsId[i]);
		}
		reloadBullet();
		last.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playNextSound();
				showLast();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playNextSound();
				showNext();
			}

		});
		// Matches the starting state gunIndex = 0 and imgflag = 1, in which img1 is the visible
		// image.
		img1.setBackgroundResource(imgs[0]);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/dirtybag.ttf");
		reload.setTypeface(typeface);
		reload.setText("RELOAD");
		reload.setTextSize(45);
		reload.setTextColor(Color.WHITE);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "font/Age.otf"));
		title.setText(titles[0]);
		title.setTextSize(45);
		title.setTextColor(Color.WHITE);
		// The activity is its own gesture listener, and every callback returns false or does
		// nothing.
		detector = new GestureDetector(this);
		size = imgs.length;
		soundpool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		// A zero entry is read as "not loaded yet" by showNext and showLast, so only gun 0 is
		// filled here.
		soundID = new int[size];
		resoundID = new int[size];
		soundID[0] = soundpool.load(this, musics[0], 1);
		resoundID[0] = soundpool.load(this, reloadmusic[0], 1);
		nextsound = soundpool.load(this, R.raw.music, 1);
		emptysound = soundpool.load(this, R.raw.gun_empty, 1);
		vibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);

		reload.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playReSound();
				reloadBullet();
			}
		});
		
		// A shake fires a single shot, and only while "shake on" is checked in the settings
		// dialog.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.registerOnShakeListener(new ShakeDetector.OnShakeListener() {
			public void onShake() {
				if(isshake){
				playFireSound();}		
			}
		});
		shakeDetector.start();
        
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Ticking a box writes straight into isvibrate or isshake, which playFireSound and
				// the shake listener read on each shot.
				new AlertDialog.Builder(GunActivity.this)
				.setIcon(R.drawable.setting)
				.setTitle("Settings")
				.setMultiChoiceItems(new String[] { "vibrate on", "shake on" },
						new boolean[] { isvibrate, isshake },
						new DialogInterface.OnMultiChoiceClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton, boolean isChecked) {
								switch (whichButton) {
								case 0:
									isvibrate = isChecked;
									break;
								case 1:
									isshake = isChecked;
									break;
								}
							}
						}).show();
			}
		});
		// The ring name is taken when the dialog opens. The sound resource is read from
		// musics[gunIndex] when an item is clicked.
		settoring = (ImageButton) findViewById(R.id.setbutton);
		settoring.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(GunActivity.this).setTitle("Set as")
						.setItems(new String[] { "Phone", "Alarm", "Notification" },
								new DialogOnClickListener(ringname[gunIndex])).show();
			}
		});
		// onKeyDown reads the rating flag from these preferences, and Rate writes it.
		mShared = getSharedPreferences(SHARED_MAIN,Context.MODE_PRIVATE);
		ImageView myad = (ImageView)findViewById(R.id.myad);
		myad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse("http://downloads.example/apk/RingtonesOnline.apk");
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				GunActivity.this.startActivity(intent);
			}
		});

		initadmob();
	}

	/**
	 * Adds a banner AdView to the bottom-right of bottomlayout and asks it to load an ad; each
	 * call adds another view.
	 */
	public void initadmob() {
		
		final RelativeLayout adlayout = (RelativeLayout)findViewById(R.id.bottomlayout);
		RelativeLayout.LayoutParams adviewlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		adviewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adviewlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		
		adlayout.addView(adView, adviewlp);
		adView.loadAd(new AdRequest());
	}
	SharedPreferences mShared = null;
		
	/**
	 * A press fires one shot at once, then AutoFire keeps firing until the finger lifts. Every
	 * press starts its own thread, and an earlier press's thread stops firing.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			playFireSound();
			playflag = true;
			// A newer thread replaces the one in fireThread, so any earlier thread fails its
			// identity check and stops sending shots.
			fireThread = new Thread(new AutoFire());
			fireThread.start();
			break;
		case MotionEvent.ACTION_UP:
			playflag = false;
			break;
		}
		
		// The return value is whatever the gesture detector gives back.
		return detector.onTouchEvent(e);
	}

	/**
	 * After the first shot on press, with 30 rounds the remaining 29 come one per 150 ms, so a
	 * held press empties the magazine in about 4.35 s.
	 */
	public class AutoFire implements Runnable {
		public void run() {
			// bullet is checked before the sleep, so the loop ends once the magazine is empty, and
			// playFireSound plays the empty click if a message still arrives then.
			while (playflag && (bullet > 0) && Thread.currentThread() == fireThread) {
				try {
					Thread.sleep(150);
					if (playflag && Thread.currentThread() == fireThread) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * None of these gesture callbacks acts; gun switching is done only by the last and next
	 * arrows.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	ShakeDetector shakeDetector;
	/**
	 * Written on the UI thread in onTouchEvent and read by AutoFire threads, which compare
	 * themselves with it.
	 */
	private volatile Thread fireThread;

	@Override
	protected void onResume() {
		super.onResume();
		// Shake listening runs only while the activity is in the foreground and is stopped in
		// onPause.
		shakeDetector.start();
	}

	@Override
	protected void onPause() {
		shakeDetector.stop();
		super.onPause();
	}

	public void playNextSound() {
		// Arguments are left and right volume 1, priority 1, no loop, and normal rate.
		soundpool.play(nextsound, 1, 1, 1, 0, 1);
	}

	public void playReSound() {
		// Uses the reload sample of the gun currently shown.
		soundpool.play(resoundID[gunIndex], 1, 1, 1, 0, 1);
	}

	public void playFireSound() {
		// With rounds left it plays the gun's sound, vibrates for 150 ms if enabled and spends a
		// round; with none it only plays the empty click.
		if (bullet > 0) {
			soundpool.play(soundID[gunIndex], 1, 1, 1, 0, 1f);
			if (isvibrate) {
				vibrator.vibrate(150);
			}
			// bullet must go down before updateBullet, which blanks the icons from bulletflag down
			// to the new bullet count.
			bullet--;
			updateBullet();
		} else {
			playEmptySound();
		}
	}

	public void playEmptySound() {
		soundpool.play(emptysound, 1, 1, 1, 0, 1);
	}

	/**
	 * Moves one gun forward, wrapping from the last to the first: with size 39, gunIndex 38
	 * becomes 39, which is not below size, so it becomes 0.
	 */
	public void showNext() {
		gunIndex++;
		if (gunIndex >= size) {
			gunIndex = 0;
		}
		if (soundID[gunIndex] == 0) {
			soundID[gunIndex] = soundpool.load(this, musics[gunIndex], 1);
		}
		// The two flipper images take turns: the new picture goes on the hidden one, then the flip
		// shows it.
		if (imgflag == 1) {
			img2.setBackgroundResource(imgs[gunIndex]);
			imgflag = 2;
		} else {
			img1.setBackgroundResource(imgs[gunIndex]);
			imgflag = 1;
		}
		flipper.setInAnimation(AnimationUtils
				.loadAnimation(this, R.anim.left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_out));
		flipper.showNext();
		// A gun switch refills the magazine silently, without the reload sound.
		reloadBullet();
		title.setText(titles[gunIndex]);
		if(resoundID[gunIndex]==0){
		resoundID[gunIndex] = soundpool.load(this, reloadmusic[gunIndex], 1);}
	}

	/**
	 * Mirror of showNext: moves one gun back, wrapping from 0 to size - 1, and flips the other way
	 * with the right-side animations.
	 */
	public void showLast() {
		gunIndex--;
		if (gunIndex < 0) {
			gunIndex = size - 1;
		}
		if (soundID[gunIndex] == 0) {
			soundID[gunIndex] = soundpool.load(this, musics[gunIndex], 1);
		}
		if (imgflag == 1) {
			img2.setBackgroundResource(imgs[gunIndex]);
			imgflag = 2;
		} else {
			img1.setBackgroundResource(imgs[gunIndex]);
			imgflag = 1;
		}
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.right_out));
		flipper.showPrevious();
		reloadBullet();
		title.setText(titles[gunIndex]);
		if(resoundID[gunIndex]==0){
		resoundID[gunIndex] = soundpool.load(this, reloadmusic[gunIndex], 1);}
	}
	

	@Override
	protected void onDestroy() {
		shakeDetector.stop();
		// The pool is released last so no sound is played from it after this.
		soundpool.release();
		super.onDestroy();
	}

	/**
	 * One decoded bitmap is shared by all 30 icons, and the counters go back to a full magazine:
	 * bullet 30, bulletflag 29.
	 */
	public void reloadBullet() {
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.bullet);
		for (int i = 0; i < 30; i++) {
			bullets[i].setImageBitmap(b);
		}
		bullet = 30;
		bulletflag = 29;
	}

	/**
	 * Example: bullet goes from 30 to 29, bulletflag is 29, the loop blanks icon 29 alone and
	 * bulletflag becomes 28; if nothing was spent, the loop does not run.
	 */
	public void updateBullet() {
		Bitmap b_e = BitmapFactory.decodeResource(getResources(),
				R.drawable.bullet_empty);
		for (int i = bulletflag; i >= bullet; i--) {
			bullets[i].setImageBitmap(b_e);
		}
		bulletflag = bullet - 1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item has the same id, Menu.FIRST, so onOptionsItemSelected tells them apart by
		// their order, 0 to 4.
		menu.add(Menu.NONE, Menu.FIRST, 0, "Chat");
        menu.add(Menu.NONE, Menu.FIRST, 1, "Share");
        menu.add(Menu.NONE, Menu.FIRST, 2, "Rate");
        menu.add(Menu.NONE, Menu.FIRST, 3, "Guns");
        menu.add(Menu.NONE, Menu.FIRST, 4, "Exit");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getOrder()) {
		case 0:
			{Intent intent = new Intent();
			intent.setClass(GunActivity.this, ChatActivity.class);
			startActivity(intent);
			break;}
		case 1:
			Share();
			break;
		case 2:
			Rate();
			break;
		case 3:
	        FullVersion();
			break;
		case 4:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Back with internet on opens the options menu once the rating flag is set, or the thank-you
	 * dialog before that; with no internet it falls through to the default Back handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean ret = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			if(InternetChecker.IfInternetOn(GunActivity.this)){
			if(mShared.getBoolean(KEY_IF_RATING,false)){
				openOptionsMenu();
			}else{
				showDialog();
			}}else{
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	/**
	 * "Not Now" closes the activity, "Share It!" opens the share chooser, and "Rate It!" opens the
	 * store page and sets the rating flag.
	 */
	public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.five_star);
        builder.setTitle("thanks");
        builder.setMessage("If you like it, you can rate or share it.");
        builder.setPositiveButton("Not Now", 
                        new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                	finish();
                                }
                        }
        );
        builder.setNeutralButton("Share It!", 
                new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int whichButton) {
                        	Share();
                        }
                }
        );
        builder.setNegativeButton("Rate It!", 
                        new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                	Rate();
                                }
                        }
        );
        builder.create().show();
	}
	
	/**
	 * Sends a plain-text message through the system share chooser.
	 */
	public void Share(){
	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(android.content.Intent.EXTRA_TEXT,
			"Hello everyone, I have find a funny app. This is the gun sound app, if you want to have it? http://downloads.example/apk/gun.apk");
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(Intent.createChooser(intent, "Share"));
	}
	
	/**
	 * The rating flag is saved as soon as the store page is opened, so later Back presses open the
	 * menu instead of the thank-you dialog.
	 */
	public void Rate(){
		Uri uri = Uri.parse("market://details?id=ez.android.app.lite.gun");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
		SharedPreferences.Editor editor = mShared.edit();
		editor.putBoolean(KEY_IF_RATING,true);
		editor.commit();
	}
	
	/**
	 * Opens the store page of another package; the "Guns" menu item leads here.
	 */
	public void FullVersion(){
		Uri uri = Uri.parse("market://details?id=ez.android.app.gun.guns");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	
	/**
	 * The ring name is fixed when the dialog is built, while the sound resource is read from
	 * gunIndex when an item is clicked.
	 */
	class DialogOnClickListener implements DialogInterface.OnClickListener {
		private String ringname;
		public DialogOnClickListener(String ringname){
		  this.ringname = ringname;
		}
		public void onClick(DialogInterface dialog, int which) {
			// The exported file is named after the ring name with ".mp3", under RingtoneUtils'
			// root path.
			String mPath = RingtoneUtils.getRootPath() + ringname + ".mp3";
			
			int musicRes;
			try{
				// If this read throws, the export falls back to the aa12 sound and a toast
				// explains that the export failed.
				musicRes = musics[gunIndex];	
			} catch(Exception e){
				musicRes = R.raw.aa12;
				Toast.makeText(GunActivity.this, "The ringtone export failure. Possible reasons as follows: " +
						"1.The SD card has been damaged 2.data is received by computer", Toast.LENGTH_LONG).show();
			}

			// the third argument is the ringtone type code passed on to RingtoneUtils
			switch (which) {
			// Item positions map to these type codes: Phone (0) passes 0, Alarm (1) passes 2,
			// Notification (2) passes 1.
			case 0:
				RingtoneUtils.setVoice(musicRes, mPath, 0, GunActivity.this);
				break;

			case 1:
				RingtoneUtils.setVoice(musicRes, mPath, 2, GunActivity.this);
				break;

			case 2:
				RingtoneUtils.setVoice(musicRes, mPath, 1, GunActivity.this);
				break;
				
			case 3:
				RingtoneUtils.setVoice(musicRes, mPath, 3, GunActivity.this);
				break;
				
			}
		
			dialog.dismiss();
		}

	}
}
