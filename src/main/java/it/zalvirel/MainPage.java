/*
 * Builds the start screen from R.layout.main and gives four image buttons one target each: button1
 * starts PageForLine, button2 EstraOflline, button3 RitardOffline and imageButton3 Helppage.
 * MainPage is never finished when a screen opens, so it stays under that screen and Back returns
 * here.
 */
package it.zalvirel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

/**
 * Launcher: opens the online section, the offline draws, the offline late numbers and the help.
 */
public class MainPage extends Activity{
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        // This must come before the findViewById calls. Until a layout is set they return null,
        // and setOnClickListener would then throw.
        setContentView(R.layout.main);
        
        //Bottone per andare nella sezione online
        ImageButton  ApriFinestra=(ImageButton)findViewById(R.id.button1);
		// NavigationTest clicks each of these ids and checks which screen starts, so a changed id
		// or target has to be changed there too.
		ApriFinestra.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(MainPage.this,PageForLine.class));
			}
		});
        
        //Bottone per andare nella pagina delle estrazioni offline
        ImageButton  ApriFinestra2=(ImageButton)findViewById(R.id.button2);
		ApriFinestra2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(MainPage.this,EstraOflline.class));
			}
		});
        
        //Bottone per andare nella pagina dei ritardatari offline
        ImageButton  ApriFinestra3=(ImageButton)findViewById(R.id.button3);
		ApriFinestra3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(MainPage.this,RitardOffline.class));
			}
		});
        
        //Bottone per andare nella pagina di aiuto
        ImageButton  ApriFinestra4=(ImageButton)findViewById(R.id.imageButton3);
		ApriFinestra4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(MainPage.this,Helppage.class));
			}
		});
	}

}
