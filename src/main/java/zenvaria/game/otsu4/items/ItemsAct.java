package zenvaria.game.otsu4.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import zenvaria.game.otsu4.R;

/**
 * The equipment screen that the room's Items button opens. Leaving it in any way (the view's
 * back box, or a pause) finishes it and starts the room again.
 */
public class ItemsAct extends Activity {

	private TickHandler tickHandler;
	private ItemsView iv;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("++++++++ ItemsAct", "+++ onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The candidate lists are rebuilt from Items.list before the view first draws them.
		Items.makeList();

		setContentView(R.layout.items);//ビューの接続

		iv = (ItemsView)findViewById(R.id.iv);
	}

	public void onResume(){
		super.onResume();
		tickHandler = new TickHandler();
		tickHandler.sleep(0);
	}

	public void onPause() {
		super.onPause();
		finish();

		// As in RoomAct, the next screen is started here; a failed start is swallowed.
		try{
			Intent intent = new Intent();
			intent.setClassName(this, "zenvaria.game.otsu4.room.RoomAct");
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivityForResult(intent, 777);
		}catch(Exception e){}
	}

	public void onStop() {
		super.onStop();
		tickHandler = null;
	}

	/**
	 * タイマークラス
	 */
	public class TickHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (tickHandler != null)
				ItemsAct.this.onTick();
		}

		public void sleep(long delayMills) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);
		}
	}

	/**
	 * Runs every 100 ms while tickHandler is set and redraws the view.
	 */
	public void onTick() {
		if (tickHandler != null)
			tickHandler.sleep(100);
		iv.invalidate();
	}
}
