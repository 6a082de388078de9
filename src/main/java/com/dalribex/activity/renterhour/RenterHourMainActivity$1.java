package com.dalribex.activity.renterhour;

/**
 * Runnable that calls back into the owning activity; running it only invokes doBusiness on that
 * activity.
 */
class RenterHourMainActivity$1
  implements Runnable
{
  final RenterHourMainActivity this$0;

  RenterHourMainActivity$1(RenterHourMainActivity activity)
  {
    this.this$0 = activity;
  }

  public void run()
  {
    this.this$0.doBusiness();
  }
}
