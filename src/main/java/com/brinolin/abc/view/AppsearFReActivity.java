/*
 * Plain activity that only runs the base lifecycle and sets no layout or behaviour of its own.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.os.Bundle;

public class AppsearFReActivity extends Activity {  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    }  
}
