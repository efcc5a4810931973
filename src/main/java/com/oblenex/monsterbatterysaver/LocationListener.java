/*
 * Keeps one Geocoder for its lifetime and registers itself with the system LocationManager;
 * NetworkLocationPreferenceListener calls stop before dropping an instance.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

/**
 * The network location updater: while started, each network fix is stored as LocationHelper
 * stores it.
 */
final class LocationListener
  implements android.location.LocationListener
{

  LocationListener(Context context)
  {
    this.context = context;
    geocoder = new Geocoder(context);
  }

  /**
   * A minimum time of zero and a minimum distance of zero ask for every network fix the provider
   * produces.
   */
  final void start()
  {
    ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
  }

  /**
   * removeUpdates ends the registration made by start; without it, fixes keep arriving after the
   * instance is dropped.
   */
  final void stop()
  {
    ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
  }

  public final void onLocationChanged(Location location)
  {
    LocationHelper.store(geocoder, location);
  }

  final Context context;
  final Geocoder geocoder;
}
