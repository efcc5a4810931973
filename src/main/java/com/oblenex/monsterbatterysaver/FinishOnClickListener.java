package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Click handler that closes the ObleNexHelp activity it was built with.
 */
final class FinishOnClickListener
  implements View.OnClickListener
{

  FinishOnClickListener(ObleNexHelp paramObleNexHelp)
  {
    this.help = paramObleNexHelp;
  }

  public final void onClick(View paramView)
  {
    this.help.finish();
  }

  final ObleNexHelp help;
}
