/*
 * Watches the orientation sensor. Once any of the first three axes moves, it stores the reading
 * and re-posts message 4 to the handler after debounceMs, dropping any pending one so a burst of
 * movement yields a single message. shouldAutoFocus then compares the stored reading with a
 * baseline. register and unregister check a static flag shared by all instances, which the
 * constructor resets.
 */
package com.mirovik.vku.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.mirovik.vku.data.AppLog;

public class ShakeFocusDetector implements SensorEventListener {
	public static long debounceMs = 300;

	private static float noiseThreshold = 0.1f;
	private static float motionThreshold = 0.5f;
	private static boolean registered = false;

	private float[] lastValues = null;
	private boolean[] changedAxes = null;
	private float[] focusBaseline = null;
	private Handler handler;
	private SensorManager sensorManager;

	public ShakeFocusDetector(SensorManager sensorManager, Handler handler) {
		this.handler = handler;
		this.sensorManager = sensorManager;
		registered = false;
	}

	/**
	 * captureValues also clears every flag, so detection restarts from the new reading.
	 */
	private void scheduleFocusCheck(float[] values) {
		captureValues(values);
		handler.removeMessages(4);
		handler.sendEmptyMessageDelayed(4, debounceMs);
	}

	/**
	 * Per-axis hysteresis: an axis is flagged when it differs from its stored value by more than
	 * 0.5, which also updates the stored value, and unflagged when a later reading is within 0.1.
	 * For example, stored 10.0 and reading 10.6 flags the axis and stores 10.6; then 10.65 clears
	 * the flag. Only indexes 0 to 2 decide the result.
	 */
	private boolean detectMotion(float[] values) {
		boolean changed = false;

		if (lastValues == null) {
			captureValues(values);
		}

		if (changedAxes == null) {
			changedAxes = new boolean[values.length];
			for (int i = 0; i < values.length; i++) {
				changedAxes[i] = false;
			}
		}

		for (int i = 0; i < values.length; i++) {
			
			if (Math.abs(lastValues[i] - values[i]) < noiseThreshold
					&& changedAxes[i]) {
				changedAxes[i] = false;
			} else if (Math.abs(lastValues[i] - values[i]) > motionThreshold) {
				lastValues[i] = values[i];
				changedAxes[i] = true;
			}
		}

		if (changedAxes[0] || changedAxes[1] || changedAxes[2]) {
			changed = true;
		}

		return changed;
	}

	private void captureValues(float[] values) {
		if (lastValues == null) {
			lastValues = new float[values.length];
		}
		if (changedAxes == null) {
			changedAxes = new boolean[values.length];
		}
		for (int i = 0; i < lastValues.length; i++) {
			lastValues[i] = values[i];
			changedAxes[i] = false;
		}
	}
	
	/**
	 * Needs at least one sensor event since register, because it reads lastValues. The first call
	 * copies the reading as the baseline and returns false. After that it returns true when the
	 * summed absolute difference reaches 10, then moves the baseline to the reading; for example,
	 * baseline 0,0,0 and reading 6,3,2 give 11.
	 */
	public boolean shouldAutoFocus() {
		boolean b = false;
		
		if (focusBaseline == null) {
			focusBaseline = new float[lastValues.length];
			for (int i=0; i<lastValues.length; i++) {
				focusBaseline[i] = lastValues[i];
			}
		}
		
		float f = 0;
		for (int i=0; i<lastValues.length; i++) {
			f += Math.abs(lastValues[i]-focusBaseline[i]);
		}
		
		AppLog.debug("SensorHandler", "f:" + f);
		if (f >= 10) {
			AppLog.debug("SensorHandler", "need auto focus");
			b = true;
			for (int i=0; i<lastValues.length; i++) {
				focusBaseline[i] = lastValues[i];
			}
		}
		
		return b;
	}

	public void register() {
		if (registered == false) {
			// Clearing lastValues makes the first new event the reference reading.
			lastValues = null;
			sensorManager.registerListener(
					this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_UI);
			registered = true;
		}
	}

	public void unregister() {
		if (registered == true) {
			
			sensorManager.unregisterListener(
					this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
			registered = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			if (detectMotion(event.values)) {
				scheduleFocusCheck(event.values);
			}
		}
	}

}
