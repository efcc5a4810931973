/*
 * On each change of the Wi-Fi window's start picker, joins hour and minute as "H:m" (7 and 5 give
 * "7:5") and stores the parsed time in wifiTimeStart.
 */
package com.oblenex.monsterbatterysaver;

import android.widget.TimePicker;

import com.oblenex.utils.UpdateUtils;

final class StartTimeChangeListener
  implements TimePicker.OnTimeChangedListener
{

  StartTimeChangeListener(WifiConfig wificonfig)
  {
  }

  public final void onTimeChanged(TimePicker timepicker, int hour, int minute)
  {
    MonsterBatterySaver.wifiTimeStart = UpdateUtils.parseTime(hour + ":" + minute);
  }
}
