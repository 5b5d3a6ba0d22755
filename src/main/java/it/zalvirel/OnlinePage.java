/*
 * Fetches the latest draw online and shows it. onCreate adds a banner ad, calls the SOAP method
 * getNumbers through getLastExtraction, and takes the date with getDate and 55 numbers with
 * getArrNumber. getLastExtractionByRoute joins those numbers five per wheel into eleven list
 * lines, and the header shows the date. A failed fetch or parse shows a toast and leaves the list
 * and header as the layout had them.
 */
package it.zalvirel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OnlinePage extends Activity {
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private AdView adView;  
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinepage);
        adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID"); 
        
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout1); 
        
        layout.addView(adView); 

        adView.loadAd(new AdRequest()); 
        // The whole fetch and parse shares one try because a failed call returns error text
        // instead of data, which getDate or getArrNumber then fail to parse.
        try{        	
    	  	String myData =  getLastExtraction();
    	  	String myLottoData[] = new String[11];
    	  	String date = getDate(myData);
    	  	String[] myNumbers = getArrNumber(myData);
    	  	// Line k gets numbers 5k to 5k+4, so VENEZIA (k = 9) shows indexes 45 to 49.
    	  	myLottoData[0] = "BARI :" + getLastExtractionByRoute(myData, 0, myNumbers);
      	  	myLottoData[1] = "CAGLIARI :" + getLastExtractionByRoute(myData, 5, myNumbers);
      	  	myLottoData[2] = "FIRENZE :" + getLastExtractionByRoute(myData, 10, myNumbers);
      	  	myLottoData[3] = "GENOVA :" + getLastExtractionByRoute(myData, 15, myNumbers);
      	  	myLottoData[4] = "MILANO :" + getLastExtractionByRoute(myData, 20, myNumbers);
      	  	myLottoData[5] = "NAPOLI :" + getLastExtractionByRoute(myData, 25, myNumbers);
      	  	myLottoData[6] = "PALERMO :" + getLastExtractionByRoute(myData, 30, myNumbers);
      	  	myLottoData[7] = "ROMA :" + getLastExtractionByRoute(myData, 35, myNumbers);
      	  	myLottoData[8] = "TORINO :" + getLastExtractionByRoute(myData, 40, myNumbers);
      	  	myLottoData[9] = "VENEZIA :" + getLastExtractionByRoute(myData, 45, myNumbers);
      	  	myLottoData[10] = "NAZIONALE :" + getLastExtractionByRoute(myData, 50, myNumbers);      	  	        	
      	  	ListView myView = (ListView)findViewById(R.id.listView1); 
      	  	myView.setAdapter (new ArrayAdapter(this, android.R.layout.simple_list_item_1, myLottoData));
	  		TextView tv = (TextView) findViewById(R.id.textView1);
	  		tv.setText("Estrazione del: " + date);	  	
  	  	}
  	  	catch(Exception exx) { 
  	  			Toast.makeText(getBaseContext(), "Aggiornamento dati non riuscito, veri-fica" + exx.toString(), Toast.LENGTH_SHORT).show(); 
  	  	} 
       	// Wired after the try, so the exit button works even when loading failed.
       	ImageButton btnExit = (ImageButton)findViewById(R.id.button1);
        btnExit.setOnClickListener(new View.OnClickListener() {
         
        public void onClick(View v) {
        	  exit();	
            }
        });	          	  	
    }
    
    public void onDestroy() { 
    	// Releases the ad view before the activity's own teardown.
    	adView.destroy(); 
    	super.onDestroy(); 
  	} 
    
    public void displayToast()
    {
      // Centred on both axes with no offset.
      Toast toast = Toast.makeText(this, "FATTO!!", Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
                                                                  0, 0);
      toast.show();
    }
    
    /**
     * Expects at least ten records, each ending in '-'. For each record it keeps the text after
     * the first '#' found from index 3. A record with no such '#' gives -1, so substring(0) keeps
     * the whole record. Fewer than ten '-' makes substring throw.
     */
    public String[] getExtractions(String myExtData){
  	  String[] myExtractions = new String[10];
  	  int i;
  	  for (i = 0; i < 10; i++){
  		  int myMinusPos = myExtData.indexOf("-");
  		  String myPart = myExtData.substring(0,myMinusPos);
  		  myExtData = myExtData.substring(myMinusPos + 1);
  		  int myLastPos = myPart.indexOf("#",3);
  		  myExtractions[i] = myPart.substring(myLastPos + 1);
  	  }
  	  return myExtractions;
    }
    
    public void exit()
    {
    	finish();
    }  
    
    /**
     * Same request pattern as the lucky-number call, but for method getNumbers. On any exception
     * it returns the exception message, which can be null, so getDate then throws and onCreate
     * shows the toast.
     */
    public String getLastExtraction() { 
	  String resultValue =""; 
	  try { 
		  SoapObject request = new SoapObject("http://soapservice.example/", "getNumbers"); 
		 
		  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		  envelope.dotNet = true; 
		 
		  envelope.setOutputSoapObject(request); 
		 
		  HttpTransportSE androidHttpTransport = new HttpTransportSE("http://webservice.example/Service1.asmx"); 
		 
		  androidHttpTransport.call("http://soapservice.example/getNumbers", envelope); 
		  SoapPrimitive response = (SoapPrimitive)envelope.getResponse(); 
		 
		  resultValue = response.toString(); 
		 
	  } 
	  catch(Exception e) { 
		  resultValue = e.getMessage(); 
	  } 
	 
	  return resultValue;
	}
    
    /**
     * Joins arrNumber[startPos] to arrNumber[startPos+4], each followed by a space. startPos + 4
     * must stay below the array length.
     */
    public String getLastExtractionByRoute (String myNumString, int startPos, String[] arrNumber){
    	String retString = "";
    	for (int i = startPos; i < startPos + 5; i++)
    	{
    		retString += arrNumber[i] + " ";
    	}
    	return retString;
    }
    
    // The date sits between the first character and the '#' found from position 3
    public String getDate (String myNumString) {
		int startPos = 1;
		// For x01/02#5;... the '#' is at index 6 and the date is "01/02". Without a '#' from index
		// 3 on, substring(1, -1) throws.
		int stopPos = myNumString.indexOf("#", 3);
		String date = myNumString.substring(startPos,stopPos);
		return date;
	}
	    
	  // After the date come 55 numbers (5 per wheel), each terminated by ';'
	  public String[] getArrNumber (String myNumString) {
		  String[] myNums = new String[55];
		  // Numbers start right after the same '#' that ends the date.
		  int numStart = myNumString.indexOf("#", 3);
		  String myPart = myNumString.substring(numStart + 1);
		  for (int i = 0; i < 55; i++) {
			  // Each pass takes the text before the next ';' and drops it along with the
			  // separator. Fewer than 55 ';' makes substring throw.
			  myNums[i] = myPart.substring(0,myPart.indexOf(";"));  
			  myPart = myPart.substring(myPart.indexOf(";") + 1);  		  
		  }  
		  return myNums;
	  }
}
