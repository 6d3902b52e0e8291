/*
 * On result code 1 with a non-null Bitmap, hands the bitmap to the fragment's accountHelper to
 * save as the avatar, then refreshes the personal info so the refreshed view can pick it up; any
 * other result is ignored.
 */
package com.galnovik.account.ui;

import android.graphics.Bitmap;

import com.belvodor.io.ResultCallback;

final class HomeAvatarCallback
  implements ResultCallback
{
  final PersonalHomeFragment fragment;

  HomeAvatarCallback(PersonalHomeFragment personalHomeFragment)
  {
    this.fragment = personalHomeFragment;
  }

  @Override
  public final void onResult(int resultCode, String message, Object result)
  {
     if (resultCode == 1)
    {
      Bitmap localBitmap = (Bitmap)result;
      if (localBitmap != null)
      {
        this.fragment.accountHelper.saveAvatar(localBitmap);
        this.fragment.refreshPersonalInfo();
      }
    }
  }
}
