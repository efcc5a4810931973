package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

/**
 * Reads the last network fix into MonsterBatterySaver's coordinates and address.
 */
final class LocationHelper
{

  LocationHelper(Activity activity)
  {
    this.activity = activity;
    geocoder = new Geocoder(activity);
  }

  // Without a network fix the stored coordinates and address stay as they are.
  final void locate()
  {
    LocationManager manager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
    Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    if(location != null)
      store(geocoder, location);
  }

  // Shared by locate and every LocationListener update. The address is kept when the Geocoder
  // finds none or fails.
  static void store(Geocoder geocoder, Location location)
  {
    MonsterBatterySaver.latitude = location.getLatitude();
    MonsterBatterySaver.longitude = location.getLongitude();
    MonsterBatterySaver.altitude = location.getAltitude();
    MonsterBatterySaver.accuracy = location.getAccuracy();
    try
    {
      List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
      if(!list.isEmpty())
        MonsterBatterySaver.address = list.get(0).getAddressLine(0);
    }
    catch(IOException e)
    {
    }
  }

  final Activity activity;
  final Geocoder geocoder;
}
