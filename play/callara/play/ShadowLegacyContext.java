package callara.play;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android lets an app that targets an SDK before 21 start a service by an implicit intent
 * (the C2DM registration); Robolectric refuses it whatever the target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowLegacyContext extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent intent) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(intent);
		}
	}
}
