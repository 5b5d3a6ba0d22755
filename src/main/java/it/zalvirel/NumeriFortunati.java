/*
 * Shows suggested numbers for each of the eleven wheels. onCreate adds a banner ad and calls the
 * SOAP method getNumeriFortunati once, keeping the raw ';'-separated reply in myN. Each spinner
 * selection re-parses that same string with getArrNumeri and lists four lines for the chosen
 * wheel: AMBO, TERNO, QUATERNA and CINQUINA, built from its first two to five numbers. Any
 * exception during parsing shows a toast instead of a list, and onDestroy releases the ad view.
 */
package it.zalvirel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NumeriFortunati extends Activity {
	/**
	 * Kept as a field so the listener can ask it for the selected position.
	 */
	Spinner s1;
	/**
	 * Created in onCreate and destroyed in onDestroy.
	 */
	private AdView adView; 
	/**
	 * Order matters: the wheel at position p owns numbers 5p to 5p+4 in the service reply.
	 */
	String ruote[] = {"BARI","CAGLIARI","FIRENZE","GENOVA","MILANO","NAPOLI","PALERMO","ROMA","TORINO","VENEZIA","NAZIONALE"};
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numerifortuati);
        // The banner is built in code and attached to relativeLayout1 at runtime rather than
        // declared in the layout XML.
        adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID"); 
  
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout1); 
  
        layout.addView(adView); 
  
        adView.loadAd(new AdRequest()); 
        ImageButton button1 = (ImageButton)findViewById(R.id.imageButton1);
        button1.setOnClickListener(new View.OnClickListener() {
         
        public void onClick(View v) {
                    exit();
            }
        });   
        
        // Fetched only once per activity creation, and runs before the spinner exists. Changing
        // the selection re-reads this string and never calls the service again.
        String myN = getNumeriFortunati();
        s1 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_dropdown_item,ruote);
        s1.setAdapter(adapter);
        s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
              @Override
              public void onItemSelected(AdapterView<?> parent,
                   android.view.View v, int position, long id) {
            	  int index = s1.getSelectedItemPosition();
            	  try {
            	  // These identity comparisons match only because ruote holds the same
            	  // compile-time literals, which Java interns.
            	  if (ruote[index] == "BARI"){ 
               	  // Offsets follow the wheel position times five, so CAGLIARI at position 1 uses 5
               	  // and NAZIONALE at position 10 uses 50.
               	  String[] myWritNum = getArrNumeri(myN, 0); 
               	  ListView myView = (ListView)findViewById(R.id.listView1); 
               	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "CAGLIARI"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 5); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "FIRENZE") { 
                  	  String[] myWritNum = getArrNumeri(myN, 10); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "GENOVA"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 15); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "MILANO"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 20); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
              	  if (ruote[index] == "NAPOLI"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 25); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "PALERMO"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 30); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "ROMA"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 35); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "TORINO"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 40); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "VENEZIA"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 45); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}
            	  if (ruote[index] == "NAZIONALE"){ 
                  	  String[] myWritNum = getArrNumeri(myN, 50); 
                  	  ListView myView = (ListView)findViewById(R.id.listView1); 
                  	  myView.setAdapter (new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, myWritNum));}                  	  
            	  } catch (Exception exx) {
            		  // Any parse failure, including a bad or null reply, ends here. The list
            		  // keeps whatever it showed before and the exception text is shown briefly.
            		  Toast.makeText(getBaseContext(), "Aggiornamento dati non riuscito, " + exx.toString(), Toast.LENGTH_SHORT).show();
            	  }
              }
              
              @Override
              public void onNothingSelected(AdapterView<?> parent) {

              }
        });
    }
    
    public void onDestroy() { 
    	// The ad view is released before the activity's own teardown.
    	adView.destroy(); 
    	super.onDestroy(); 
  	} 
        public String getNumeriFortunati() { 
  	  String resultValue =""; 
  	  try { 
  		  // The namespace here and the SOAPAction in the call below must name the same service
  		  // method.
  		  SoapObject request = new SoapObject("http://soapservice.example/", "getNumeriFortunati"); 
  		 
  		  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
  		  // Switches ksoap2 to its .NET compatible serialization, matching the .asmx endpoint used
  		  // below.
  		  envelope.dotNet = true; 
  		 
  		  envelope.setOutputSoapObject(request); 
  		 
  		  HttpTransportSE androidHttpTransport = new HttpTransportSE("http://webservice.example/Service1.asmx"); 
  		 
  		  // Blocks until the reply arrives or the transport throws, and both cases end in the
  		  // catch below.
  		  androidHttpTransport.call("http://soapservice.example/getNumeriFortunati", envelope); 
  		  // If the reply is not a single primitive value this cast throws ClassCastException,
  		  // which is caught like a network error.
  		  SoapPrimitive response = (SoapPrimitive)envelope.getResponse(); 
  		 
  		  resultValue = response.toString(); 
  		 
  	  } 
  	  catch(Exception e) { 
  		  // On an Exception the message is returned in place of the numbers, so getArrNumeri later
  		  // throws unless that text holds 55 ';', and the wheel's selection toasts.
  		  resultValue = e.getMessage(); 
  	  } 
  	 
  	  // May be null when the caught exception has no message. getArrNumeri then throws
  	  // NullPointerException, which the selection handler also turns into a toast.
  	  return resultValue;
  	}
        
        /**
         * Unlike getArrNumber in the other screens, parsing starts at index 0, with no date or '#'
         * prefix skipped. All 55 tokens are split on every call, even though only five are used.
         */
        public String[] getArrNumeri (String numFort, int startIndex) {
        	String[] myNumFort = new String[4];
        	String[] myTmp = new String[55];
        	// 55 numbers (5 per wheel), each terminated by ';'
        	for (int i = 0 ; i < 55; i++) {
        		// Needs at least 55 ';' in the string; with fewer, indexOf returns -1 and
        		// substring throws.
        		myTmp[i] = numFort.substring(0, numFort.indexOf(";"));
        		numFort = numFort.substring(numFort.indexOf(";") + 1);
        	}
        	// Each line extends the previous one by one number. For startIndex 10 AMBO uses tokens
        	// 10 and 11 and CINQUINA uses tokens 10 to 14.
        	myNumFort[0] = "AMBO: " + myTmp[startIndex] + " " + myTmp[startIndex + 1];
        	myNumFort[1] = "TERNO: " + myTmp[startIndex] + " " + myTmp[startIndex + 1] + " " + myTmp[startIndex + 2];
        	myNumFort[2] = "QUATERNA: " + myTmp[startIndex] + " " + myTmp[startIndex + 1] + " " + myTmp[startIndex + 2] + " " + myTmp[startIndex + 3];
        	myNumFort[3] = "CINQUINA: " + myTmp[startIndex] + " " + myTmp[startIndex + 1] + " " + myTmp[startIndex + 2] + " " + myTmp[startIndex + 3] + " " + myTmp[startIndex + 4];
        	return myNumFort;
        }
        
        public void exit()
        {
        	// Closes the screen. onDestroy then releases the ad view.
        	finish();
        }
}
