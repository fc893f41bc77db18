/*
 * Starts a location request through the client and hands the result to a LocationResolver on the
 * main executor. It attaches the success listener to the returned task and ties that listener to
 * the main activity's lifecycle through a stop callback. The task is flushed last.
 */
package app.model;

import api.ApiCall;
import api.LifecycleHost;

import calls.LocationCall;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import cz.talrevel.mastertherm.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

import location.LocationClient;

import tasks.ExecutorSource;
import tasks.PendingTask;
import tasks.StopCallback;
import tasks.SuccessListenerEntry;

public class LocationRequester {

	/**
	 * The US locale makes the resolver's coordinate text use a decimal point, whatever the device
	 * locale.
	 */
	public final Locale locale = Locale.US;
	public LocationClient client;

	public LocationRequester() {}

	public void requestLocation() {
		// client must be set before calling.
		ApiCall.Builder builder = new ApiCall.Builder<>();
		builder.call = new LocationCall(client);
		builder.methodKey = 2414;
		PendingTask last_location_task = client.execute(0, builder.build());
		final LocationResolver resolver = new LocationResolver(this);

		// deliver the result to the resolver; the listener is released when the activity stops
		SuccessListenerEntry listenerEntry = new SuccessListenerEntry<>(ExecutorSource.main, resolver);
		last_location_task.listeners.add(listenerEntry);
		LifecycleHost fragment = LifecycleCallback.getFragment(MainActivity.instance);
		// Reuses the callback already registered under this name and creates one only when none is
		// found.
		StopCallback callback = fragment.getCallback("TaskOnStopCallback", StopCallback.class);
		if (callback == null) {
			callback = new StopCallback(fragment);
		}
		synchronized (callback.listeners) {
			// The entry is held weakly, so the callback does not keep it alive; the list is locked
			// because it is shared with the callback.
			callback.listeners.add(new WeakReference(listenerEntry));
		}
		// Flushing comes last so that both registrations exist when the task is flushed.
		last_location_task.flush();
	}
}
