/*
 * An Activity that, while being created, fetches one string from a SOAP web service on the calling
 * thread and parses it into 88 number/count pairs held in two parallel arrays. It then fills a
 * spinner with 11 wheel names, and each selection lists that wheel's 8 pairs in a ListView. The
 * listener reaches the arrays through final locals captured from onCreate. A banner ad is attached
 * to the layout first and released in onDestroy.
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

public class RitrdOnlPage extends Activity {
  
	/**
	 * Assigned in onCreate before any early return, so onDestroy can always release it.
	 */
	private AdView adView;
	Spinner s1;
	/**
	 * Order matters: spinner position p selects the block of 8 parsed records starting at p*8, and
	 * 11 names times 8 gives the 88 records the parsers expect.
	 */
	String[] ruote = {"BARI", "CAGLIARI", "FIRENZE", "GENOVA", "MILANO", "NAPOLI", "PALERMO", "ROMA", "TORINO", "VENEZIA", "NAZIONALE"};
	/**
	 * Holds the raw service reply, or the exception message when the call failed.
	 */
	String myRitardaFromNet ="";
	

	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ritardaonlpage);
        
        //BANNER
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout1); 
        layout.addView(adView); 
        adView.loadAd(new AdRequest()); 
      
        //LEGGO DAL SERVER I NUMERI RITARDATARI...
        myRitardaFromNet = getRitarda();
       
        
        
      
        
        ImageButton button1 = (ImageButton)findViewById(R.id.imageButton1);
        button1.setOnClickListener(new View.OnClickListener() {     
            
            @Override
            public void onClick(View v) {
                //quando clicco sull'imagebutton1 torno alla schermata precedente
            	exit(); 
            }
        });
        
        // Both arrays are parsed once from the same response. The spinner listener below reuses
        // them, so they must not be reassigned. A failed call's message can't be parsed: the
        // screen then toasts and shows no wheels, and its exit button still works.
        final String[] myRit;
        final String[] myRitExt;
        try {
        	myRit = getRitardNumbers(myRitardaFromNet);
        	myRitExt = getRitardNumExt(myRitardaFromNet);
        } catch (Exception exx) {
        	Toast.makeText(getBaseContext(), "Aggiornamento dati non riuscito, " + exx.toString(), Toast.LENGTH_SHORT).show();
        	return;
        }
       
        s1 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ruote);
        s1.setAdapter(adapter);
        
        s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					//selezionata una ruota nello Spinner: ogni ruota ha 8 ritardatari
					int index = s1.getSelectedItemPosition();
					// Each branch passes offset position*8 for its wheel. For example, ROMA at
					// position 7 gives 56 and lists entries 56 to 63. At most one name matches, so
					// only one branch runs per selection.
					if(ruote[index]=="BARI"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,0);
						
						// A new adapter replaces the list contents on every selection rather than
						// appending to them.
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
						
					}
					if(ruote[index]=="CAGLIARI"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,8);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="FIRENZE"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,16);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="GENOVA"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,24);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
						
					}
					if(ruote[index]=="MILANO"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,32);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="NAPOLI"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,40);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="PALERMO"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,48);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="ROMA"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,56);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="TORINO"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,64);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="VENEZIA"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,72);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
					if(ruote[index]=="NAZIONALE"){
						String[] myRitArr = getStringRitardaByRoute(myRit,myRitExt,80);
						ListView myView = (ListView)findViewById(R.id.listView1);   
				 		myView.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_list_item_1,myRitArr));
					}
				}

				// Clearing the selection leaves whatever list was last shown.
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

        });
        
        

    }
   
	public void exit(){
		finish(); 
	}
	@Override
	public void onDestroy() { 
		// Reached even when onCreate returned early after a parse failure, because the ad view was
		// created before that point.
		adView.destroy(); 
		super.onDestroy();
	
	}
	
	/**
	 * Builds a parameterless request and sends it over SOAP 1.1 HTTP. It returns the single
	 * primitive result as text, or the caught exception's message, which may be null.
	 */
	public String getRitarda() {
    	 

    	String resultValue="";
    	final String SOAP_ACTION = "http://numbers-ws.example/getRitardatari";
        final String METHOD_NAME = "getNumbers";
        final String NAMESPACE = "http://numbers-ws.example/";
        final String URL = "http://numbers-service.example/Service1.asmx";
      try 
            {       
                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);                        
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    // Tells ksoap2 to encode the request the way ASP.NET .asmx services expect.
                    envelope.dotNet=true;
                    envelope.setOutputSoapObject(request);                      
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);        
                    androidHttpTransport.call(SOAP_ACTION, envelope); 
                    // A reply that is not a primitive raises ClassCastException here, which the
                    // catch below turns into the returned message.
                    SoapPrimitive response = (SoapPrimitive)envelope.getResponse(); 
                    resultValue = response.toString();
            } 
                    catch (Exception e)
            {
                    // On any failure the exception message is returned in place of the data.
                    // onCreate's parsing then fails on it and toasts.
                    resultValue = e.getMessage();

            }
			return resultValue; 
     }  

	/**
	 * Formats 8 consecutive pairs into display lines of the form "number Non esce da count Estr.".
	 * Both arrays need at least startIndex+8 entries; with 88 entries the largest offset used, 80,
	 * reads exactly to the end.
	 */
	public String[] getStringRitardaByRoute(String[] numeri,String[] estrazioni,int startIndex) {
		String[] myRita;
		myRita = new String[8];
		int count=0;
		// count runs 0..7 while i runs startIndex..startIndex+7. With startIndex 16, entries
		// 16..23 land in slots 0..7.
		for(int i=startIndex;i<startIndex+8;i++){
			myRita[count] = numeri[i]+" Non esce da "+estrazioni[i]+" Estr.";
			count++;
		}
		
		return myRita;  
	}
	/**
	 * Reads the first 88 records of the form "number|count;" and keeps the part before '|'. For
	 * "12|40;7|35;…" slot 0 gets "12" and slot 1 gets "7". Anything after the 88th ';' is ignored.
	 */
	public String[] getRitardNumbers(String myRitString) {
		
		String[] myNums;
		myNums = new String[88];
		int myPos;
		String myPart;
		
		for(int i=0;i<88;i++){
			//ricerco la posizione del char ;
			myPos=myRitString.indexOf(";");
			// With fewer than 88 ';' left, indexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException. A null input throws NullPointerException. onCreate
			// catches both.
			myPart = myRitString.substring(0,myPos);
			//cerco il numero ritardatario
			myNums[i]=myPart.substring(0,myPart.indexOf("|"));
			//ricopio la stringa escludendo la parte
			myRitString=myRitString.substring(myRitString.indexOf(";")+1);
		}
		return myNums;
		
	}
	
	/**
	 * Same walk over the same 88 records as getRitardNumbers, keeping the part after '|' instead.
	 * For "12|40;" that is "40". Slot i here pairs with slot i there.
	 */
	public String[] getRitardNumExt(String myRitString) {
		
		String[] myNums;
		myNums = new String[88];
		int myPos;
		String myPart;
		
		for(int i=0;i<88;i++){
			//ricerco la posizione del char ;
			myPos=myRitString.indexOf(";");
			myPart = myRitString.substring(0,myPos);
			//cerco il n. di estrazioni dopo il separatore |
			myNums[i]=myPart.substring(myPart.indexOf("|")+1);
			//ricopio la stringa escludendo la parte
			myRitString=myRitString.substring(myRitString.indexOf(";")+1);
		}
		return myNums;
		
	}
   
}
