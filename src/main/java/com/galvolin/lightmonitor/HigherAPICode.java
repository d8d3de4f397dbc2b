package com.galvolin.lightmonitor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class HigherAPICode {
	
	private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Returns a value that can be used as an identifier for a view,
     * unique within the application's process.
     * 
     * <p>This method can be used to generate a unique ID for a view in the case
     * that the view does not yet have one id defined in XML. The generated
     * values stay below the range used by <code>aapt</code>, so they will not
     * clash with resource identifiers.</p>
     *
     * @return a generated ID value
     */
    @SuppressLint("NewApi")
	public static int generateViewId() {
    	// View.generateViewId exists from API 17. Below that, a compare-and-set loop gives
    	// concurrent callers distinct ids. For example, a counter at 0x00FFFFFF returns that value
    	// and wraps to 1.
    	if (Build.VERSION.SDK_INT < 17) {
	        for (;;) {
	            final int result = sNextGeneratedId.get();
	            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
	            int newValue = result + 1;
	            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
	            // This fails if another thread moved the counter after get(); the loop then
	            // retries with the fresh value.
	            if (sNextGeneratedId.compareAndSet(result, newValue)) {
	                return result;
	            }
	        }
    	} else {
    		return View.generateViewId();
    	}
    }
}
