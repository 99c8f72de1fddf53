/*
 * Broadcast receiver that accepts any delivered broadcast and does nothing with it.
 */
package calmevo.ifw.threepart.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
