/*
 * Shows a shake screen and turns side-to-side shakes of the phone into calls on the shaking-stock
 * event interface. setViewsProperty sizes the image, sets the title and obtains the accelerometer;
 * onResume registers this activity as its listener and onPause unregisters it, so setViewsProperty
 * must run before onResume. onSensorChanged samples at most once per 100 ms, flags a shake when
 * the summed acceleration changes fast enough, and groups shakes in pairs. Only a pair whose X
 * readings have opposite signs calls onSensorChangedHandle through reflection with the event and
 * viewHashMapObj.
 */
package com.talrilia.news;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.news.activity.basic.SystemMenuBasicActivity;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ShakingStockActivity extends SystemMenuBasicActivity implements
		SensorEventListener {

	private SensorManager sensorMgr;

	private Sensor sensor;

	/**
	 * Compared against the scaled speed computed in onSensorChanged.
	 */
	private static final int SHAKE_THRESHOLD = 400;

	/**
	 * Starting at -1 lets the first event pass the 100 ms check; its huge time gap makes the speed
	 * near zero, so it only records the first readings.
	 */
	long lastUpdate = -1;

	float x, y, z;

	float last_x = 0;

	float last_y = 0;

	float last_z = 0;

	/**
	 * Holds the X reading of the first and second shake of a pair; index is the slot for the next
	 * shake and cycles 0, 1, 0.
	 */
	private float[] directionX;

	private int index;

	@Override
	public String setLayoutName() {
		isshowpmd=0;
		return "shakingstock_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		isneedgetnewtype = 0;
		super.setViewsProperty();
		ImageView shakingimagearrow = ((ImageView) this.viewHashMapObj
				.get("shakingimagearrow"));
		/** 提示左右摇晃小手属性 */
		android.widget.LinearLayout.LayoutParams parames = (android.widget.LinearLayout.LayoutParams) shakingimagearrow
				.getLayoutParams();


		/** 摇摇图片属性 */
		ImageView shakingimage = ((ImageView) this.viewHashMapObj
				.get("shakingimage"));
		android.widget.LinearLayout.LayoutParams shakingimageParames = (android.widget.LinearLayout.LayoutParams) shakingimage
				.getLayoutParams();
		// Width follows screen width and height keeps the image ratio, e.g. width 480 and rate 0.5
		// give 240, and a proportion of 1.2 then gives a height of 288.
		shakingimageParames.width = (int) (Utility.systemWidth * Utility.shakingImageRate);
		shakingimageParames.height = (int) (Utility.proportionShakingImage * shakingimageParames.width);
		shakingimage.setLayoutParams(shakingimageParames);
		/** 顶部导航栏属性 */
		TextView menablebtntop = ((TextView) this.viewHashMapObj
				.get("toptext"));
		menablebtntop.setText("摇摇股");

		/** 底部按钮属性 */
		View menuBtnLayout1 = findViewById(R.id.menuBtnLayout);
		menuBtnLayout1.setMinimumHeight(Utility.heightBottomMenuButton);

		// The sensor obtained here is what onResume registers, so this must run before the first
		// resume.
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		directionX = new float[2];
	}
	

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getShakingStockInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		// Restarting at slot 0 means a shake recorded before the pause can't pair with one after
		// it.
		this.index = 0;
	}
     
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unRegisterSensor();
	}

	public void unRegisterSensor() {
		sensorMgr.unregisterListener(this);
	}

	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}


	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		// Events closer than 100 ms to the last sampled one are dropped, and lastUpdate only moves
		// on sampled events.
		if ((curTime - lastUpdate) > 100) {
			long diffTime = (curTime - lastUpdate);
			lastUpdate = curTime;

			x = event.values[SensorManager.DATA_X];
			y = event.values[SensorManager.DATA_Y];
			z = event.values[SensorManager.DATA_Z];

			// For example, a summed change of 5 over 100 ms gives 5 / 100 * 10000 = 500, above
			// 400, so it counts as a shake; the same change over 200 ms gives 250 and does not.
			float speed = Math.abs(x + y + z - last_x - last_y - last_z)
					/ diffTime * 10000;

			if (speed > SHAKE_THRESHOLD) {
				this.directionX[this.index] = x;
				// On the second shake of a pair, index is set to -1 so the increment below brings
				// it back to 0, ready for a new pair.
				if (this.index >= 1) {
					this.index = -1;
					// 两次采样的X方向相反才视为左右摇晃
					if ((this.directionX[0] > 0 && this.directionX[1] < 0)
							|| ((this.directionX[0] < 0 && this.directionX[1] > 0))) {
						try {
							SensorChangedHandlerProxy(event, this.viewHashMapObj,
									EventInterfaceFactory.getShakingStockInterface());
						} catch (ApplicationException appe) {

						}
					}
				}
				this.index++;
			}
			// Previous readings are updated on every sampled event, not only on shakes, so speed
			// always measures change since the last sample.
			last_x = x;
			last_y = y;
			last_z = z;
		}
	}
	/** 系统传感器事件监听
	 * 
	 * @param mySensorEvent
	 * @param hashMapObj
	 * @param eventHandlerObj
	 * @throws ApplicationException
	 */
	private void  SensorChangedHandlerProxy(SensorEvent mySensorEvent, HashMap<String, Object> hashMapObj, Object eventHandlerObj) throws ApplicationException{
			try {
				String eventHandlerMethodStr = "onSensorChangedHandle";
				// Looks up a public method onSensorChangedHandle(SensorEvent, HashMap) on the
				// handler's class; a failed lookup or invocation is caught and ignored, so a shake
				// never throws out of here.
				Method guestureHandlerProxy = eventHandlerObj.getClass().getMethod(
						eventHandlerMethodStr,
						new Class[] { SensorEvent.class, HashMap.class });
				try {
					guestureHandlerProxy.invoke(eventHandlerObj, new Object[] {
							mySensorEvent, hashMapObj });
				} catch (Exception e) {
					e.getMessage();
				}

			} catch (Exception exBusiness) {
				exBusiness.getMessage();
			}


	}

}
