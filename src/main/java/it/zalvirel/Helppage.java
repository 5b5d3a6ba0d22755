/*
 * Shows a fixed Italian help text that describes the online and offline sections in a black
 * TextView, with an image button that closes the screen.
 */
package it.zalvirel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Helppage extends Activity {
	TextView tv1;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helppage);
        ImageButton btnExit = (ImageButton)findViewById(R.id.imageButton1);
        btnExit.setOnClickListener(new View.OnClickListener() {
         
        public void onClick(View v) {
        	  exit();
            }
        });
        
        // Text is cleared first so the appended lines replace any text from the layout instead of
        // following it.
        TextView tv = (TextView) findViewById(R.id.textView1);
    	tv.setTextColor(Color.BLACK);
    	tv.setText("");
    	tv.append("Aiuto per Lucky-Lotto\n");
    	tv.append("Lucky Lotto presenta due sezioni principali la sezione Offline e quella Online\n");
    	// A line holding only a space acts as a blank separator between sections.
    	tv.append(" \n");
    	tv.append("Punto 1 Sezione Online \n");
    	tv.append(" \n"); 
    	tv.append("Nella sezione Online è possibile ricevere l'ultima estrazione direttamente dalla rete, ricevere i numeri ritardatari avere un set di Ambo Terno Qaterna Cinquina per ogni ruota e scaricare le ultime 10 estrazioni enumeri ritardatari per poterli visionare comodamente offline  \n");
    	tv.append(" \n"); 
    	tv.append("Punto 2 Sezione Offline \n");
    	tv.append("Nella sezione offline è possibile visionare comodamente le ultime 10 estrazioni ed i numeri ritardatari che abbiamo precedentemente aggiornato nella sezione online \n");
    	
    	
    }
    /**
     * Finishes the activity, returning to the screen that opened it.
     */
    public void exit()
    {
    	finish();
    }
    
    
}
