/*
 * Bare activity that only forwards creation to the base class and adds no behaviour.
 */
package callara.diet.activity;

import android.app.Activity;
import android.os.Bundle;

public class SKArmActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}	
}
