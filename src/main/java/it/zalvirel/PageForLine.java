package it.zalvirel;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Entry page for the online features: navigation buttons, an ad banner, and a button that rebuilds
 * the local tables from the web service.
 */
public class PageForLine extends Activity{
	
	private AdView adView;
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pageforline);
        
        // Create the adView
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

        // Lookup the RelativeLayout that hosts the banner
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout1);

        // Add the adView to it
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
        
        //Bottone per andare nella pagina delle estrazioni online
        ImageButton  ApriFinestra=(ImageButton)findViewById(R.id.button1);
		ApriFinestra.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(PageForLine.this,OnlinePage.class));
			}
		});
        
      //Bottone per andare nella pagina delle Ritardatari online
        ImageButton  ApriFinestra2=(ImageButton)findViewById(R.id.button2);
        ApriFinestra2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(PageForLine.this,RitrdOnlPage.class));
			}
		});
        
        //Bottone per andare nella pagina dei numeri fortunati
        ImageButton  ApriFinestra3=(ImageButton)findViewById(R.id.imageButton2);
		ApriFinestra3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity( new Intent(PageForLine.this,NumeriFortunati.class));
			}
		});
        
      //Bottone per chiudere la pagina
        ImageButton  ChiudiFinestra=(ImageButton)findViewById(R.id.imageButton1);
		ChiudiFinestra.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit();
			}
		});
        
        //Bottone per sincronizzare i dati
        ImageButton  Sincronizza=(ImageButton)findViewById(R.id.button3);
		Sincronizza.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This is the same database file that the offline delays page reads.
				SQLiteDatabase db = openOrCreateDatabase("localDb.db",SQLiteDatabase.CREATE_IF_NECESSARY, null);
					db.setVersion(1);
					db.setLocale(Locale.getDefault());
					db.setLockingEnabled(true);	
				
				// Both calls and the parsing come before the tables are dropped, so a failure leaves
				// the stored data as it was and lands in the catch below.
				try {
				//SINCRONIZZO I DATI DEL DATABASE REMOTO IN LOCALE.
				//Metto in una stringa i dati delle estrazioni
				String mySincro = getSincroData();
				//Ricavo i ritardatari online
				String myRitardString = getRitardatari();
				//Creo ora un vettore di stringe con le estrazioni e lo popolo
				String[] myExtData = getExtrDatas(mySincro);
				//Creo il vettore di stringe che conterra i dati delle estrazioni
				String[] myExtractions = getExtractions(mySincro);
				//Cancello le tabelle prima di crearle
				try{
				String cancellaEstrazioni="DROP TABLE estrazioni";
				String cancellaRitardatari="DROP TABLE ritardatari";
				// Both drops share one try, so if the first throws, the second is not attempted.
				db.execSQL(cancellaEstrazioni);
				db.execSQL(cancellaRitardatari);
				}catch (Exception e) { }
				
				//Creo la tabella ritardatari
				String sqlRit ="CREATE TABLE ritardatari " 
				    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,numeri TEXT);";
				db.execSQL(sqlRit); 
				
				//Creo la tabella estrazioni
				String sqlEst ="CREATE TABLE estrazioni " 
				    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,numeri TEXT,data TEXT);";
				db.execSQL(sqlEst); 
				
				//Popolo la tabella delle estrazioni
				String INSERT_SINCRO = "";
				// Writes exactly ten rows, pairing myExtractions[k] with myExtData[k] by index.
				for(int k = 0; k < 10;k++){
					INSERT_SINCRO = " INSERT INTO estrazioni " +
									" (numeri,data) values(?,?)";
						db.execSQL(INSERT_SINCRO, new Object[] { myExtractions[k], myExtData[k] });
				}

				//Ora popolo la tabella dei ritardatari
				String INSERT_RITA = " INSERT INTO ritardatari " +
										" (numeri) values(?)";
				// The whole delays reply goes into a single row. The offline delays page reads the
				// numeri column of the last row.
				db.execSQL(INSERT_RITA, new Object[] { myRitardString });
				
				// Reached only if every step above finished without throwing.
				Toast.makeText(getApplicationContext(), "Aggiornamento Riuscito!", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Aggiornamento dati non riuscito, " + e.toString(), Toast.LENGTH_SHORT).show();
				}
				db.close();
			}
		});
        
	}
	 @Override
	  public void onDestroy() {
	    // The banner is torn down before the activity's own teardown.
	    adView.destroy();
	    super.onDestroy();
	  }
	
	/**
	 * Calls the syncronize SOAP operation and returns its reply as text. Any exception is thrown on
	 * to the caller.
	 */
	public String getSincroData(){
		// your name space (Namespace) 
		String NAMESPACE = "http://soap-namespace.example/";
		// the name of the web service (URL) 
		String URL="http://soap-host.example/Service1.asmx";
		// the name of the web service method (SOAP_ACTION) 
		String SOAP_ACTION="http://soap-namespace.example/syncronize";
		
		// the name of the web service (METHOD_NAME) 
		String METHOD_NAME="syncronize";
	    try { 
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	    	// Uses the .NET encoding style that the ASMX endpoint expects.
	    	envelope.dotNet = true; 
	    	envelope.setOutputSoapObject(request); 

	    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
	    	androidHttpTransport.call(SOAP_ACTION, envelope); 
	        // The reply is expected to be a primitive. Any other type throws here and lands in the
	        // catch below.
	        SoapPrimitive  resultsRequestSOAP = (SoapPrimitive ) envelope.getResponse(); 
	        return resultsRequestSOAP.toString(); 
	    } catch (Exception e) { 
	    	throw new RuntimeException(e); 
	    }
	}
	
	/**
	 * Same exchange as getSincroData, but calls getRitardatari.
	 */
	public String getRitardatari(){
		// your name space (Namespace) 
		String NAMESPACE = "http://soap-namespace.example/";
		// the name of the web service (URL) 
		String URL="http://soap-host.example/Service1.asmx";
		// the name of the web service method (SOAP_ACTION) 
		String SOAP_ACTION="http://soap-namespace.example/getRitardatari";
		
		// the name of the web service (METHOD_NAME) 
		String METHOD_NAME="getRitardatari";
	    try { 
	    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
	    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	    	envelope.dotNet = true; 
	    	envelope.setOutputSoapObject(request); 

	    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
	    	androidHttpTransport.call(SOAP_ACTION, envelope); 
	        SoapPrimitive  resultsRequestSOAP = (SoapPrimitive ) envelope.getResponse(); 
	        return resultsRequestSOAP.toString(); 
	    } catch (Exception e) { 
	    	throw new RuntimeException(e); 
	    }
	}
	
	/**
	 * Takes the text between each pair of '#' marks, ten times, skipping whatever lies between one
	 * pair and the next. For "1-2-#01/01#3-4-#02/01#" the first two entries are "01/01" and
	 * "02/01". With fewer than ten pairs, indexOf returns -1 and substring throws.
	 */
	public String[] getExtrDatas(String mySinc){
		String[] myDatas = new String[10];
		 for(int i = 0; i < 10;i++){
			int myFirstPos = mySinc.indexOf("#");
			int mySecPos = mySinc.indexOf("#",myFirstPos + 1);
			myDatas[i] = mySinc.substring(myFirstPos + 1,mySecPos);
			mySinc = mySinc.substring(mySecPos + 1);
		 }
		 
		return myDatas;
	}
	
/**
 * Splits off the first ten pieces that end in '-'. For "12-34-56-" the first three are "12", "34"
 * and "56". With fewer than ten '-' marks, substring throws.
 */
public String[] getExtractions(String myExtData){
		
		int myMinusPos;
		
		String[] myExtractions = new String[10];
		 for(int i = 0; i < 10;i++){
			 myMinusPos = myExtData.indexOf("-");
			 String myPart = myExtData.substring(0,myMinusPos);
			 myExtData = myExtData.substring(myMinusPos + 1);
			 myExtractions[i] = myPart;
		 }
		 return myExtractions;
	}
	
	public void exit(){
		PageForLine.this.finish();
	}

}
