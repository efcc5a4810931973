/*
 * On each change of the Wi-Fi window's stop picker, joins hour and minute as "H:m" (23 and 0 give
 * "23:0") and stores the parsed time in wifiTimeStop.
 */
package com.oblenex.monsterbatterysaver;

import android.widget.TimePicker;

import com.oblenex.utils.UpdateUtils;

final class StopTimeChangeListener
  implements TimePicker.OnTimeChangedListener
{

  StopTimeChangeListener(WifiConfig wificonfig)
  {
  }

  public final void onTimeChanged(TimePicker timepicker, int hour, int minute)
  {
    MonsterBatterySaver.wifiTimeStop = UpdateUtils.parseTime(hour + ":" + minute);
  }
}
