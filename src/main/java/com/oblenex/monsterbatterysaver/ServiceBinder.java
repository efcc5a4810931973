/*
 * Gives clients that bind to ObleNexService a direct reference to that service through
 * getService().
 */
package com.oblenex.monsterbatterysaver;

import android.os.Binder;

public final class ServiceBinder extends Binder
{

  public ServiceBinder(ObleNexService service)
  {
    this.service = service;
  }

  final ObleNexService getService()
  {
    return this.service;
  }

  final ObleNexService service;
}
